package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A full screen of the game. Dispatcher calls buildScreen when the screen comes on top; the
 * canvas hands it the keys, timer firings and posted events, and paints it.
 */
public abstract class BaseScreen extends Context {
    /** 1 black screen, 2 parchment screen, 4 black language and sound screens. */
    public int theme;
    /** A picture drawn behind the widgets at origin. */
    public Image image;
    /** Frames a screen's own sprites have; 0 keeps an image's frames as set. */
    public int frameCount;
    private Widget focus;

    public BaseScreen(Context parent) {
        super(null);
    }

    public void buildScreen() {
    }

    /**
     * Hands the key to the focused widget first: menus move their highlight, text boxes scroll.
     */
    public void onKeyPressed(int key) {
        if (focus != null) {
            focus.handleKey(key);
        }
    }

    public void onEvent(int event, int param, int param2) {
    }

    /**
     * Gives the keys to w, or to no widget for null.
     */
    public void setFocus(Widget w) {
        focus = w;
    }

    public void paint(Graphics g) {
        g.setColor(backdrop());
        g.fillRect(0, 0, Display.screenWidth, Display.displayHeight);
        if (image != null) {
            image.draw(g, image.frame, origin.x, origin.y);
        }
        if (theme == 2) {
            drawFrame(g, 0, 0, Display.screenWidth, Display.displayHeight, false);
        }
        for (int i = 0; i < children.size; i++) {
            Widget w = (Widget) children.get(i);
            if (w.visible) {
                w.draw(g);
            }
        }
    }

    /**
     * A border in the text colour; fill first paints the inside with the backdrop.
     */
    void drawFrame(Graphics g, int x, int y, int w, int h, boolean fill) {
        if (fill) {
            g.setColor(backdrop());
            g.fillRect(x, y, w, h);
        }
        g.setColor(style.textColor);
        g.drawRect(x + 1, y + 1, w - 3, h - 3);
    }

    int backdrop() {
        if ((style.backgroundColor >>> 24) != 0) {
            return style.backgroundColor;
        }
        return theme == 2 ? 0xFFEDE4A6 : 0xFF000000;
    }

    public static void hideHourglass() {
        Flags.busy = false;
        Display.refresh();
    }
}
