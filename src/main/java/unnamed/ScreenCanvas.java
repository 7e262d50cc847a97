/*
 * Drives the game display through three paths that all run on the static lock. A thread begun by
 * start wakes every 50 ms, hands queued events to the current screen and raises that screen's
 * opacity. keyPressed turns phone keys into game codes for the same screen. paint draws the
 * screen, a fading shade, the soft-key bar and the hourglass. Because of the shared lock, a screen
 * never handles an event, a key and a paint at once. stop only clears the flag, so the loop ends
 * after its current sleep.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas: paints the current screen, its soft-key labels and the hourglass,
 * turns the phone's keys into the game's key codes and, every 50 ms, delivers posted events and
 * fades the current screen in. Keys, events and painting take turns on one lock.
 */
final class ScreenCanvas extends Canvas implements Runnable {
    /**
     * Static, so code outside the canvas, such as a test painting a screen, can hold it too.
     */
    static final Object lock = new Object();
    private volatile boolean running;
    private int[] shade;
    private int shadeOpacity = -1;

    ScreenCanvas() {
        setFullScreenMode(true);
    }

    void start() {
        running = true;
        new Thread(this).start();
    }

    void stop() {
        running = false;
    }

    public void run() {
        while (running) {
            synchronized (lock) {
                int[] e;
                // The current screen is looked up again for each event, so events taken after a
                // screen change reach the new screen.
                while ((e = EventQueue.next()) != null) {
                    BaseScreen s = Dispatcher.current();
                    if (s != null) {
                        s.onEvent(e[0], e[1], e[2]);
                    }
                }
                BaseScreen s = Dispatcher.current();
                if (s != null && s.style.opacity < 100) {
                    // Four ticks fade a screen fully in (0, 25, 50, 75, 100), about 200 ms.
                    s.style.opacity = Math.min(100, s.style.opacity + 25);
                    repaint();
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                return;
            }
        }
    }

    /**
     * The game's code for a phone key, or 0 for a key the game does not use.
     */
    int keyCode(int key) {
        // Digit keys and the raw codes -6, -7 and -8 are matched first. Only other keys fall back
        // to the MIDP game action, so 2, 4, 6 and 8 keep their own codes even where the device
        // also maps them to directions.
        switch (key) {
            case KEY_NUM0: return ResumeScreen.KEY_DIG;
            case KEY_NUM2: return 0x20000000;
            case KEY_NUM4: return 0x10000000;
            case KEY_NUM5: return 0x800000;
            case KEY_NUM6: return 0x8000000;
            case KEY_NUM8: return 0x40000000;
            case -6: return 0x4000000;
            case -7: return 0x1000000;
            case -8: return 0x2000000;
            default: break;
        }
        switch (getGameAction(key)) {
            case UP: return 0x4000;
            case DOWN: return 0x100000;
            case LEFT: return 0x40000;
            case RIGHT: return 0x10000;
            case FIRE: return 0x20000;
            default: return 0;
        }
    }

    protected void keyPressed(int key) {
        int code = keyCode(key);
        if (code == 0) {
            return;
        }
        synchronized (lock) {
            BaseScreen s = Dispatcher.current();
            if (s != null) {
                s.onKeyPressed(code);
            }
        }
        // repaint only schedules paint, which takes the lock itself.
        repaint();
    }

    /**
     * A held key repeats: the ship keeps sailing, a menu keeps moving.
     */
    protected void keyRepeated(int key) {
        keyPressed(key);
    }

    protected void paint(Graphics g) {
        synchronized (lock) {
            g.setClip(0, 0, getWidth(), getHeight());
            BaseScreen s = Dispatcher.current();
            if (s == null) {
                g.setColor(0);
                g.fillRect(0, 0, getWidth(), getHeight());
                return;
            }
            s.paint(g);
            s.valid = true;
            // The screen's paint may leave a narrower clip. Restoring it lets the shade, the soft
            // keys and the hourglass reach the whole canvas.
            g.setClip(0, 0, getWidth(), getHeight());
            if (s.style.opacity < 100) {
                drawShade(g, s.style.opacity);
            }
            drawSoftKeys(g);
            if (Flags.busy) {
                drawHourglass(g, getWidth() / 2, Display.displayHeight / 2);
            }
        }
    }

    /**
     * Darkens the layout area: black at opacity 0, nothing at 100.
     */
    private void drawShade(Graphics g, int opacity) {
        if (shadeOpacity != opacity) {
            // Opacity 25 gives (100 - 25) * 255 / 100 = 191, a black pixel with alpha 0xBF. The
            // array is rebuilt only when opacity differs from the last call.
            int alpha = (100 - opacity) * 255 / 100;
            shade = new int[Display.screenWidth * Display.displayHeight];
            for (int i = 0; i < shade.length; i++) {
                shade[i] = alpha << 24;
            }
            shadeOpacity = opacity;
        }
        g.drawRGB(shade, 0, Display.screenWidth, 0, 0, Display.screenWidth, Display.displayHeight, true);
    }

    private void drawSoftKeys(Graphics g) {
        int top = Display.displayHeight;
        g.setColor(0);
        // Everything below Display.displayHeight is the soft-key bar. Both labels share one box,
        // and the right one takes 0x80000, the flag TableView sets for right alignment.
        g.fillRect(0, top, getWidth(), getHeight() - top);
        TextMetrics font = Game.app.fonts[1];
        Bounds box = new Bounds(2, top + (getHeight() - top - font.height) / 2, getWidth() - 4, font.height);
        String left = Game.text.keyLabel(Game.leftKey);
        String right = Game.text.keyLabel(Game.rightKey);
        if (left != null) {
            LabelPainter.drawText(g, left, box, font, 0, 0xFFFFFF);
        }
        if (right != null) {
            LabelPainter.drawText(g, right, box, font, 0x80000, 0xFFFFFF);
        }
    }

    private static void drawHourglass(Graphics g, int x, int y) {
        g.setColor(0xFFFFFF);
        // Two white triangles, 14 px wide and 10 px tall, meet at x, y and then get a black
        // outline and crossing diagonals.
        g.fillTriangle(x - 7, y - 10, x + 7, y - 10, x, y);
        g.fillTriangle(x - 7, y + 10, x + 7, y + 10, x, y);
        g.setColor(0);
        g.drawLine(x - 7, y - 10, x + 7, y - 10);
        g.drawLine(x - 7, y + 10, x + 7, y + 10);
        g.drawLine(x - 7, y - 10, x + 7, y + 10);
        g.drawLine(x + 7, y - 10, x - 7, y + 10);
    }
}
