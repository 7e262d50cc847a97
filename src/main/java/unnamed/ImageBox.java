package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shows one frame of an image at its top-left corner; at opacity 100 it first fills its box with
 * the background colour, so a box with no image is a coloured panel.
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
        fillBackground(g);
        if (image != null) {
            image.draw(g, image.frame, origin.x, origin.y);
        }
    }
}
