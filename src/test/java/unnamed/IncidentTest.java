/*
 * Tests incidents at sea and on leaving port, and digging for treasure. toSea leaves Port Royal
 * and steps one tile south. nextDay sets dayTicks to 29 so that the next step starts a new day,
 * moving between row 194 and the row above. dig presses key 0 and waits for screen 5. The tests
 * set Player fields directly and check the message, the changed state, and that the same sea
 * screen object comes back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.DOWN;
import static unnamed.Emulator.FIRE;
import static unnamed.Emulator.SOFT_RIGHT;
import static unnamed.Emulator.UP;
import static unnamed.Emulator.highlight;
import static unnamed.Emulator.press;
import static unnamed.Emulator.screen;
import static unnamed.Emulator.screenId;
import static unnamed.Emulator.shownText;
import static unnamed.Emulator.toTown;
import static unnamed.Emulator.waitForScreen;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class IncidentTest {
    private static void toSea() {
        toTown();
        Emulator.leaveTown();
        Emulator.step(DOWN);
    }

    /**
     * A step at sea on which a new day begins.
     */
    private static void nextDay() {
        // Emulator.step holds dayTicks at 0, while 29 makes this step roll into a new day. Row 194
        // is the tile south of Port Royal, so the ship goes down from there and up from anywhere
        // else.
        Game.state.dayTicks = 29;
        press(Game.state.shipY == 194 ? DOWN : UP);
    }

    private static void dig() {
        press(Canvas.KEY_NUM0);
        waitForScreen(5);
    }

    @Test
    public void theCrewEatsLittleFoodWarnsAndNoneStarvesAThirdAway() {
        toSea();
        BaseScreen sea = screen();
        Player p = Game.state;
        p.food = 0;
        // A food fraction of 11 per man gives incident 2, with 10 in the warning. A fraction of 1
        // per man gives incident 4, in which a third of the crew is lost (40 - 40/3 = 27) and food
        // is set to 5.
        p.foodFraction = 11 * p.crew;
        nextDay();
        waitForScreen(23);
        assertEquals(2, p.incident);
        assertEquals(Formatter.replace(Game.text.foodLow, "%s", "10"), shownText());
        press(FIRE);
        assertSame(sea, screen());
        p.food = 0;
        p.foodFraction = p.crew;
        int crew = p.crew;
        nextDay();
        waitForScreen(23);
        assertEquals(4, p.incident);
        press(FIRE);
        assertEquals(crew - crew / 3, p.crew);
        assertEquals(5, p.food);
        assertSame(sea, screen());
    }

    @Test
    public void aReefOnTheLastShipLeavesTheCaptainMarooned() {
        toSea();
        // Incident 8 with reef ship 0 is pushed as screen 23, and fire leads to screen 21, the
        // same end that SeaBattleTest reaches when the last ship is lost.
        Game.state.incident = 8;
        Game.state.reefShip = 0;
        Emulator.open(new VoyageScreen(null, 23), true);
        press(FIRE);
        waitForScreen(21);
    }

    @Test
    public void leavingPortWithALowMoraleSomeMenStayAshore() {
        toTown();
        Player p = Game.state;
        p.morale = 1;
        // A low morale does not always cost men, so the town screen 70 is reopened with 1000 crew
        // up to 10 times until leaving shows screen 39. The men left behind are in extraCrew and
        // are taken off the crew.
        for (int tries = 0; screenId() != 39; tries++) {
            assertTrue(tries < 10);
            p.crew = 1000;
            Emulator.open(new PlayScreen(70), false);
            highlight(0);
            press(FIRE);
        }
        assertTrue(p.extraCrew > 0);
        assertEquals(1000 - p.extraCrew, p.crew);
        assertEquals(Formatter.replace(Game.text.sailorsMissing, "%s", "" + p.extraCrew), shownText());
    }

    @Test
    public void diggingAtABoughtMapsSiteFindsTheChestAndElsewhereNothing() {
        toSea();
        BaseScreen sea = screen();
        Player p = Game.state;
        Game.app.giveMap(0);
        int x = p.mapX[0];
        int y = p.mapY[0];
        // Reads the 5 by 5 tiles centred on the site; tiles of 3 or less count as water, as the
        // assertion's message says.
        TileMap around = TileMap.read(new Bounds(x - 2, y - 2, 5, 5));
        boolean water = false;
        for (int i = 0; i < 25; i++) {
            water |= around.tileAt(i % 5, i / 5) <= 3;
        }
        assertTrue("water within two tiles of the site", water);
        int gold = p.gold;
        // Three tiles east of the site finds nothing, but (x+2, y-2), a corner of the 5 by 5
        // square, finds the chest, uses up the map and removes menu item 4.
        p.shipX = x + 3;
        p.shipY = y;
        dig();
        assertEquals(Game.text.digNothing, shownText());
        press(FIRE);
        assertSame(sea, screen());
        p.shipX = x + 2;
        p.shipY = y - 2;
        dig();
        assertTrue(p.gold > gold);
        assertEquals(0, p.mapsHeld[0]);
        press(FIRE);
        press(SOFT_RIGHT);
        waitForScreen(0);
        assertNull(Emulator.menu().item(4));
    }

    @Test
    public void theReunitedRelativeHandsOverTheLostTreasuresMap() {
        toSea();
        Player p = Game.state;
        // Map 1 is placed under the ship. Digging there yields map 2 with subject 0 and text
        // naming the first civilization, and digging at map 2 adds exactly 100000 gold.
        p.mapsHeld[1] = 1;
        p.mapX[1] = (short) p.shipX;
        p.mapY[1] = (short) p.shipY;
        dig();
        assertTrue(shownText().indexOf(Game.text.ancientCivilizations[0]) > 0);
        assertEquals(1, p.mapsHeld[2]);
        assertEquals(0, p.mapSubject[2]);
        press(FIRE);
        int gold = p.gold;
        p.shipX = p.mapX[2];
        p.shipY = p.mapY[2];
        dig();
        assertEquals(gold + 100000, p.gold);
    }

    @Test
    public void theVillainHidesWhileTheMapToARelativeIsHeld() {
        toTown();
        // With map 1 held, ten tavern visits (item 1, screen 90) never set showScreen95.
        Game.state.mapsHeld[1] = 1;
        for (int visit = 0; visit < 10; visit++) {
            highlight(1);
            press(FIRE);
            waitForScreen(90);
            assertFalse(Game.state.showScreen95);
            press(SOFT_RIGHT);
        }
    }
}
