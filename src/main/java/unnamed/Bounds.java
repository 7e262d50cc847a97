package unnamed;

/**
 * A rectangle: a widget's place on the screen, or the part of a tile map to load.
 */
public final class Bounds {
    public int x;
    public int y;
    public int width;
    public int height;

    public Bounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
