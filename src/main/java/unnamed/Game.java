package unnamed;

import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * The game's shared objects and the helpers every screen uses.
 */
public final class Game {
    /** Name of the record store that holds the saved game. */
    static final String SAVE_STORE = "voyage-save";

    public static BaseStrings text;
    public static Player state;
    public static App app;
    public static int language;
    /** Soft-key label ids on show (see BaseStrings.keyLabel); -1 for none. */
    static int leftKey = -1;
    static int rightKey = -1;

    public static void setSoftKeys(int left, int right) {
        leftKey = left;
        rightKey = right;
        Display.refresh();
    }

    /**
     * The picture at this resource path; a missing one gives an empty image that draws nothing.
     */
    public static Image loadImage(String name) {
        try {
            return new Image(javax.microedition.lcdui.Image.createImage(name));
        } catch (IOException ex) {
            System.out.println("No image " + name);
            return new Image();
        }
    }

    public static boolean hasSavedGame() {
        String[] stores = RecordStore.listRecordStores();
        for (int i = 0; stores != null && i < stores.length; i++) {
            if (SAVE_STORE.equals(stores[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first of the count cities nearest to x, y.
     */
    public static int findCityAt(int x, int y, int count) {
        int best = 0;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            int d = Math.abs(state.cityX[i] - x) + Math.abs(state.cityY[i] - y);
            if (d < bestDistance) {
                best = i;
                bestDistance = d;
            }
        }
        return best;
    }

    /**
     * value in decimal; with grouping 1, thousands are separated by commas.
     */
    public static String formatNumber(int value, int grouping) {
        String digits = Integer.toString(Math.abs(value));
        if (grouping == 1) {
            StringBuffer b = new StringBuffer();
            for (int i = 0; i < digits.length(); i++) {
                if (i > 0 && (digits.length() - i) % 3 == 0) {
                    b.append(',');
                }
                b.append(digits.charAt(i));
            }
            digits = b.toString();
        }
        return value < 0 ? "-" + digits : digits;
    }

    /**
     * Starts a fresh game state; the player's name stays.
     */
    public static void resetState() {
        String name = state.playerName;
        state = new Player();
        state.playerName = name;
    }

    /**
     * Adds a log row of this kind and value, dated today; a full log drops its oldest row.
     */
    public static void setStat(short kind, short value) {
        Player p = state;
        if (p.logCount == Player.MAX_LOG) {
            System.arraycopy(p.logEntries, 1, p.logEntries, 0, Player.MAX_LOG - 1);
            p.logEntries[Player.MAX_LOG - 1] = new short[3];
            p.logCount--;
        }
        p.logEntries[p.logCount][0] = (short) p.days;
        p.logEntries[p.logCount][1] = kind;
        p.logEntries[p.logCount][2] = value;
        p.logCount++;
    }

    public static void quit() {
        app.requestExit();
    }
}
