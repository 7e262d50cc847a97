package unnamed;

/**
 * The phone's display as the screens see it: 176 px wide, laid out in 176 x 200 above the
 * soft-key strip.
 */
public final class Display {
    public static javax.microedition.midlet.MIDlet midlet;
    public static int screenWidth = 176;
    public static int displayWidth = 176;
    public static int displayHeight = 200;
    public static int softKeyMode;
    public static boolean menuShown;
    static ScreenCanvas canvas;

    /**
     * Width in px of the sea view, 16 px a tile.
     */
    public static int viewWidth() {
        return displayWidth;
    }

    public static int viewHeight() {
        return displayHeight;
    }

    /**
     * Asks for the current screen to be painted again.
     */
    public static void refresh() {
        if (canvas != null) {
            canvas.repaint();
        }
    }
}
