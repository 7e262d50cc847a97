/*
 * Drives the emulated app from launch by key presses alone. Two FIRE presses must pass screen 213
 * and reach screens 200 and 201, leaving sound mode 1 and a welcome subtitle of "Smith!".
 * SOFT_RIGHT, pressed on the first screen or on screen 213, must end the app.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.FIRE;
import static unnamed.Emulator.SOFT_RIGHT;
import static unnamed.Emulator.field;
import static unnamed.Emulator.press;
import static unnamed.Emulator.quit;
import static unnamed.Emulator.screen;
import static unnamed.Emulator.waitForScreen;

import org.junit.Test;

public class StartTest {
    @Test
    public void languageSoundAndTitleLeadToTheWelcomeThatGreetsSmith() {
        Emulator.start();
        press(FIRE);
        waitForScreen(213);
        press(FIRE);
        waitForScreen(200);
        waitForScreen(201);
        assertEquals(1, Game.app.soundMode);
        assertEquals("Smith!", ((TextLabel) field(screen(), "subtitleLabel")).text);
    }

    @Test
    public void leaveKeysOnTheLanguageAndSoundScreensQuit() {
        Emulator.start();
        press(SOFT_RIGHT);
        assertTrue(quit());
        // Each quit ends the run, so the second case starts again and repeats the first FIRE press
        // to reach screen 213.
        Emulator.start();
        press(FIRE);
        waitForScreen(213);
        press(SOFT_RIGHT);
        assertTrue(quit());
    }
}
