/*
 * Checks saving from the in-game menu and continuing from the welcome menu. saved writes a Player
 * through transfer into a byte array, so the state at save time and after continuing can be
 * compared byte for byte; the second test saves in town mode and expects the town screen.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.FIRE;
import static unnamed.Emulator.highlight;
import static unnamed.Emulator.press;
import static unnamed.Emulator.screen;
import static unnamed.Emulator.toMenu;
import static unnamed.Emulator.waitForScreen;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class SaveTest {
    private static byte[] saved(Player p) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // transfer is given a SaveFile that has only an output stream, and the bytes it writes are
        // returned.
        p.transfer(new SaveFile(new DataOutputStream(bytes), null));
        return bytes.toByteArray();
    }

    @Test
    public void theMenuSavesAndContinueRestoresAtSea() throws Exception {
        toMenu();
        highlight(6);
        press(FIRE);
        waitForScreen(6);
        byte[] before = saved(Game.state);
        press(FIRE);
        highlight(49);
        press(FIRE);
        waitForScreen(201);
        // The state is reset before continuing, so the bytes compared afterwards must come from
        // the save, not from memory.
        Game.resetState();
        highlight(1);
        press(FIRE);
        assertTrue(screen() instanceof ResumeScreen);
        assertEquals(194, Game.state.shipY);
        assertArrayEquals(before, saved(Game.state));
        // The save is cleared so later tests start without one; NewGameTest warns when one exists.
        Game.app.clearSave();
    }

    @Test
    public void continueReturnsToTheTownWhereTheGameWasSavedInTown() {
        toMenu();
        // gameMode 0 is saved directly with saveAll, and continuing then opens the town's
        // PlayScreen instead of the sea.
        Game.state.gameMode = 0;
        Game.app.saveAll();
        highlight(49);
        press(FIRE);
        waitForScreen(201);
        highlight(1);
        press(FIRE);
        assertTrue(screen() instanceof PlayScreen);
        Game.app.clearSave();
    }
}
