/*
 * Tests the welcome menu reached by toWelcome. It covers selection movement with wrap-around, the
 * sound toggle and its label, the help text built from guide strings plus the HelpFile.txt
 * resource, the about screen's version line, and quitting from item 8.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.DOWN;
import static unnamed.Emulator.FIRE;
import static unnamed.Emulator.UP;
import static unnamed.Emulator.field;
import static unnamed.Emulator.highlight;
import static unnamed.Emulator.press;
import static unnamed.Emulator.screen;
import static unnamed.Emulator.toWelcome;
import static unnamed.Emulator.waitForScreen;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Test;

public class WelcomeMenuTest {
    private static OptionMenu menu() {
        return Emulator.menu();
    }

    private static String shownText() {
        // Reads the current screen's messageBox field and returns its text.
        return ((MessageBox) field(screen(), "messageBox")).text;
    }

    @Test
    public void upAndDownMoveThroughTheItemsRoundTheEnds() {
        toWelcome();
        assertEquals(0, menu().selected());
        press(DOWN);
        // From item 0, DOWN lands on item 3, and two UPs from there land on item 8.
        assertEquals(3, menu().selected());
        press(UP);
        press(UP);
        assertEquals(8, menu().selected());
    }

    @Test
    public void soundSwitchesItsLabel() {
        toWelcome();
        highlight(3);
        assertEquals(Game.text.mapSoundOff, menu().item(3).label());
        // Each FIRE on item 3 flips soundMode between 0 and 1 and swaps the label to match.
        press(FIRE);
        assertEquals(1, Game.app.soundMode);
        assertEquals(Game.text.mapSoundOn, menu().item(3).label());
        press(FIRE);
        assertEquals(0, Game.app.soundMode);
        assertEquals(Game.text.mapSoundOff, menu().item(3).label());
    }

    @Test
    public void helpShowsTheGuideAndTheHelpFileAndReturns() throws Exception {
        toWelcome();
        BaseScreen welcome = screen();
        highlight(4);
        press(FIRE);
        waitForScreen(211);
        // Read byte by byte and decoded as UTF-8. The expected help text is the four guide parts,
        // the file, a blank line and moreGames.
        InputStream in = getClass().getResourceAsStream("HelpFile.txt");
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            file.write(b);
        }
        String guide = Game.text.guideWelcome + Game.text.guideOtherControls + Game.text.guideSoftKeys
            + Game.text.guideNumberKeys;
        assertEquals(guide + file.toString("UTF-8") + "\n\n" + Game.text.moreGames, shownText());
        press(FIRE);
        // Closing help must return to the same welcome screen object, not a new one.
        assertSame(welcome, screen());
    }

    @Test
    public void aboutShowsTheMidletVersion() {
        toWelcome();
        highlight(6);
        press(FIRE);
        waitForScreen(212);
        // The version line must appear wrapped in newlines after the text's first char. FIRE then
        // leads to screen 201.
        assertTrue(shownText(), shownText().indexOf("\nv. 1.0.0\n") > 0);
        press(FIRE);
        waitForScreen(201);
    }

    @Test
    public void exitQuits() {
        toWelcome();
        // Item 8 is the last menu item, and FIRE on it ends the app.
        highlight(8);
        press(FIRE);
        assertTrue(Emulator.quit());
    }
}
