/*
 * Tests meeting and fighting ships at sea. toReport sails from Port Royal until a ship is sighted
 * (12) and opens its report (13), and attack goes on through the flag (14) into battle mode 1. The
 * tests check the sighting's exits, that foes come from the shipped table of 25 rows of 7 bytes,
 * won and lost battles, and boarding duels. Player fields and private statics are set, directly or
 * through reflection, to fix each outcome.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.DOWN;
import static unnamed.Emulator.FIRE;
import static unnamed.Emulator.SOFT_RIGHT;
import static unnamed.Emulator.field;
import static unnamed.Emulator.highlight;
import static unnamed.Emulator.press;
import static unnamed.Emulator.sailUntil;
import static unnamed.Emulator.screen;
import static unnamed.Emulator.screenId;
import static unnamed.Emulator.seaMode;
import static unnamed.Emulator.shownText;
import static unnamed.Emulator.toTown;
import static unnamed.Emulator.waitForScreen;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;

import org.junit.Test;

public class SeaBattleTest {
    /**
     * From a new game out of Port Royal to a ship sighted (12), then to its report (13).
     */
    private static void toReport() {
        toTown();
        Emulator.leaveTown();
        Emulator.step(DOWN);
        sailUntil(12);
        press(FIRE);
        waitForScreen(13);
    }

    /**
     * From the report through its flag (14) into the battle with our one ship.
     */
    private static void attack() {
        press(FIRE);
        waitForScreen(14);
        // Item 0 on the flag screen starts the battle, and both the sea screen's mode and
        // Player.battleMode become 1.
        highlight(0);
        press(FIRE);
        assertEquals(1, seaMode());
        assertEquals(1, Game.state.battleMode);
    }

    @Test
    public void aSightingOpensOverTheSeaAndItsExitsReturnToIt() {
        toTown();
        Emulator.leaveTown();
        Emulator.step(DOWN);
        BaseScreen sea = screen();
        sailUntil(12);
        Player p = Game.state;
        // On a sighting, currentCity is what findCityAt gives for the ship's tile.
        assertEquals(Game.findCityAt(p.shipX, p.shipY, p.cityCount), p.currentCity);
        // Item 1 lets the ship pass, and later soft right on the report backs out; both return the
        // same sea screen object.
        highlight(1);
        press(FIRE);
        assertSame(sea, screen());
        sailUntil(12);
        press(FIRE);
        waitForScreen(13);
        press(SOFT_RIGHT);
        assertSame(sea, screen());
    }

    @Test
    public void theShipSightedIsARowOfTheShippedFoeTable() throws Exception {
        toReport();
        // 25 rows of 7 bytes make 175. foeOffset points at the chosen row, whose first byte is the
        // ship type named in the report.
        byte[] shipped = new byte[25 * 7];
        new DataInputStream(getClass().getResourceAsStream("/foes.bin")).readFully(shipped);
        Player p = Game.state;
        assertArrayEquals(shipped, p.foeTable);
        assertEquals(shipped[p.foeOffset], p.foeType);
        assertEquals(Formatter.replace(Game.text.sailLooksLike, "%s", Game.text.shipTypes[shipped[p.foeOffset]]), shownText());
    }

    @Test
    public void aPirateMetThenAnotherRollStaysInsideTheTable() throws Exception {
        toTown();
        Method roll = VoyageScreen.class.getDeclaredMethod("rollEncounter");
        roll.setAccessible(true);
        Player p = Game.state;
        p.crew = 1000;
        boolean strongPirate = false;
        // Allegiance is reset to 4 before each of 200 rolls. Each roll must take foeClass from
        // byte 1 of its row, and at least one must land in rows 21 to 24 (offset 147 or more).
        for (int i = 0; i < 200; i++) {
            p.allegiance = 4;
            roll.invoke(null);
            assertEquals(p.foeTable[p.foeOffset + 1], p.foeClass);
            strongPirate |= p.foeOffset >= 21 * 7;
        }
        assertTrue(strongPirate);
    }

    @Test
    public void aWonBattleTakesTheShipAndThePlunderAddsGoldBackAtSea() {
        toReport();
        Player p = Game.state;
        p.crew = 400;
        p.cannons = 100;
        attack();
        p.cannons = 8;
        int foe = p.foeType;
        highlight(0);
        press(FIRE);
        waitForScreen(45);
        press(FIRE);
        waitForScreen(25);
        // After screens 45 and 25, the newest log row has type 4.
        assertEquals(4, p.logEntries[p.logCount - 1][1]);
        p.portTension[p.currentCity] = 30000;
        highlight(0);
        press(FIRE);
        assertEquals(2, p.shipCount);
        // The taken ship joins as fleet[1]: its type with 0x10 set, so type 3 would give 0x13.
        // Screen 29, when it shows, is passed with fire.
        assertEquals(foe | 0x10, p.fleet[1]);
        if (screenId() == 29) {
            press(FIRE);
        }
        waitForScreen(26);
        int before = ((Integer) field(screen(), "goldBefore")).intValue();
        assertTrue(p.gold > before);
        // Sailors who want to join are offered (28); still too few for two ships, one is left (48).
        p.extraCrew = 5;
        press(SOFT_RIGHT);
        waitForScreen(28);
        p.crew = 5;
        highlight(0);
        press(FIRE);
        assertEquals(10, p.crew);
        waitForScreen(48);
        highlight(1);
        press(FIRE);
        assertEquals(1, p.shipCount);
        assertEquals(0, seaMode());
    }

    @Test
    public void aLostBattleWithTheLastShipLeavesTheCaptainMarooned() {
        toReport();
        Player p = Game.state;
        // One man and no cannons against 100 strength and 100 cannons lose the battle: 19 shows
        // with less health, then 21.
        p.crew = 1;
        p.cannons = 0;
        p.foeStrength = 100;
        p.foeCannons = 100;
        attack();
        int health = p.health;
        highlight(0);
        press(FIRE);
        waitForScreen(19);
        assertTrue(p.health < health);
        press(FIRE);
        waitForScreen(21);
    }

    @Test
    public void aBoardingDuelWonTakesTheShipAndLostSinksOurs() {
        toReport();
        // Screen 31 replaces the sea. With enemySkill at -1000 the duel is won and leads to 25; at
        // +1000 it is lost and leads to 19.
        Game.state.duelKind = 0;
        Emulator.open(new VoyageScreen(null, 31), false);
        press(FIRE);
        Emulator.fixDuel(-1000);
        Emulator.duel();
        waitForScreen(25);
        Emulator.open(new VoyageScreen(null, 31), false);
        press(FIRE);
        Emulator.fixDuel(1000);
        Emulator.duel();
        waitForScreen(19);
    }

    @Test
    public void theBoardingDuelIsFoughtWithTheSwordChosenOn31() throws Exception {
        toReport();
        Game.state.duelKind = 0;
        Game.state.specialty = 1;
        Emulator.open(new VoyageScreen(null, 31), false);
        highlight(2);
        press(FIRE);
        assertTrue(screen() instanceof SwordfightScreen);
        // Every roll 0, against sword 1 at 60: sword 2 wins with 70, the first sword loses with 30.
        Field rnd = App.class.getDeclaredField("rnd");
        rnd.setAccessible(true);
        // The game's Random is kept so that it can be put back before the last press.
        Random rolls = (Random) rnd.get(Game.app);
        rnd.set(Game.app, new Random() {
            public int nextInt(int n) {
                return 0;
            }
        });
        Field sword = SwordfightScreen.class.getDeclaredField("enemySword");
        sword.setAccessible(true);
        sword.setInt(null, 1);
        int morale = ((Integer) field(SwordfightScreen.class, "enemyMorale")).intValue();
        // The opponent's skill is set as 15 - 5 × difficulty - 3 × morale; with difficulty 0 and
        // morale 0 that is 15.
        Emulator.fixDuel(15 - Game.state.difficulty * 5 - 3 * morale);
        press(FIRE);
        press(FIRE);
        // The real Random is restored before the press that ends the duel, so later code rolls
        // normally.
        rnd.set(Game.app, rolls);
        press(FIRE);
        waitForScreen(25);
    }
}
