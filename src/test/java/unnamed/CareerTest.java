/*
 * Plays whole career paths through the emulator: prison, health lost as time passes, a worn-out
 * captain's retirement, and the closing life text chosen by wealth and title.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.FIRE;
import static unnamed.Emulator.press;
import static unnamed.Emulator.seaMode;
import static unnamed.Emulator.shownText;
import static unnamed.Emulator.toTown;
import static unnamed.Emulator.waitForScreen;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class CareerTest {
    /**
     * Opens voyage screen 20 from outside a town and confirms it with FIRE.
     */
    private static void toPrison() {
        toTown();
        Emulator.leaveTown();
        Emulator.open(new VoyageScreen(null, 20), false);
        press(FIRE);
    }

    @Test
    public void prisonWithHealthLeftEndsMonthsLaterAtSea() {
        toPrison();
        waitForScreen(22);
        press(FIRE);
        assertEquals(0, seaMode());
    }

    @Test
    public void theYearsWearTheCaptainDown() {
        toTown();
        Player p = Game.state;
        p.days = 359;
        p.dayTicks = 0;
        int health = p.health;
        // Starting at day 359 with no ticks into the day, thirty days must cost exactly 10 health.
        Game.app.advanceDay(30);
        assertEquals(health - 10, p.health);
    }

    @Test
    public void aWornOutCaptainsCareerEndsWithTheReportAndTheThanks() {
        toTown();
        Game.state.health = 40;
        Emulator.leaveTown();
        Emulator.open(new VoyageScreen(null, 20), false);
        press(FIRE);
        waitForScreen(33);
        press(FIRE);
        waitForScreen(35);
        // The thanks text wraps inside its box, which ends at x 174.
        Image image = Image.createImage(176, 220);
        // Painting under the canvas lock keeps the event thread from changing the screen
        // mid-paint. The 2 by 120 strip at x 174 to 175 must be all opaque black, 240 pixels.
        synchronized (ScreenCanvas.lock) {
            Emulator.screen().paint(image.getGraphics());
        }
        int[] rgb = new int[2 * 120];
        image.getRGB(rgb, 0, 2, 174, 0, 2, 120);
        for (int i = 0; i < rgb.length; i++) {
            assertEquals("ink right of the box", 0xFF000000, rgb[i]);
        }
        press(FIRE);
        waitForScreen(201);
    }

    @Test
    public void differentCareersLeadDifferentLives() {
        toTown();
        Player p = Game.state;
        p.gold = 0;
        Emulator.open(new VoyageScreen(null, 33), false);
        // The first %s takes the town and the second the life text. Only the ending changes
        // between the pauper with 0 gold and the chancellor with 200000 gold and title 5 in
        // faction 1.
        String life = Formatter.replace(Game.text.retireLastDays, "%s", "Port Royal");
        assertTrue(shownText().endsWith(Formatter.replace(life, "%s", Game.text.lifePauper)));
        p.gold = 200000;
        p.factionTitles[1] = 5;
        Emulator.open(new VoyageScreen(null, 33), false);
        assertTrue(shownText().endsWith(Formatter.replace(life, "%s", Game.text.lifeChancellor)));
    }
}
