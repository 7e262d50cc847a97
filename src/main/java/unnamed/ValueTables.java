package unnamed;

/**
 * Screen positions: the letter slots and their cursors on the name screens, and the labels of
 * the plunder screen (VoyageScreen 26).
 */
public final class ValueTables {
    /** Ten 12-px name slots centred on the 176-px screen. */
    public static int[] nameLetterX = {28, 40, 52, 64, 76, 88, 100, 112, 124, 136};
    public static int[] nameCursorX = {30, 42, 54, 66, 78, 90, 102, 114, 126, 138};
    /** Fourteen 12-px sign-up slots. */
    public static int[] signUpLetterX = {4, 16, 28, 40, 52, 64, 76, 88, 100, 112, 124, 136, 148, 160};
    public static int[] signUpCursorX = {6, 18, 30, 42, 54, 66, 78, 90, 102, 114, 126, 138, 150, 162};
    /**
     * Plunder labels: 0 the gold taken, 1 take all, 2 and 3 the kept and left headings, then a
     * row of name, kept and left for each of four goods, 16 continue and 17 the room left.
     */
    public static int[] labelX = {10, 10, 90, 130, 10, 90, 130, 10, 90, 130, 10, 90, 130, 10, 90, 130, 10, 90};
    public static int[] labelY = {92, 108, 108, 108, 124, 124, 124, 140, 140, 140, 156, 156, 156, 172, 172, 172, 186, 186};
    public static int[] labelAlign = {0, 0, 1, 1, 0, 1, 1, 0, 1, 1, 0, 1, 1, 0, 1, 1, 0, 0};
    /** The column marker's top on each goods row. */
    public static int[] markerY = {128, 144, 160, 176};
}
