package unnamed;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game's MIDlet in a headless MicroEmulator inside the test JVM and drives it with keys.
 */
final class Emulator {
    static final int FIRE = Canvas.KEY_NUM5;
    static final int UP = Canvas.KEY_NUM2;
    static final int DOWN = Canvas.KEY_NUM8;
    static final int LEFT = Canvas.KEY_NUM4;
    static final int RIGHT = Canvas.KEY_NUM6;
    static final int SOFT_LEFT = -6;
    static final int SOFT_RIGHT = -7;
    /** The JAD the MIDlet starts with. */
    static String jad = "game.jad";

    /**
     * Starts the MIDlet (again, after it quit) and waits for its first screen, the language list.
     */
    static void start() {
        if (Display.midlet != null && !quit()) {
            ((GameMIDlet) Display.midlet).exit();
        }
        // The screen stack is static: the screens a test left behind go with its MIDlet.
        ((java.util.Vector) field(Dispatcher.class, "stack")).removeAllElements();
        Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system",
            "--propertiesjad", jad, "unnamed.GameMIDlet"});
        waitForScreen(217);
    }

    static boolean quit() {
        return MIDletBridge.getMIDletContext().isLauncher();
    }

    static void press(int key) {
        Display.canvas.keyPressed(key);
    }

    /**
     * The top screen, once the canvas thread has finished building it.
     */
    static BaseScreen screen() {
        synchronized (ScreenCanvas.lock) {
            return Dispatcher.current();
        }
    }

    /**
     * The id the current screen was opened with.
     */
    static int screenId() {
        BaseScreen s = screen();
        if (s instanceof IntroScreen || s instanceof VoyageScreen) {
            return ((Integer) field(s, "screenId")).intValue();
        }
        return s instanceof ResultScreen ? ((Integer) field(s, "screenType")).intValue() : -1;
    }

    static void waitForScreen(int id) {
        long end = System.currentTimeMillis() + 5000;
        while (screenId() != id && System.currentTimeMillis() < end) {
            sleep(20);
        }
        assertTrue("screen " + id + " expected, found " + screenId(), screenId() == id);
    }

    /**
     * From a fresh start to the welcome menu, with sound off.
     */
    static void toWelcome() {
        start();
        press(FIRE);
        waitForScreen(213);
        press(DOWN);
        press(FIRE);
        waitForScreen(201);
    }

    /**
     * From the welcome menu through a new game's choices: the scenario and nation with these menu
     * ids, the first skill and difficulty and the name "Aaaa", to the story (208).
     */
    static void newGame(int scenario, int nation) {
        toNameEntry(scenario, nation);
        for (int i = 0; i < 3; i++) {
            press(RIGHT);
        }
        press(FIRE);
        waitForScreen(207);
        press(FIRE);
        waitForScreen(208);
    }

    /**
     * From a fresh start through a new game (scenario 0, England) to the town of Port Royal.
     */
    static void toTown() {
        toWelcome();
        newGame(0, 1);
        BaseScreen story = screen();
        while (screen() == story || screen() instanceof SwordfightScreen) {
            press(FIRE);
        }
        waitForScreen(209);
        press(FIRE);
        press(FIRE);
        press(FIRE);
        assertTrue(screen() instanceof PlayScreen);
    }

    static void leaveTown() {
        highlight(0);
        press(FIRE);
        assertTrue(screen() instanceof ResumeScreen);
    }

    /**
     * From the town of toTown to sea, one tile south of Port Royal, and into the in-game menu.
     */
    static void toMenu() {
        toTown();
        leaveTown();
        step(DOWN);
        press(SOFT_RIGHT);
        waitForScreen(0);
    }

    /**
     * One step at sea, with the clock held inside the day so that no incident comes; a ship
     * sighted on the way is let pass.
     */
    static void step(int key) {
        Game.state.dayTicks = 0;
        press(key);
        if (screenId() == 12) {
            press(SOFT_RIGHT);
        }
    }

    /**
     * Sails up and down from the tile south of Port Royal until screen id opens, the clock held
     * inside the day.
     */
    static void sailUntil(int id) {
        for (int i = 0; screenId() != id; i++) {
            assertTrue("screen " + id + " expected, found " + screenId(), i < 300);
            Game.state.dayTicks = 0;
            press(i % 2 == 0 ? DOWN : UP);
        }
    }

    /**
     * The mode of the sea screen on show: 0 at sea, 1 and 2 in a battle; -1 for another screen.
     */
    static int seaMode() {
        BaseScreen s = screen();
        return s instanceof ResumeScreen ? ((Integer) field(s, "mode")).intValue() : -1;
    }

    /**
     * The text of the current screen's message box.
     */
    static String shownText() {
        return ((MessageBox) field(screen(), "messageBox")).text;
    }

    /**
     * Sets the opponent's skill of the duel on show: far below 0 the player wins, far above loses.
     */
    static void fixDuel(int skill) {
        try {
            Field f = SwordfightScreen.class.getDeclaredField("enemySkill");
            f.setAccessible(true);
            f.setInt(null, skill);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Fights the duel on show to its end, with the first sword where it offers a choice.
     */
    static void duel() {
        assertTrue(screen() instanceof SwordfightScreen);
        press(FIRE);
        press(FIRE);
        press(FIRE);
    }

    /**
     * Opens screen s over the current one, as the game's own code does, on the canvas's lock.
     */
    static void open(BaseScreen s, boolean push) {
        synchronized (ScreenCanvas.lock) {
            if (push) {
                Dispatcher.pushState(s);
            } else {
                Dispatcher.changeState(s);
            }
        }
    }

    /**
     * From the welcome menu to the name screen (206), as newGame.
     */
    static void toNameEntry(int scenario, int nation) {
        highlight(0);
        press(FIRE);
        waitForScreen(202);
        highlight(scenario);
        press(FIRE);
        waitForScreen(203);
        highlight(nation);
        press(FIRE);
        waitForScreen(204);
        press(FIRE);
        waitForScreen(205);
        press(FIRE);
        waitForScreen(206);
    }

    /**
     * Highlights the item with this id in the current screen's menu.
     */
    static void highlight(int id) {
        OptionMenu menu = menu();
        for (int i = 0; i < menu.items.size && menu.selected() != id; i++) {
            press(DOWN);
        }
        assertTrue("menu item " + id, menu.selected() == id);
    }

    /**
     * The current screen's menu.
     */
    static OptionMenu menu() {
        ObjectList widgets = screen().children;
        for (int i = widgets.size - 1; i >= 0; i--) {
            if (widgets.get(i) instanceof OptionMenu && ((Widget) widgets.get(i)).visible) {
                return (OptionMenu) widgets.get(i);
            }
        }
        throw new AssertionError("no menu");
    }

    static Object field(Object o, String name) {
        try {
            Class c = o instanceof Class ? (Class) o : o.getClass();
            while (true) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f.get(o);
                } catch (NoSuchFieldException ex) {
                    c = c.getSuperclass();
                    if (c == null) {
                        throw ex;
                    }
                }
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
            throw new RuntimeException(ex);
        }
    }
}
