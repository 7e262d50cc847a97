package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.FIRE;
import static unnamed.Emulator.highlight;
import static unnamed.Emulator.press;
import static unnamed.Emulator.screen;
import static unnamed.Emulator.toWelcome;
import static unnamed.Emulator.waitForScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class TextDrawingTest {
    private static int[] draw(String s) {
        Image image = Image.createImage(20, 20);
        Graphics g = image.getGraphics();
        g.setColor(0);
        TextRenderer.drawString(g, Game.app.fonts[1], s, 2, 2, 0);
        int[] rgb = new int[400];
        image.getRGB(rgb, 0, 20, 0, 0, 20, 20);
        return rgb;
    }

    private static boolean same(int[] a, int[] b) {
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void longHelpTextWrapsInsideItsBoxInChinese() {
        toWelcome();
        highlight(4);
        press(FIRE);
        waitForScreen(211);
        Image image = Image.createImage(176, 220);
        synchronized (ScreenCanvas.lock) {
            screen().paint(image.getGraphics());
        }
        int[] rgb = new int[176 * 200];
        image.getRGB(rgb, 0, 176, 0, 0, 176, 200);
        int parchment = rgb[176 * 100 + 172];
        int inkRows = 0;
        // The help box spans x 5..170; the frame lies at x 1 and 173.
        for (int y = 10; y < 190; y++) {
            for (int x = 171; x < 173; x++) {
                assertTrue("ink right of the box at " + x + "," + y, rgb[y * 176 + x] == parchment);
            }
            for (int x = 5; x < 171; x++) {
                if (rgb[y * 176 + x] != parchment) {
                    inkRows++;
                    break;
                }
            }
        }
        assertTrue("rows with text: " + inkRows, inkRows > 60);
        int[] glyph = draw("\u822a");
        assertFalse("a Chinese glyph draws ink", same(glyph, draw(" ")));
        assertFalse("a Chinese glyph differs from a missing one", same(glyph, draw("\uffff")));
    }
}
