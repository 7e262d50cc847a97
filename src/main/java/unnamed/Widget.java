package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every widget and screen. A widget joins its screen when it is made; the screen draws
 * its widgets in the order they were made.
 */
public class Widget {
    public Style style;
    /** Place and size on the screen; for a screen, where its picture is drawn. */
    public Bounds origin = new Bounds(0, 0, 0, 0);
    public boolean visible = true;
    public boolean enabled = true;

    public Widget(Context parent) {
        style = parent != null ? parent.style.copy() : new Style();
        if (parent != null) {
            parent.add(this);
        }
    }

    public void setBounds(int x, int y, int width, int height) {
        origin.x = x;
        origin.y = y;
        origin.width = width;
        origin.height = height;
    }

    public void draw(Graphics g) {
    }

    /**
     * Called with the key code when this widget has the focus.
     */
    void handleKey(int key) {
    }

    TextMetrics font() {
        return style.font != null ? style.font : Game.app.fonts[1];
    }

    void fillBackground(Graphics g) {
        if (style.opacity >= 100) {
            g.setColor(style.backgroundColor);
            g.fillRect(origin.x, origin.y, origin.width, origin.height);
        }
    }

    static boolean isUp(int key) {
        return key == 16384 || key == 536870912;
    }

    static boolean isDown(int key) {
        return key == 1048576 || key == 1073741824;
    }
}
