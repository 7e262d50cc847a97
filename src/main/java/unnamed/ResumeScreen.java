package unnamed;

/**
 * Opened with a screen id; a later issue brings it to life.
 */
public final class ResumeScreen extends BaseScreen {
    public ResumeScreen(int id) {
        super(null);
    }
}
