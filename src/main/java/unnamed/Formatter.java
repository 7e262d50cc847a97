package unnamed;

/**
 * Fills the %s placeholders of the texts, one call per value.
 */
public final class Formatter {
    /**
     * Replaces the first key in s with value.
     */
    public static String replace(String s, String key, String value) {
        return replace(s, key, value, false);
    }

    /**
     * Replaces the first key in s with value, or every key when all is set.
     */
    public static String replace(String s, String key, String value, boolean all) {
        StringBuffer out = new StringBuffer();
        int from = 0;
        int at;
        while ((at = s.indexOf(key, from)) >= 0) {
            out.append(s.substring(from, at)).append(value);
            from = at + key.length();
            if (!all) {
                break;
            }
        }
        return out.append(s.substring(from)).toString();
    }

    public static String replaceAll(String s, String key, String value) {
        return replace(s, key, value, true);
    }
}
