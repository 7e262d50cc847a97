package unnamed;

/**
 * Global flags. busy shows the hourglass; it is set while a screen is being built.
 */
public final class Flags {
    public static boolean busy;
}
