package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shows one frame of an image at its top-left corner, inside its box. At opacity 100 it first
 * fills its box with the background colour, so a box with no image is a coloured panel; with a
 * highlight colour and a border, such a box is a marker: the highlight colour inside a 1-px rim.
 */
public class ImageBox extends Widget {
    public Image image;
    public int borderWidth;
    /** Extra px between the rows of a menu. */
    public int spacing;

    public ImageBox(Context parent) {
        super(parent);
    }

    public void setTop(int y) {
        origin.y = y;
    }

    public void draw(Graphics g) {
        if (image == null && borderWidth > 0 && (style.highlightColor >>> 24) != 0) {
            g.setColor(style.backgroundColor);
            g.fillRect(origin.x - 1, origin.y - 1, origin.width + 2, origin.height + 2);
            g.setColor(style.highlightColor);
            g.fillRect(origin.x, origin.y, origin.width, origin.height);
            return;
        }
        fillBackground(g);
        if (image != null) {
            int cx = g.getClipX();
            int cy = g.getClipY();
            int cw = g.getClipWidth();
            int ch = g.getClipHeight();
            g.clipRect(origin.x, origin.y, origin.width, origin.height);
            image.draw(g, image.frame, origin.x, origin.y);
            g.setClip(cx, cy, cw, ch);
        }
    }
}
