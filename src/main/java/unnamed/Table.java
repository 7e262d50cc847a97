package unnamed;

/**
 * Fixed game tables.
 */
public final class Table {
    /**
     * The start record (in the start location file) for [scenario][nation], in the nations' order
     * Spanish, English, French, Dutch; -1 where the scenario does not offer that nation. In 1560
     * the Dutch provinces were not yet free, so the first scenario has no Dutch start.
     */
    public static byte[][] startLocations = {
        {0, 1, 2, -1},
        {0, 1, 2, 3},
        {0, 1, 2, 3},
        {0, 1, 2, 3},
        {0, 1, 2, 3},
        {0, 1, 2, 3},
    };

    /**
     * For each log kind, the kind must be above its limit to be told as tavern news: visits (1)
     * and the blank kind 27 are left out.
     */
    public static int[] visibleLimits = new int[64];

    static {
        visibleLimits[1] = 1;
        visibleLimits[27] = 27;
    }
}
