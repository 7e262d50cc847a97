package unnamed;

/**
 * Opened with a screen id; a later issue brings it to life.
 */
public final class PlayScreen extends BaseScreen {
    public PlayScreen(int id) {
        super(null);
    }
}
