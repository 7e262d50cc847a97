package unnamed;

/**
 * The welcome menu's link to more games; a later issue brings it to life.
 */
public final class ExtraScreen extends BaseScreen {
    public ExtraScreen() {
        super(null);
    }
}
