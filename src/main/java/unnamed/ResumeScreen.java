package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the ship at sea. The sailing and sea-battle part of the game, a real-time game of
 * its own, is not part of this project; this screen keeps its place. It draws the sea around the
 * ship from the tile map, the way VoyageScreen 32 draws a treasure map. The direction keys sail
 * one tile over water, each step moving the calendar on; sailing into a town's tile enters the
 * town. The right soft key opens the in-game menu (VoyageScreen 0). Modes 1 and 2, the returns
 * from a sea battle, show the same sea.
 */
public final class ResumeScreen extends BaseScreen {
    /** What a town tile (6 to 17) that no city owns is drawn as: open land. */
    public static int[] tileCodes = {4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
    private Image tiles;
    private TileMap map;

    public ResumeScreen(int mode) {
        super(null);
        Flags.busy = true;
        Display.refresh();
    }

    public void buildScreen() {
        Game.setSoftKeys(-1, Game.text.nextKey);
        theme = 1;
        style.textColor = -1;
        style.opacity = 100;
        Game.state.gameMode = 1;
        tiles = Game.loadImage(Game.text.seaTilesImage);
        tiles.setFrameCount(tiles.height / 16);
        load();
        BaseScreen.hideHourglass();
    }

    /**
     * Loads the window of the map around the ship; the ship is on its middle tile.
     */
    private void load() {
        int w = Display.tilesWide() / 16;
        int h = Display.tilesHigh() / 16;
        map = new TileMap();
        try {
            DataInputStream in = new DataInputStream(getClass().getResourceAsStream(Game.text.tileMapResource));
            map.load(in, new Bounds(Game.state.shipX - w / 2, Game.state.shipY - h / 2, w + 1, h + 1));
            in.close();
        } catch (IOException ex) {
            System.out.println("Error loading the sea map: " + ex);
        }
    }

    public void paint(Graphics g) {
        for (int r = 0; r < map.rows; r++) {
            for (int c = 0; c < map.columns; c++) {
                int tile = map.tileAt(c, r);
                if (tile >= 6 && tile <= 17 && map.owner(c, r) == -1) {
                    tile = tileCodes[tile - 6];
                }
                tiles.draw(g, tile, c * 16, r * 16);
            }
        }
        int x = Display.tilesWide() / 32 * 16;
        int y = Display.tilesHigh() / 32 * 16;
        g.setColor(0x6b3f1d);
        g.fillTriangle(x + 1, y + 10, x + 15, y + 10, x + 8, y + 15);
        g.fillRect(x + 1, y + 9, 14, 2);
        g.setColor(0xffffff);
        g.fillTriangle(x + 7, y + 1, x + 7, y + 9, x + 2, y + 9);
        g.fillTriangle(x + 9, y + 2, x + 9, y + 9, x + 14, y + 9);
        drawFrame(g, 0, 0, Display.screenWidth, Display.displayHeight, false);
    }

    public void onKeyPressed(int key) {
        super.onKeyPressed(key);
        int dx = 0;
        int dy = 0;
        switch (key) {
            case 16384:
            case 536870912:
                dy = -1;
                break;
            case 1048576:
            case 1073741824:
                dy = 1;
                break;
            case 262144:
            case 268435456:
                dx = -1;
                break;
            case 65536:
            case 134217728:
                dx = 1;
                break;
            case 16777216:
                Dispatcher.pushState(new VoyageScreen(null, 0));
                return;
            default:
                return;
        }
        int col = Display.tilesWide() / 32 + dx;
        int row = Display.tilesHigh() / 32 + dy;
        int city = map.owner(col, row);
        Player p = Game.state;
        if (city >= 0) {
            // Into port: the town is known and visited from now on, and the log tells of it.
            p.currentCity = city;
            p.shipX = p.cityX[city];
            p.shipY = p.cityY[city];
            p.cityFlags[city] |= 0x80;
            p.cityFlags[city] &= ~0x20;
            p.dayCount = 0;
            Game.setStat((short) 1, (short) city);
            Dispatcher.changeState(new PlayScreen(70));
            return;
        }
        if (map.tileAt(col, row) <= 3) {
            p.shipX += dx;
            p.shipY += dy;
            Game.app.advanceDay(10);
            load();
        }
        repaint();
    }
}
