/*
 * Drives governor visits in Port Royal and checks the missions and rewards they give. The helpers
 * re-roll the governor's offer by leaving and revisiting until the wanted mission type comes up,
 * read his message box and the newest log row, and jump to any town under the canvas lock. The
 * tests accept and deliver a letter, accept a pirate hunt and force the meeting through the
 * private encounter roll, and set standing high enough for a title and land that then show in the
 * personal status page.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.FIRE;
import static unnamed.Emulator.SOFT_RIGHT;
import static unnamed.Emulator.field;
import static unnamed.Emulator.highlight;
import static unnamed.Emulator.press;
import static unnamed.Emulator.screen;
import static unnamed.Emulator.seaMode;
import static unnamed.Emulator.shownText;
import static unnamed.Emulator.toTown;
import static unnamed.Emulator.waitForScreen;

import java.lang.reflect.Method;

import org.junit.Test;

public class GovernorTest {
    private static String governorSays() {
        // The governor's words are in the screen's "info" box, not in the messageBox that
        // Emulator.shownText reads.
        return ((MessageBox) field(screen(), "info")).text;
    }

    /**
     * Visits the governor of the town on show until he offers a mission of this type.
     */
    private static void offered(int type) {
        // Item 2 visits the governor and item 6 leaves him. Each visit rolls a new offer, so up to
        // 60 visits are tried before the test fails.
        for (int tries = 0; ; tries++) {
            assertTrue(tries < 60);
            highlight(2);
            press(FIRE);
            if (((Integer) field(screen(), "offer")).intValue() == type) {
                return;
            }
            highlight(6);
            press(FIRE);
        }
    }

    private static short[] lastLogRow() {
        // The newest row sits at logCount - 1, and column 1 holds the entry type that the tests
        // compare.
        return Game.state.logEntries[Game.state.logCount - 1];
    }

    private static void toTownOf(int city) {
        // enterTown changes the screen, so it runs under the same lock that the canvas thread
        // takes, as Emulator.open does.
        synchronized (ScreenCanvas.lock) {
            ResumeScreen.enterTown(city);
        }
    }

    @Test
    public void aLetterTakenIsListedAndDeliveredInItsDestinationsTavern() {
        toTown();
        Player p = Game.state;
        // A letter is first declined (item 6) to show that leaving without accepting keeps
        // missionType at 0; only then is one rolled again and accepted.
        offered(1);
        highlight(6);
        press(FIRE);
        assertEquals(0, p.missionType);
        offered(1);
        int target = ((Integer) field(screen(), "offerTarget")).intValue();
        String town = Game.placeName(target).trim();
        // The offer ends with the letter template, its %s filled with the trimmed name of the
        // destination town.
        assertTrue(governorSays().endsWith(Formatter.replace(Game.text.missionDeliverLetter, "%s", town)));
        highlight(5);
        press(FIRE);
        assertEquals(1, p.missionType);
        // City 10 is Port Royal, where the mission was given. The destination belongs to faction
        // 1, and accepting adds a log row of type 28.
        assertEquals(10, p.missionCity);
        assertEquals(target, p.missionTarget);
        assertEquals(1, p.cityFaction[target]);
        assertEquals(28, lastLogRow()[1]);
        Emulator.leaveTown();
        press(SOFT_RIGHT);
        waitForScreen(0);
        // In-game menu item 38 opens screen 38, whose text joins the giver's town and the letter's
        // destination.
        highlight(38);
        press(FIRE);
        waitForScreen(38);
        assertEquals(Formatter.replace(Game.text.questFrom, "%s", "Port Royal")
            + Formatter.replace(Game.text.questDeliverLetter, "%s", town), shownText());
        press(FIRE);
        // The test jumps straight to the destination town instead of sailing there.
        toTownOf(target);
        int standing = p.factionStanding[1];
        highlight(1);
        press(FIRE);
        waitForScreen(90);
        // With these flags off, fire on screen 90 leads to 96, as the wait below checks.
        p.showScreen91 = p.showScreen92 = p.showScreen93 = p.showScreen94 = p.showScreen95 = false;
        press(FIRE);
        waitForScreen(96);
        assertTrue(shownText().indexOf(town) > 0);
        // Delivery raises faction 1's standing by exactly one, ends the mission and logs a row of
        // type 32.
        assertEquals(standing + 1, p.factionStanding[1]);
        assertEquals(0, p.missionType);
        assertEquals(32, lastLogRow()[1]);
    }

    @Test
    public void thePirateIsMetInHisWatersAndHisGovernorRewardsTheCatch() throws Exception {
        toTown();
        Player p = Game.state;
        offered(3);
        highlight(5);
        press(FIRE);
        assertEquals(3, p.missionType);
        // rollEncounter is static and private, so it is invoked with null up to 30 times, with
        // currentCity set to the mission's target, until an encounter comes from the mission.
        Method roll = VoyageScreen.class.getDeclaredMethod("rollEncounter");
        roll.setAccessible(true);
        p.currentCity = p.missionTarget;
        for (int tries = 0; !p.prizeFromEvent; tries++) {
            assertTrue(tries < 30);
            roll.invoke(null);
        }
        assertEquals(4, p.foeClass);
        assertEquals(p.missionPirate, p.prize);
        // Taken at sea, he is delivered (30), and the quest is done at the giver's house.
        Emulator.open(new VoyageScreen(null, 25), false);
        press(SOFT_RIGHT);
        waitForScreen(30);
        assertEquals(-3, p.missionType);
        press(FIRE);
        waitForScreen(26);
        press(SOFT_RIGHT);
        assertEquals(0, seaMode());
        // Back at sea (mode 0), the test jumps to Port Royal (10), whose governor gave the mission
        // and now ends it with gold.
        toTownOf(10);
        int gold = p.gold;
        highlight(2);
        press(FIRE);
        assertTrue(governorSays().startsWith(Game.text.governorMissionDone));
        assertEquals(0, p.missionType);
        assertTrue(p.gold > gold);
    }

    @Test
    public void enoughStandingBringsATitleAndLandShownInThePersonalStatus() {
        toTown();
        Player p = Game.state;
        // Mission type 2 and a standing of 3 are set directly, so the next visit promotes the
        // player to title 1 and grants 50 of land.
        p.missionType = 2;
        p.factionStanding[1] = 3;
        highlight(2);
        press(FIRE);
        assertEquals(1, p.factionTitles[1]);
        assertEquals(Formatter.replace(Game.text.governorPromotion, "%s", Game.text.rankTitles[1])
            + Formatter.replace(Game.text.governorLandGrant, "%s", "50"), governorSays());
        press(FIRE);
        Emulator.leaveTown();
        press(SOFT_RIGHT);
        waitForScreen(0);
        // In-game menu item 3 opens the log menu (3), and its item 2 opens the status page (9)
        // that lists the title and the land.
        highlight(3);
        press(FIRE);
        waitForScreen(3);
        highlight(2);
        press(FIRE);
        waitForScreen(9);
        assertTrue(shownText(), shownText().indexOf("英国: " + Game.text.rankTitles[1]) >= 0);
        assertTrue(shownText(), shownText().indexOf("50 英亩") > 0);
    }
}
