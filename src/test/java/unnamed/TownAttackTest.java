/*
 * Tests the actions offered when sailing into Port Royal, city 10, from the tile south of it. Each
 * test edits Game.state to force a case, then presses through the screens. A hostile fort fires
 * and its battle is won. Storming is won, sacking the town, which is then handed to faction 2, or
 * lost, ending in prison. Sneaking in is retried until screen 42 and then opens the town.
 * Emulator.fixDuel presets the duel outcome, with -1000 leading to a win and 1000 to a loss.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.DOWN;
import static unnamed.Emulator.FIRE;
import static unnamed.Emulator.SOFT_RIGHT;
import static unnamed.Emulator.UP;
import static unnamed.Emulator.highlight;
import static unnamed.Emulator.press;
import static unnamed.Emulator.screen;
import static unnamed.Emulator.screenId;
import static unnamed.Emulator.seaMode;
import static unnamed.Emulator.shownText;
import static unnamed.Emulator.toTown;
import static unnamed.Emulator.waitForScreen;

import org.junit.Test;

public class TownAttackTest {
    /**
     * From the tile south of Port Royal back into its tile: the choice of what to do there.
     */
    private static void approach() {
        Emulator.step(DOWN);
        press(UP);
        // Item 2 of the action menu must read townActions[2].
        assertEquals(Game.text.townActions[2], ((MenuItem) Emulator.menu().items.get(2)).options.get(0));
    }

    private static void toTownActions() {
        toTown();
        Emulator.leaveTown();
        approach();
    }

    @Test
    public void aHostilePortsFortFiresAndItsBattleWonBlowsItUp() {
        toTownActions();
        Player p = Game.state;
        // Standing -1 with faction 1 makes the fort fire. The large crew and cannon count make the
        // fight winnable.
        p.factionStanding[1] = -1;
        p.crew = 400;
        p.cannons = 100;
        highlight(0);
        press(FIRE);
        assertEquals(Game.text.fortFires, shownText());
        press(FIRE);
        // The fort battle runs in sea mode 2 and battle mode 2. After the won battle's screen 47,
        // sea mode returns to 0.
        assertEquals(2, seaMode());
        assertEquals(2, p.battleMode);
        highlight(0);
        press(FIRE);
        waitForScreen(47);
        press(FIRE);
        assertEquals(0, seaMode());
    }

    @Test
    public void stormingWonSacksTheTownWhichIsThenGivenAway() {
        toTownActions();
        Player p = Game.state;
        int gold = p.gold;
        highlight(2);
        press(FIRE);
        waitForScreen(31);
        // Item 2 starts a duel of kind 1.
        assertEquals(1, p.duelKind);
        press(FIRE);
        Emulator.fixDuel(-1000);
        Emulator.duel();
        waitForScreen(36);
        press(FIRE);
        waitForScreen(26);
        assertTrue(p.gold > gold);
        // Crew is raised to 1000 before leaving the sack screen. Item 2 on screen 37 then gives
        // the town to faction 2 and logs kind 22.
        p.crew = 1000;
        press(SOFT_RIGHT);
        waitForScreen(37);
        highlight(2);
        press(FIRE);
        assertEquals(2, p.cityFaction[10]);
        assertEquals(22, p.logEntries[p.logCount - 1][1]);
        assertTrue(screen() instanceof PlayScreen);
    }

    @Test
    public void stormingLostEndsInThatTownsPrisonAndTheLogTellsOfIt() {
        toTownActions();
        Player p = Game.state;
        highlight(2);
        press(FIRE);
        waitForScreen(31);
        press(FIRE);
        Emulator.fixDuel(1000);
        Emulator.duel();
        waitForScreen(20);
        // A lost storming logs kind 23 with city 10 in column 2.
        assertEquals(23, p.logEntries[p.logCount - 1][1]);
        assertEquals(10, p.logEntries[p.logCount - 1][2]);
        assertTrue(shownText().endsWith("Port Royal."));
    }

    @Test
    public void sneakingInPastTheGuardsOpensTheTown() {
        toTownActions();
        // Tries sneaking up to 40 times. An attempt that ends back in town leads out to sea and in
        // again.
        for (int tries = 0; screenId() != 42; tries++) {
            assertTrue(tries < 40);
            if (screen() instanceof PlayScreen) {
                Emulator.leaveTown();
                approach();
            }
            highlight(3);
            press(FIRE);
        }
        int log = Game.state.logCount;
        press(FIRE);
        Emulator.fixDuel(-1000);
        Emulator.duel();
        assertTrue(screen() instanceof PlayScreen);
        // Entering by stealth adds a kind 1 log entry, the same kind as sailing in.
        assertEquals(1, Game.state.logEntries[log][1]);
    }
}
