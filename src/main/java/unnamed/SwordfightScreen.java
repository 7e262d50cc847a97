package unnamed;

/**
 * The sword duel, opened with the kind of duel after prepare sets it up; a later issue brings it
 * to life.
 */
public final class SwordfightScreen extends BaseScreen {
    public static boolean online;

    public SwordfightScreen(int kind) {
        super(null);
    }

    public static void prepare(int kind, int a, int b) {
    }
}
