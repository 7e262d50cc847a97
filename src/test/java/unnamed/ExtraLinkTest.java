/*
 * Checks the extra link item of the welcome menu in the emulator. The first test records every
 * message the emulator shows, opens the extra screen and backs out to the same welcome screen,
 * then confirms the exit and waits for the link's address to appear among the messages after the
 * MIDlet has quit. The second writes a bare JAD without the link property and checks that menu
 * item 7 is then absent.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.FIRE;
import static unnamed.Emulator.SOFT_RIGHT;
import static unnamed.Emulator.highlight;
import static unnamed.Emulator.press;
import static unnamed.Emulator.screen;
import static unnamed.Emulator.toWelcome;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class ExtraLinkTest {
    @Test
    public void theLinkAsksThenHandsItsAddressToThePhoneAndQuits() {
        // Filled by the listener and searched by the wait loop below, after the MIDlet has already
        // quit.
        final StringBuffer messages = new StringBuffer();
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                messages.append(text);
            }
        });
        toWelcome();
        BaseScreen welcome = screen();
        // Item 7 is found by its id, and its label confirms that it is the more-games entry.
        highlight(7);
        assertEquals(Game.text.moreGames, Emulator.menu().item(7).label());
        press(FIRE);
        assertTrue(screen() instanceof ExtraScreen);
        press(SOFT_RIGHT);
        // Backing out returns the very same welcome screen object, and the right soft key then
        // reads as exit.
        assertTrue(screen() == welcome);
        assertEquals(Game.text.keyExit, Game.rightKey);
        press(FIRE);
        press(FIRE);
        assertTrue(Emulator.quit());
        // Polls up to 100 times at 20 ms, about two seconds, because the message can come after
        // quit() already reports the launcher.
        for (int i = 0; i < 100 && messages.indexOf("http://localhost/more-games") < 0; i++) {
            Emulator.sleep(20);
        }
        assertTrue(messages.toString(), messages.indexOf("http://localhost/more-games") >= 0);
    }

    @Test
    public void withoutTheLinkPropertyTheItemIsAbsent() throws Exception {
        File jad = File.createTempFile("nolink", ".jad");
        jad.deleteOnExit();
        FileWriter out = new FileWriter(jad);
        // Only the four basic attributes are written, so the JAD has no link property.
        out.write("MIDlet-Name: Voyage\nMIDlet-Vendor: Voyage Developers\nMIDlet-Version: 1.0.0\n"
            + "MIDlet-1: Voyage,,unnamed.GameMIDlet\n");
        out.close();
        Emulator.jad = jad.getPath();
        try {
            toWelcome();
            assertNull(Emulator.menu().item(7));
        } finally {
            Emulator.jad = "game.jad";
        }
    }
}
