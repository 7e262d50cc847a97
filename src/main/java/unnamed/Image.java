package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * A picture made of frames stacked top to bottom; width and height are one frame's size.
 */
public class Image {
    public int width;
    public int height;
    int frame;
    private int frames = 1;
    private javax.microedition.lcdui.Image picture;

    public Image() {
    }

    Image(javax.microedition.lcdui.Image picture) {
        this.picture = picture;
        width = picture.getWidth();
        height = picture.getHeight();
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    /**
     * Splits the picture into count frames; a count below 1 keeps the frames as they are.
     */
    public void setFrameCount(int count) {
        if (picture != null && count > 0) {
            frames = count;
            height = picture.getHeight() / count;
        }
    }

    /**
     * Draws frame (taken modulo the frame count) with its top-left corner at x, y.
     */
    public void draw(Graphics g, int frame, int x, int y) {
        if (picture == null || height == 0) {
            return;
        }
        int f = ((frame % frames) + frames) % frames;
        g.drawRegion(picture, 0, f * height, width, height, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
