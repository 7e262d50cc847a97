package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A panel: at opacity 100 it fills its box with the background colour, framed by a rim progress
 * px wide in the text colour.
 */
public class ProgressBar extends Widget {
    public int progress;

    public ProgressBar(Context parent) {
        super(parent);
    }

    public void draw(Graphics g) {
        fillBackground(g);
        g.setColor(style.textColor);
        for (int i = 0; i < progress; i++) {
            g.drawRect(origin.x + i, origin.y + i, origin.width - 1 - 2 * i, origin.height - 1 - 2 * i);
        }
    }
}
