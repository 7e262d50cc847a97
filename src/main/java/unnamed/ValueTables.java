package unnamed;

/**
 * Screen positions: the letter slots and their cursors on the name screens.
 */
public final class ValueTables {
    /** Ten 12-px name slots centred on the 176-px screen. */
    public static int[] nameLetterX = {28, 40, 52, 64, 76, 88, 100, 112, 124, 136};
    public static int[] nameCursorX = {30, 42, 54, 66, 78, 90, 102, 114, 126, 138};
    /** Fourteen 12-px sign-up slots. */
    public static int[] signUpLetterX = {4, 16, 28, 40, 52, 64, 76, 88, 100, 112, 124, 136, 148, 160};
    public static int[] signUpCursorX = {6, 18, 30, 42, 54, 66, 78, 90, 102, 114, 126, 138, 150, 162};
}
