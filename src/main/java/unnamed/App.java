package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.media.Manager;

/**
 * The application object (Game.app): fonts, sound, random numbers and the game's life cycle.
 */
public final class App {
    public TextMetrics[] fonts = new TextMetrics[5];
    /** 0 sound off, 1 sound on. */
    public int soundMode;
    public int titleMusic = 0;
    public String serverUrl = "";
    public boolean sendPhone;
    public String variantCode = "";
    private final Random rnd = new Random();

    App() {
        Font font = TextRenderer.font;
        for (int i = 0; i < fonts.length; i++) {
            fonts[i] = new TextMetrics(font, 0);
        }
    }

    /**
     * A number from 0 to n - 1; 0 when n is not above 0.
     */
    public int random(int n) {
        return n > 0 ? rnd.nextInt(n) : 0;
    }

    /**
     * With sound on, plays a short tone for the tune: the game ships no audio files.
     */
    public void playMusic(final int tune, int loops, boolean restart) {
        if (soundMode == 0) {
            return;
        }
        new Thread() {
            public void run() {
                try {
                    Manager.playTone(72 + tune % 12, 150, 60);
                } catch (Throwable ex) {
                    System.out.println("No tone: " + ex);
                }
            }
        }.start();
    }

    public void stopMusic() {
    }

    /**
     * Ends the MIDlet.
     */
    public void requestExit() {
        stopMusic();
        ((GameMIDlet) Display.midlet).exit();
    }

    public boolean hasExtraLink() {
        return false;
    }

    public String getExtraLinkLabel() {
        return Game.text.moreGames;
    }

    /**
     * Adds a world-news row to the log: one of the news kinds 11 to 15 about a random city.
     */
    public void spawnEvent(boolean news) {
        Game.setStat((short) (random(5) + 11), (short) random(Game.state.cityCount - 1));
    }

    /**
     * Play begins in the town: the game clock runs from here.
     */
    public void startGame() {
        Game.state.gameMode = 0;
        Timer.start();
    }

    public void loadGame() {
    }

    /**
     * Stops the clock of any game before a new or loaded one takes its place.
     */
    public void prepareNewGame() {
        Timer.stop();
    }
}
