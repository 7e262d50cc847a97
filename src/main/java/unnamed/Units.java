package unnamed;

public final class Units {
    public static int magnitude(int v) {
        return Math.abs(v);
    }
}
