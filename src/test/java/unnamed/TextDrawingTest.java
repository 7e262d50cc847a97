/*
 * Checks how text is wrapped and drawn with the app's font 1. One test paints the help screen into
 * an image and counts rows holding ink inside the help box, and also checks that a Chinese glyph
 * renders as real ink. Others test wrapText's line ends directly, and run drawWrappedText against
 * a Graphics subclass that only records the characters drawn and fakes the clip.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
    /**
     * Draws s in black at (2, 2) on a 20 by 20 image and returns its 400 pixels, row by row.
     */
    private static int[] draw(String s) {
        Image image = Image.createImage(20, 20);
        Graphics g = image.getGraphics();
        g.setColor(0);
        TextRenderer.drawString(g, Game.app.fonts[1], s, 2, 2, 0);
        int[] rgb = new int[400];
        image.getRGB(rgb, 0, 20, 0, 0, 20, 20);
        return rgb;
    }

    /**
     * Compares over a's length, so b must be at least as long.
     */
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
        // Only the top 200 of the 220 rows are read.
        int[] rgb = new int[176 * 200];
        image.getRGB(rgb, 0, 176, 0, 0, 176, 200);
        // The background colour is sampled at (172, 100), between the box and the right frame.
        int parchment = rgb[176 * 100 + 172];
        int inkRows = 0;
        // The help box spans x 5..170; the frame lies at x 1 and 173.
        for (int y = 10; y < 190; y++) {
            // Columns 171 and 172 must hold only background on every row from 10 to 189, so no
            // text spills past the box.
            for (int x = 171; x < 173; x++) {
                assertTrue("ink right of the box at " + x + "," + y, rgb[y * 176 + x] == parchment);
            }
            // A row counts once if any pixel in x 5 to 170 differs from the background. More than
            // 60 such rows means the text wrapped over many lines.
            for (int x = 5; x < 171; x++) {
                if (rgb[y * 176 + x] != parchment) {
                    inkRows++;
                    break;
                }
            }
        }
        assertTrue("rows with text: " + inkRows, inkRows > 60);
        // U+822A must draw differently from both a space and U+FFFF.
        int[] glyph = draw("\u822a");
        assertFalse("a Chinese glyph draws ink", same(glyph, draw(" ")));
        assertFalse("a Chinese glyph differs from a missing one", same(glyph, draw("\uffff")));
    }

    @Test(timeout = 30000)
    public void aLineTooLongForItsBoxBreaksAtTheCharThatOverflows() {
        toWelcome();
        TextMetrics metrics = Game.app.fonts[1];
        int a = metrics.stringWidth("a", 0);
        // A box of 3a + 1 pixels holds three "a"s, so the seven chars end lines at 3, 6 and 7.
        assertArrayEquals(new int[]{3, 6, 7}, TextRenderer.wrapText("aaaaaaa", metrics, 3 * a + 1, 0)[0]);
        // A char as wide as the box takes a line of its own.
        int wide = metrics.stringWidth("\u822a", 0);
        assertTrue(wide > 5);
        // Each glyph exactly fills the box, giving line ends 1 and 2.
        int[] ends = TextRenderer.wrapText("\u822a\u822a", metrics, wide, 0)[0];
        assertEquals(1, ends[0]);
        assertEquals(2, ends[1]);
    }

    @Test
    public void wrappedTextDrawsEachLineOnceAndNoLineBreaks() {
        toWelcome();
        TextMetrics metrics = Game.app.fonts[1];
        String s = "ab\ncd\nef\ngh";
        int[][] wrapped = TextRenderer.wrapText(s, metrics, 100, 0);
        // The newlines are not drawn, and each line is drawn exactly once.
        assertEquals("abcdefgh", drawnChars(s, wrapped, 0));
        // Scrolled so that the first line lies more than 25 px above the clip.
        assertEquals("cdefgh", drawnChars(s, wrapped, 40));
    }

    /**
     * The chars that drawWrappedText hands to the graphics, with the clip's top at clipY.
     */
    private static String drawnChars(String s, int[][] wrapped, final int clipY) {
        final StringBuffer drawn = new StringBuffer();
        // Only the clip getters and drawChar are overridden, so every drawn char is recorded in
        // order.
        Graphics g = new Graphics() {
            public int getClipY() {
                return clipY;
            }

            public int getClipHeight() {
                return 200;
            }

            public void drawChar(char c, int x, int y, int anchor) {
                drawn.append(c);
            }
        };
        // Draws every line, from 0 up to the number of line ends in wrapped[0].
        TextRenderer.drawWrappedText(g, Game.app.fonts[1], s, wrapped, 0, wrapped[0].length, 0, 0, 100, 0);
        return drawn.toString();
    }
}
