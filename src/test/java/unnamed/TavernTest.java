/*
 * Checks the tavern's dialog screens by driving the emulator and editing Game.state directly.
 * enterTavern opens screen 90, and skipTo clears the showScreen flags before the wanted dialog so
 * that one FIRE lands on it. The tests cover the keeper's news and bounty text, the barmaid's
 * affection and news, the informant and map seller with their prices, the pending confession, and
 * the sword fight with the villain. Some loops are capped by assertions, so a stalled dialog fails
 * the test instead of hanging it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.FIRE;
import static unnamed.Emulator.SOFT_LEFT;
import static unnamed.Emulator.SOFT_RIGHT;
import static unnamed.Emulator.field;
import static unnamed.Emulator.highlight;
import static unnamed.Emulator.press;
import static unnamed.Emulator.screen;
import static unnamed.Emulator.screenId;
import static unnamed.Emulator.toTown;
import static unnamed.Emulator.waitForScreen;

import org.junit.Test;

public class TavernTest {
    private static String shownText() {
        // Reads the current screen's messageBox field and returns its text.
        return ((MessageBox) field(screen(), "messageBox")).text;
    }

    private static void enterTavern() {
        // Menu item 1 of the town screen leads into the tavern, screen 90.
        highlight(1);
        press(FIRE);
        waitForScreen(90);
    }

    /**
     * Enters the tavern and goes straight on to dialog next, passing the ones before it.
     */
    private static void skipTo(int next) {
        enterTavern();
        Player p = Game.state;
        // Flag 91 is set outright, but 92 to 94 are only ANDed, so a flag that is already false
        // stays false. For next = 93, flags 91 and 92 end false and 93 and 94 keep their values.
        // For next = 91, flag 91 is forced true.
        p.showScreen91 = next <= 91;
        p.showScreen92 &= next <= 92;
        p.showScreen93 &= next <= 93;
        p.showScreen94 &= next <= 94;
        press(FIRE);
        waitForScreen(next);
    }

    private static String cityName(int city) {
        // Trimmed because the result is searched for inside the shown text.
        return Game.placeName(city).trim();
    }

    @Test
    public void theKeeperTellsOfTheNewestDeedAndOfBounties() {
        toTown();
        // With these three log entries, the keeper's text must name Porto Bello as the recent
        // capture.
        Game.addLogEntry((short) 3, (short) 5);
        Game.addLogEntry((short) 13, (short) 2);
        Game.addLogEntry((short) 1, (short) 10);
        // Negative standing with factions 0 and 2 yields bounty offers 0 and 2. They are filled
        // with 500 and 250 and appended in faction order.
        Game.state.factionStanding[0] = -2;
        Game.state.factionStanding[2] = -1;
        enterTavern();
        String capture = Formatter.replace(Game.text.tavernRecentCapture, "%s", "Porto Bello");
        String bounties = Formatter.replace(Game.text.bountyOffers[0], "%s", "500")
            + Formatter.replace(Game.text.bountyOffers[2], "%s", "250");
        assertEquals(Game.text.tavernKeeperListens + capture + Game.text.tavernKeeperHeard + bounties, shownText());
        // With both standings back at 0, the next visit's text must end with the silent line.
        Game.state.factionStanding[0] = 0;
        Game.state.factionStanding[2] = 0;
        press(SOFT_RIGHT);
        enterTavern();
        assertTrue(shownText().endsWith(Game.text.tavernKeeperSilent));
    }

    @Test
    public void drinksWinTheBarmaidWhoThenBringsNews() {
        toTown();
        int city = Game.state.currentCity;
        // Capped at 20 visits, so affection that stops rising fails the test.
        for (int visit = 0; Game.state.barmaidAffection[city] <= 10; visit++) {
            assertTrue(visit < 20);
            skipTo(91);
            int gold = Game.state.gold;
            int affection = Game.state.barmaidAffection[city];
            highlight(0);
            press(FIRE);
            // Each drink costs exactly 1 gold and raises affection by 1 to 12.
            assertEquals(gold - 1, Game.state.gold);
            assertTrue(Game.state.barmaidAffection[city] > affection && Game.state.barmaidAffection[city] <= affection + 12);
            // The drink that lifts affection above 10 must show the informant line at once.
            if (Game.state.barmaidAffection[city] > 10) {
                assertEquals(Game.text.barmaidInformant, shownText());
            }
            press(SOFT_RIGHT);
        }
        // Visits repeat, at most 30 times, until the barmaid says something other than
        // barmaidNoNews.
        for (int visit = 0; ; visit++) {
            assertTrue(visit < 30);
            skipTo(91);
            if (!shownText().equals(Game.text.barmaidNoNews)) {
                break;
            }
            press(SOFT_RIGHT);
        }
        String news = shownText();
        int told = -1;
        // The news is compared with barmaidNews filled with each city's name, and the last match
        // wins. The named city must differ from the current one and get bit 0x80 in cityFlags.
        for (int i = 0; i < Game.state.cityCount; i++) {
            if (news.equals(Formatter.replace(Game.text.barmaidNews, "%s", Game.placeName(i)))) {
                told = i;
            }
        }
        assertTrue(news, told >= 0 && told != city);
        assertEquals(0x80, Game.state.cityFlags[told] & 0x80);
    }

    @Test
    public void theInformantSellsNewsOnlyToWhoCanPay() {
        toTown();
        // With no gold, item 0 of the informant menu is disabled and item 1 is preselected, so
        // FIRE leaves screen 93.
        Game.state.gold = 0;
        skipTo(93);
        OptionMenu menu = Emulator.menu();
        assertFalse(menu.item(0).enabled);
        assertEquals(1, menu.selected());
        press(FIRE);
        assertTrue(screenId() != 93);
        press(SOFT_RIGHT);
        Game.state.gold = 1000;
        skipTo(93);
        int city = Game.state.informantCity;
        // Masked to the low 8 bits, so the price reads as 0 to 255.
        int price = Game.state.informantPrice & 0xff;
        assertEquals(0, Game.state.cityFlags[city] & 0x80);
        // The offer must name the city and show the price with a space on each side.
        assertTrue(shownText().indexOf(cityName(city)) >= 0 && shownText().indexOf(" " + price + " ") > 0);
        press(FIRE);
        // Relies on the gold being exactly 1000 before FIRE. Buying deducts the price, sets bit
        // 0x80 for the city and shows that port's information.
        assertEquals(1000 - price, Game.state.gold);
        assertEquals(0x80, Game.state.cityFlags[city] & 0x80);
        assertEquals(Game.app.portInfo(city, 0), shownText());
    }

    @Test
    public void theMapSellersMapShowsAndIsListedInTheMenu() {
        toTown();
        skipTo(94);
        // The expected gold relies on toTown leaving the player with 1000.
        int price = Game.state.mapPrice & 0xff;
        press(FIRE);
        waitForScreen(32);
        Player p = Game.state;
        assertEquals(1000 - price, p.gold);
        assertEquals(1, p.mapsHeld[0]);
        assertEquals(0, p.chosenMap);
        int city = p.mapCity[0];
        // The bought map's point must lie within 4 of its city in both axes.
        assertTrue(Math.abs(p.mapX[0] - p.cityX[city]) <= 4 && Math.abs(p.mapY[0] - p.cityY[city]) <= 4);
        press(SOFT_LEFT);
        // At most 5 presses through result screens: FIRE on screen 97 and SOFT_RIGHT on any other.
        for (int i = 0; i < 5 && screen() instanceof ResultScreen; i++) {
            press(screenId() == 97 ? FIRE : SOFT_RIGHT);
        }
        assertTrue(screen() instanceof PlayScreen);
        // At sea, SOFT_RIGHT and item 4 open screen 4, whose item 0 reopens map screen 32.
        // SOFT_LEFT returns to screen 4.
        Emulator.leaveTown();
        press(SOFT_RIGHT);
        highlight(4);
        press(FIRE);
        waitForScreen(4);
        highlight(0);
        press(FIRE);
        waitForScreen(32);
        press(SOFT_LEFT);
        waitForScreen(4);
    }

    @Test
    public void aPendingConfessionComesAfterTheNews() {
        toTown();
        enterTavern();
        Player p = Game.state;
        // With every tavern flag off but 98, FIRE must go to screen 97 and a second FIRE to screen
        // 98.
        p.showScreen91 = p.showScreen92 = p.showScreen93 = p.showScreen94 = p.showScreen95 = p.showScreen96 = false;
        p.showScreen98 = true;
        press(FIRE);
        waitForScreen(97);
        press(FIRE);
        waitForScreen(98);
    }

    @Test
    public void beatingTheVillainMakesHimConfess() {
        toTown();
        // Re-enters the tavern up to 30 times until showScreen95 is set. It then clears flags 91
        // to 94 so that FIRE goes straight to screen 95.
        for (int tries = 0; ; tries++) {
            assertTrue(tries < 30);
            enterTavern();
            if (Game.state.showScreen95) {
                Game.state.showScreen91 = false;
                Game.state.showScreen92 = false;
                Game.state.showScreen93 = false;
                Game.state.showScreen94 = false;
                press(FIRE);
                waitForScreen(95);
                int relative = Game.state.sightedRelative;
                press(FIRE);
                assertTrue(screen() instanceof SwordfightScreen);
                press(FIRE);
                // Picks option enemySword + 1, with 3 wrapping to 0. For example, enemySword 2
                // picks 0 and enemySword 0 picks 1.
                highlight(((Integer) field(screen(), "enemySword")).intValue() + 1 == 3 ? 0
                    : ((Integer) field(screen(), "enemySword")).intValue() + 1);
                press(FIRE);
                press(FIRE);
                // On screen 98 the relative is not held, and FIRE opens map 1 with that relative
                // as its subject. Otherwise play resumes with the relative held, and the loop
                // tries again.
                if (screenId() == 98) {
                    assertEquals(0, Game.state.relativesHeld[relative]);
                    press(FIRE);
                    waitForScreen(32);
                    assertEquals(1, Game.state.chosenMap);
                    assertEquals(relative, Game.state.mapSubject[1]);
                    return;
                }
                assertTrue(screen() instanceof PlayScreen);
                assertEquals(1, Game.state.relativesHeld[relative]);
            } else {
                press(SOFT_RIGHT);
            }
        }
    }
}
