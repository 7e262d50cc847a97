/*
 * Checks the start town and sailing from it. Leaving town must place the ship at 339, 193. A step
 * west must be refused, and a step south must cost 10 day ticks. SOFT_RIGHT opens screen 0, and
 * FIRE there returns to the same sea screen. Sailing back into the town tile must offer town
 * actions, enter city 10 and add a kind 1 log entry.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.DOWN;
import static unnamed.Emulator.FIRE;
import static unnamed.Emulator.LEFT;
import static unnamed.Emulator.SOFT_RIGHT;
import static unnamed.Emulator.UP;
import static unnamed.Emulator.field;
import static unnamed.Emulator.press;
import static unnamed.Emulator.screen;
import static unnamed.Emulator.toTown;
import static unnamed.Emulator.waitForScreen;

import org.junit.Test;

public class TownAndSeaTest {
    @Test
    public void theTownShowsItsInformationAndLeavesToSea() {
        toTown();
        // Child 1 of the town screen must be a message box showing city 10's port information.
        assertEquals(Game.app.portInfo(10, 0), ((MessageBox) Emulator.screen().children.get(1)).text);
        Emulator.leaveTown();
        assertEquals(339, Game.state.shipX);
        assertEquals(193, Game.state.shipY);
    }

    @Test
    public void theShipSailsOverWaterOnlyAndIntoTowns() {
        toTown();
        Emulator.leaveTown();
        BaseScreen sea = screen();
        Game.state.dayTicks = 0;
        // Time is counted as days * 30 + dayTicks, with dayTicks reset to 0 first.
        int days = Game.state.days * 30;
        press(LEFT);
        assertEquals(339, Game.state.shipX);
        Emulator.step(DOWN);
        assertEquals(194, Game.state.shipY);
        assertEquals(days + 10, Game.state.days * 30 + Game.state.dayTicks);
        press(SOFT_RIGHT);
        waitForScreen(0);
        press(FIRE);
        assertSame(sea, screen());
        int log = Game.state.logCount;
        // Moving back north re-enters the town tile, whose action menu offers townActions[0]
        // first.
        press(UP);
        assertEquals(Game.text.townActions[0], ((MenuItem) Emulator.menu().items.get(0)).options.get(0));
        press(FIRE);
        assertTrue(screen() instanceof PlayScreen);
        assertEquals(10, Game.state.currentCity);
        assertEquals(log + 1, Game.state.logCount);
        assertEquals(1, Game.state.logEntries[log][1]);
    }
}
