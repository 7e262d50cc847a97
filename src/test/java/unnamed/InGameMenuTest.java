/*
 * Checks the in-game menu reached by Emulator.toMenu, one tile south of Port Royal. Each test
 * highlights an item, presses fire, waits for the screen with the same id and reads that screen's
 * message box: the map's city entries, the log and status pages, how log rows are worded, and the
 * exits to help and to the welcome menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.FIRE;
import static unnamed.Emulator.RIGHT;
import static unnamed.Emulator.field;
import static unnamed.Emulator.highlight;
import static unnamed.Emulator.press;
import static unnamed.Emulator.screen;
import static unnamed.Emulator.toMenu;
import static unnamed.Emulator.waitForScreen;

import org.junit.Test;

public class InGameMenuTest {
    /**
     * Same as Emulator.shownText: the text of the message box of the screen on show.
     */
    private static String shownText() {
        return ((MessageBox) field(screen(), "messageBox")).text;
    }

    @Test
    public void theMapShowsWhatIsKnownOfEachCity() {
        toMenu();
        highlight(2);
        press(FIRE);
        waitForScreen(2);
        Player p = Game.state;
        assertEquals("Port Royal\n" + Game.text.nations[1] + ", " + Game.text.townStatus[0] + ", "
            + p.citySoldiers[10] + " 士兵, " + p.cityPopulation[10] + " 居民", shownText());
        // RIGHT moves to the next city, which is not yet known, so the map shows only the
        // unknown-town template with its name.
        press(RIGHT);
        assertEquals(Formatter.replace(Game.text.townUnknown, "%s", "Bridgetown"), shownText());
        press(FIRE);
        waitForScreen(0);
    }

    @Test
    public void theLogMenuShowsTheLogAndTheStatusPages() {
        toMenu();
        highlight(3);
        press(FIRE);
        waitForScreen(3);
        highlight(0);
        press(FIRE);
        waitForScreen(7);
        int newest = Game.state.logCount - 1;
        // The page begins with the newest log row as logText formats it, followed by a blank line.
        assertTrue(shownText().startsWith(Game.app.logText(0, newest) + "\n\n"));
        press(FIRE);
        waitForScreen(3);
        highlight(1);
        press(FIRE);
        waitForScreen(8);
        // 40 and 1000 are the starting crew and gold that NewGameTest asserts.
        assertTrue(shownText(), shownText().indexOf("40") > 0 && shownText().indexOf("1000") > 0);
        press(FIRE);
        highlight(3);
        press(FIRE);
        waitForScreen(10);
        assertEquals(Game.text.shipTypes[1] + "\n", shownText());
        press(FIRE);
        highlight(5);
        press(FIRE);
        waitForScreen(0);
    }

    @Test
    public void logRowsReadAsWorldNewsAndDeeds() {
        toMenu();
        // The day count is fixed first so the first row's date is known. The second entry packs
        // (10 << 2) | 2 = 42, with city 10 above the two low bits and 2 in them, and it reads back
        // as Port Royal taken for a nation.
        Game.state.days = 405;
        Game.addLogEntry((short) 13, (short) 4);
        Game.addLogEntry((short) 22, (short) ((10 << 2) | 2));
        int last = Game.state.logCount - 1;
        assertEquals("二月 1561:  疾病在 Cartagena 蔓延.", Game.app.logText(0, last - 1));
        assertEquals("占领了 Port Royal 献给 法国.", Game.app.logText(97, last));
    }

    @Test
    public void helpAndMainMenuLeaveTheMenu() {
        toMenu();
        // Item 41 opens help (211), and fire returns to the menu (0). Item 49 leaves for the
        // welcome menu (201).
        highlight(41);
        press(FIRE);
        waitForScreen(211);
        press(FIRE);
        waitForScreen(0);
        highlight(49);
        press(FIRE);
        waitForScreen(201);
    }
}
