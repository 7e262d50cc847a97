/*
 * Walks the new-game choices from the welcome menu and checks the data loaded for them: the
 * shipped city table and start record, the nations offered for each scenario, the rules of the
 * name screen, the hint pages and story duel after the name, and the warning shown when a save
 * already exists. cityName trims a city's byte array into plain text, and shownText reads the
 * screen's message box.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.DOWN;
import static unnamed.Emulator.FIRE;
import static unnamed.Emulator.LEFT;
import static unnamed.Emulator.RIGHT;
import static unnamed.Emulator.UP;
import static unnamed.Emulator.field;
import static unnamed.Emulator.highlight;
import static unnamed.Emulator.newGame;
import static unnamed.Emulator.press;
import static unnamed.Emulator.screen;
import static unnamed.Emulator.toWelcome;
import static unnamed.Emulator.waitForScreen;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class NewGameTest {
    private static String cityName(int city) {
        // trim drops leading and trailing characters up to space, so a fixed-width name compares
        // as plain text.
        return new String(Game.state.cityNames[city]).trim();
    }

    private static String shownText() {
        return ((MessageBox) field(screen(), "messageBox")).text;
    }

    @Test
    public void theLoadersReadTheShippedCitiesAndStartRecord() {
        toWelcome();
        press(FIRE);
        waitForScreen(202);
        press(FIRE);
        waitForScreen(203);
        // After scenario 0 is chosen (202 to 203), 22 cities are loaded, with three addresses
        // each, and the start record holds 6 log rows.
        assertEquals(22, Game.state.cityCount);
        assertEquals("Havana", cityName(0));
        assertEquals(250, Game.state.cityX[0]);
        assertEquals(110, Game.state.cityY[0]);
        assertEquals(1, Game.state.cityFaction[10]);
        assertEquals("Port Royal", cityName(10));
        assertEquals(22 * 3, Game.state.addresses.length);
        assertEquals(6, Game.state.logCount);
        // Nation 1 starts in Port Royal (10) with home faction 1. Masking with 0xa0 keeps two flag
        // bits: 0x80 is set and 0x20 is clear.
        highlight(1);
        press(FIRE);
        waitForScreen(204);
        assertEquals(10, Game.state.currentCity);
        assertEquals(1, Game.state.homeFaction);
        assertEquals(0x80, Game.state.cityFlags[10] & 0xa0);
        assertEquals(1000, Game.state.gold);
        assertEquals(40, Game.state.crew);
    }

    @Test
    public void theNationsOfferedFollowTheStartTable() {
        toWelcome();
        press(FIRE);
        waitForScreen(202);
        press(FIRE);
        waitForScreen(203);
        OptionMenu nations = Emulator.menu();
        // Scenario 0 offers three nations and no item 3, while scenario 1 offers four.
        assertEquals(3, nations.items.size);
        assertNull(nations.item(3));
        press(Emulator.SOFT_RIGHT);
        waitForScreen(202);
        highlight(1);
        press(FIRE);
        waitForScreen(203);
        nations = Emulator.menu();
        assertEquals(4, nations.items.size);
    }

    @Test
    public void aNameNeedsFourToTenLetters() {
        toWelcome();
        Emulator.toNameEntry(0, 0);
        ConfirmDialog popup = (ConfirmDialog) field(screen(), "popup");
        // RIGHT, RIGHT, LEFT leaves the cursor on the second of three letters, and UP turns its a
        // into b. Three letters is too few, so fire shows the letter-count popup.
        press(RIGHT);
        press(RIGHT);
        press(LEFT);
        press(UP);
        press(FIRE);
        assertTrue(popup.visible);
        assertEquals(Game.text.letterCountErrorStart, popup.header.text);
        assertEquals(Game.text.letterCountErrorEnd, popup.body.text);
        press(FIRE);
        assertFalse(popup.visible);
        // Twelve presses stop at index 9, so a name holds at most ten letters. DOWN then turns the
        // last a into z, giving "Abaaaaaaaz".
        for (int i = 0; i < 12; i++) {
            press(RIGHT);
        }
        assertEquals(9, ((Integer) field(screen(), "letterIndex")).intValue());
        press(DOWN);
        press(FIRE);
        waitForScreen(207);
        assertEquals("Abaaaaaaaz", new String(Game.state.nameBytes).trim());
        // Back on the name screen, the name typed stays.
        press(Emulator.SOFT_RIGHT);
        waitForScreen(206);
        press(FIRE);
        waitForScreen(207);
        assertEquals("Abaaaaaaaz", new String(Game.state.nameBytes).trim());
    }

    @Test
    public void theSecondHintPageNamesEachNationsNearestCity() {
        toWelcome();
        newGame(0, 1);
        press(FIRE);
        BaseScreen duel = screen();
        // The story's fire opens a duel, and fire is pressed until another screen replaces it;
        // then come 209 and two pages of 210.
        while (screen() == duel) {
            press(FIRE);
        }
        waitForScreen(209);
        press(FIRE);
        waitForScreen(210);
        assertTrue(shownText().indexOf("Port Royal") > 0);
        press(FIRE);
        waitForScreen(210);
        // The second page lists nations 0, 2 and 3, each with its nearest city, a distance and a
        // direction; nation 1's Port Royal appears on the first page.
        String[] expected = {
            hint(0, "Santiago", Game.text.farAway, Game.text.headNorth),
            hint(2, "Petit Goave", Game.text.farAway, Game.text.headEast),
            hint(3, "Aruba", Game.text.farAway, Game.text.headSouthEast),
        };
        assertEquals(expected[0] + "\n\n" + expected[1] + "\n\n" + expected[2], shownText());
        press(FIRE);
        assertTrue(screen() instanceof PlayScreen);
        assertEquals(10, Game.state.currentCity);
        // Log rows added after the six from the start record have types 11 to 15 and a valid city
        // index.
        for (int i = 6; i < Game.state.logCount; i++) {
            short[] row = Game.state.logEntries[i];
            assertTrue(row[1] >= 11 && row[1] <= 15 && row[2] < Game.state.cityCount);
        }
    }

    private static String hint(int nation, String city, String distance, String direction) {
        // The four calls use the same pattern and fill the template's placeholders in order:
        // nation, city, distance and direction.
        String s = Formatter.replace(Game.text.nearestCity, "%s", Game.text.nations[nation]);
        s = Formatter.replace(s, "%s", city);
        s = Formatter.replace(s, "%s", distance);
        return Formatter.replace(s, "%s", direction);
    }

    @Test
    public void theStoryDuelHandsOnToTheNextStoryScreen() {
        toWelcome();
        newGame(0, 0);
        press(FIRE);
        // The duel opens with the boarding text. Fire shows the sword menu, fire picks a sword and
        // the result shows a win or a loss, and fire goes on to 209.
        assertTrue(screen() instanceof SwordfightScreen);
        assertEquals(Game.text.duelBoarding, shownText());
        press(FIRE);
        assertTrue((Emulator.menu()).visible);
        press(FIRE);
        String result = shownText();
        assertTrue(result.indexOf(Game.text.duelWon) > 0 || result.indexOf(Game.text.duelLost) > 0);
        press(FIRE);
        waitForScreen(209);
    }

    @Test
    public void aNewGameOverASaveAsksFirst() throws Exception {
        toWelcome();
        // An empty record store under SAVE_STORE is enough for a new game to ask before
        // overwriting.
        RecordStore.openRecordStore(Game.SAVE_STORE, true).closeRecordStore();
        try {
            press(FIRE);
            ConfirmDialog popup = (ConfirmDialog) field(screen(), "popup");
            assertTrue(popup.visible);
            assertEquals(Game.text.warningTitle, popup.header.text);
            assertEquals(Game.text.warningOverwrite, popup.body.text);
            // Soft right closes the warning, and two presses of fire reopen it and confirm,
            // reaching scenario choice (202).
            press(Emulator.SOFT_RIGHT);
            assertFalse(popup.visible);
            press(FIRE);
            press(FIRE);
            waitForScreen(202);
        } finally {
            // The store is deleted even if an assertion fails, so later tests see no save.
            RecordStore.deleteRecordStore(Game.SAVE_STORE);
        }
    }
}
