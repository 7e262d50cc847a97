package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A window of the sea map. The map file holds its width and height (16-bit, little-endian) and
 * then one byte per tile, row by row: 0 and 1 water, 4 land, 6 + nation a town. Tiles outside
 * the map read as land.
 */
public final class TileMap {
    /** The window loaded last, whose towns Game.tileOwner tells. */
    static TileMap last;
    private int originX;
    private int originY;
    public int rows;
    public int columns;
    private byte[] tiles = new byte[0];

    /**
     * The window of the game's sea map that area covers.
     */
    static TileMap read(Bounds area) {
        TileMap map = new TileMap();
        try {
            DataInputStream in = new DataInputStream(TileMap.class.getResourceAsStream(Game.text.tileMapResource));
            map.load(in, area);
            in.close();
        } catch (IOException ex) {
            System.out.println("Error loading the sea map: " + ex);
        }
        return map;
    }

    /**
     * Reads the part of the map that area covers.
     */
    public void load(DataInputStream in, Bounds area) throws IOException {
        int width = Bytes.swapShort(in.readShort());
        int height = Bytes.swapShort(in.readShort());
        originX = area.x;
        originY = area.y;
        last = this;
        columns = area.width;
        rows = area.height;
        tiles = new byte[rows * columns];
        for (int i = 0; i < tiles.length; i++) {
            tiles[i] = 4;
        }
        byte[] line = new byte[width];
        for (int y = 0; y < height && y < area.y + rows; y++) {
            in.readFully(line);
            for (int c = 0; y >= area.y && c < columns; c++) {
                int x = area.x + c;
                if (x >= 0 && x < width) {
                    tiles[(y - area.y) * columns + c] = line[x];
                }
            }
        }
    }

    /**
     * The city on tile col, row of this window, or -1.
     */
    int owner(int col, int row) {
        Player p = Game.state;
        for (int i = 0; i < p.cityCount; i++) {
            if (p.cityX[i] == originX + col && p.cityY[i] == originY + row) {
                return i;
            }
        }
        return -1;
    }

    public int tileAt(int col, int row) {
        return tiles[row * columns + col] & 0xff;
    }

    public void set(int tile, int col, int row) {
        tiles[row * columns + col] = (byte) tile;
    }
}
