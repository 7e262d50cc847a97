package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the ship at sea and for the sea battle. Sailing and the sea battle, a real-time
 * game of their own, are not part of this project; this screen keeps their place so that the
 * game's own screens around them run.
 *
 * Mode 0, the sea: the sea map around the ship, drawn from the tile map the way VoyageScreen 32
 * draws a treasure map. The direction keys sail one tile over water, each step moving the
 * calendar on; a new day feeds the crew and may bring an incident (VoyageScreen 23), and now and
 * then a ship is sighted (12). Sailing into a town's tile offers townActions, 0 digs at the
 * ship's place (5) and the right soft key opens the in-game menu (VoyageScreen 0).
 *
 * Modes 1 and 2, the battle with a ship (1) or with a town's fort (2): both sides are shown, and
 * attacking ends the battle at once, one roll weighted by the men, the guns and the foe's
 * strength deciding which of the code's endings follows; breaking off escapes (44).
 */
public final class ResumeScreen extends BaseScreen {
    /** What a town tile (6 to 17) that no city owns is drawn as: open land. */
    public static int[] tileCodes = {4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
    /** The code ScreenCanvas gives KEY_NUM0: dig at the ship's place. */
    static final int KEY_DIG = 0x200000;
    /** Set when a battle ends, so that the sea screen built next sees to the fleet's hands (48). */
    private static boolean afterBattle;
    private final int mode;
    private Image tiles;
    private TileMap map;
    private MessageBox messageBox;
    private OptionMenu menu;
    /** The battle: the men and guns of each side. */
    private int men;
    private int guns;
    private int foeMen;
    private int foeGuns;

    public ResumeScreen(int mode) {
        super(null);
        Flags.busy = true;
        Display.refresh();
        this.mode = mode;
    }

    public void buildScreen() {
        theme = 1;
        style.textColor = -1;
        style.flags = 65536;
        if (mode == 0) {
            buildSea();
        } else {
            buildBattle();
        }
        BaseScreen.hideHourglass();
    }

    private void buildSea() {
        Player p = Game.state;
        if (afterBattle) {
            afterBattle = false;
            // Only where the men can sail one ship, or 48 would give up every ship.
            if (p.crew >= 8 && ((p.shipCount << 3) > p.crew || p.shipCount > 8)) {
                Dispatcher.changeState(new VoyageScreen(null, 48));
                return;
            }
        }
        Game.setSoftKeys(-1, Game.text.keyMenu);
        style.opacity = 100;
        p.gameMode = 1;
        tiles = Game.loadImage(Game.text.seaTilesImage);
        tiles.setFrameCount(tiles.height / 16);
        load();
        messageBox = new MessageBox(this);
        messageBox.wrap = true;
        messageBox.style.font = Game.app.fonts[1];
        messageBox.setBounds(8, 120, 160, 72);
        messageBox.visible = false;
        menu = new OptionMenu(this);
        menu.setCircular(true);
        menu.setBounds(40, 104, 96, 88);
        menu.style.font = Game.app.fonts[1];
        menu.style.selectedColor = 0xFFFF0000;
        for (int i = 0; i < Game.text.townActions.length; i++) {
            menu.addItem(Game.text.townActions[i], i);
        }
        menu.visible = false;
    }

    private void buildBattle() {
        Player p = Game.state;
        BaseStrings t = Game.text;
        Game.setSoftKeys(t.keySelect, -1);
        style.opacity = 0;
        p.battleMode = mode;
        // The men and guns that VoyageScreen 15 counts ready on the flagship.
        men = Math.max(8, p.crew - 8 * p.shipCount + 8);
        guns = Math.max(1, Math.min(p.cannons, men / 4));
        String foe;
        if (mode == 1) {
            foe = Game.app.singularName(p.foeClass, p.foeType);
            foeMen = p.foeStrength * 5;
            foeGuns = p.foeCannons;
        } else {
            foe = Game.placeName(p.currentCity).trim();
            foeMen = p.citySoldiers[p.currentCity];
            foeGuns = p.cityGuns[p.currentCity];
        }
        String[] values = {Game.shipTypeName(p.fleet[0], false), "" + men, "" + guns, foe, "" + foeMen, "" + foeGuns};
        String s = t.battleSides;
        for (int i = 0; i < values.length; i++) {
            s = Formatter.replace(s, "%s", values[i]);
        }
        messageBox = new MessageBox(this);
        messageBox.wrap = true;
        messageBox.style.font = Game.app.fonts[1];
        messageBox.setBounds(8, 10, 160, 130);
        messageBox.setText(s);
        menu = new OptionMenu(this);
        menu.setCircular(true);
        menu.setBounds(8, 150, 160, 42);
        menu.style.font = Game.app.fonts[1];
        menu.style.selectedColor = 0xFFFF0000;
        menu.addItem(t.sailAttack, 0);
        menu.addItem(t.sailAvoid, 1);
        menu.layout();
        setFocus(menu);
        Game.app.playMusic(Game.app.battleTune, 0, false);
        style.opacity = 100;
    }

    /**
     * Loads the window of the map around the ship; the ship is on its middle tile.
     */
    private void load() {
        int w = Display.viewWidth() / 16;
        int h = Display.viewHeight() / 16;
        map = TileMap.read(new Bounds(Game.state.shipX - w / 2, Game.state.shipY - h / 2, w + 1, h + 1));
    }

    public void paint(Graphics g) {
        if (mode != 0) {
            super.paint(g);
            return;
        }
        for (int r = 0; r < map.rows; r++) {
            for (int c = 0; c < map.columns; c++) {
                int tile = map.tileAt(c, r);
                if (tile >= 6 && tile <= 17 && map.owner(c, r) == -1) {
                    tile = tileCodes[tile - 6];
                }
                tiles.draw(g, tile, c * 16, r * 16);
            }
        }
        int x = Display.viewWidth() / 32 * 16;
        int y = Display.viewHeight() / 32 * 16;
        g.setColor(0x6b3f1d);
        g.fillTriangle(x + 1, y + 10, x + 15, y + 10, x + 8, y + 15);
        g.fillRect(x + 1, y + 9, 14, 2);
        g.setColor(0xffffff);
        g.fillTriangle(x + 7, y + 1, x + 7, y + 9, x + 2, y + 9);
        g.fillTriangle(x + 9, y + 2, x + 9, y + 9, x + 14, y + 9);
        drawFrame(g, 0, 0, Display.screenWidth, Display.displayHeight, false);
        if (menu.visible) {
            menu.draw(g);
        }
        if (messageBox.visible) {
            messageBox.draw(g);
        }
    }

    public void onKeyPressed(int key) {
        super.onKeyPressed(key);
        boolean select = key == 131072 || key == 8388608 || key == 67108864;
        Player p = Game.state;
        if (mode != 0) {
            if (select) {
                fight(menu.selected() == 0);
            }
            return;
        }
        if (menu.visible) {
            if (select || key == 16777216 || key == 33554432) {
                townAction(select ? menu.selected() : 4);
            }
            repaint();
            return;
        }
        if (messageBox.visible) {
            // The fort opens fire: the battle with it, after choosing the flagship (15).
            if (select) {
                p.battleMode = 2;
                Dispatcher.changeState(p.shipCount > 1 ? (BaseScreen) new VoyageScreen(null, 15) : new ResumeScreen(2));
            }
            return;
        }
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
            case KEY_DIG:
                Dispatcher.pushState(new VoyageScreen(null, 5));
                return;
            default:
                return;
        }
        int col = Display.viewWidth() / 32 + dx;
        int row = Display.viewHeight() / 32 + dy;
        int city = map.owner(col, row);
        if (city >= 0) {
            p.currentCity = city;
            menu.layout();
            menu.visible = true;
            setFocus(menu);
        } else if (map.tileAt(col, row) <= 3) {
            p.shipX += dx;
            p.shipY += dy;
            int day = p.days;
            Game.app.advanceDay(10);
            load();
            if (p.days != day && newDay()) {
                return;
            }
            if (Game.app.random(8) == 0) {
                // A ship sighted in the waters of the nearest town.
                p.currentCity = Game.findCityAt(p.shipX, p.shipY, p.cityCount);
                Dispatcher.pushState(new VoyageScreen(null, 12));
                return;
            }
        }
        repaint();
    }

    /**
     * A new day at sea: the crew eats a day's food, and an incident that applies opens
     * VoyageScreen 23 over the sea. Answers whether one did.
     */
    private static boolean newDay() {
        Player p = Game.state;
        App app = Game.app;
        int food = Math.max(0, p.food * 256 + p.foodFraction - p.crew);
        p.food = food / 256;
        p.foodFraction = food % 256;
        int days = food / p.crew;
        if (food == 0) {
            p.incident = p.shipCount > 1 ? 3 : 4;
        } else if (days == 10 || days == 5) {
            p.incident = 2;
        } else if (p.morale <= 1 && app.random(30) == 0) {
            p.incident = p.morale == 0 ? 7 : 5;
        } else if (p.daysAtSea % 60 == 0) {
            p.incident = 6;
        } else if (app.random(150) == 0) {
            p.incident = 8;
            p.reefShip = app.random(p.shipCount);
        } else {
            return false;
        }
        Dispatcher.pushState(new VoyageScreen(null, 23));
        return true;
    }

    /**
     * The choice made on reaching a town: 0 sail into port, 1 enter the town, 2 attack it, 3 sneak
     * in, 4 leave.
     */
    private void townAction(int action) {
        Player p = Game.state;
        int city = p.currentCity;
        menu.visible = false;
        setFocus(null);
        switch (action) {
            case 0:
                if (p.factionStanding[p.cityFaction[city]] < 0) {
                    messageBox.setText(Game.text.fortFires);
                    messageBox.visible = true;
                } else {
                    enterTown(city);
                }
                break;
            case 1:
                enterTown(city);
                break;
            case 2:
                // Walls where the town has a fort; the duel is with a leader of its garrison.
                p.duelKind = p.cityFort[city] != 0 ? 1 : 2;
                SwordfightScreen.prepare(4, p.portGarrison[city] * 10, p.portGarrison[city] * 2);
                Dispatcher.changeState(new VoyageScreen(null, 31));
                break;
            case 3:
                if (Game.app.random(3) == 0) {
                    Dispatcher.changeState(new VoyageScreen(null, 42));
                } else {
                    enterTown(city);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Into port: the town is known and visited from now on, the log tells of it, and it opens.
     */
    static void enterTown(int city) {
        Player p = Game.state;
        p.currentCity = city;
        p.shipX = p.cityX[city];
        p.shipY = p.cityY[city];
        p.cityFlags[city] |= 0x80;
        p.cityFlags[city] &= ~0x20;
        p.daysAtSea = 0;
        Game.addLogEntry((short) 1, (short) city);
        Dispatcher.changeState(new PlayScreen(70));
    }

    /**
     * Ends the battle: breaking off escapes, an attack is decided by one roll.
     */
    private void fight(boolean attack) {
        Player p = Game.state;
        App app = Game.app;
        afterBattle = true;
        if (!attack) {
            Game.loseCrew(app.random(foeGuns / 2 + 1));
            Dispatcher.changeState(new VoyageScreen(null, 44));
            return;
        }
        int ours = men + guns * 4 + app.random(100) + (p.specialty == 3 ? 20 : 0);
        int theirs = (mode == 1 ? foeMen + foeGuns * 4 : foeGuns * 6) + app.random(100);
        int d = ours - theirs;
        Game.loseCrew(app.random(foeGuns + 1) + 1);
        p.foeStrength = (byte) Math.max(1, p.foeStrength - app.random(guns / 4 + 1));
        int next;
        if (d < (mode == 1 ? -30 : -20)) {
            // Our ship sinks, and the captain is wounded.
            p.health -= 15;
            next = 19;
        } else if (mode == 2) {
            next = d >= 20 ? 47 : 16;
        } else if (d >= 60) {
            p.foeMarks = 0x10;
            next = 45;
        } else if (d >= 30) {
            // Boarding: the duel with the foe's captain (kind 1).
            p.foeMarks = 0x20;
            p.duelKind = 0;
            SwordfightScreen.prepare(1, foeMen, p.foeLevel * 3);
            next = 31;
        } else if (d >= 0 && app.random(2) == 0) {
            p.foeMarks = 0x30;
            next = 45;
        } else if (d >= 0) {
            Game.addLogEntry((short) 5, (short) (p.foeType + (p.foeClass << 4)));
            next = 18;
        } else {
            next = app.random(2) == 0 ? 17 : 16;
        }
        if (d < 30) {
            int marks = Math.min(4, ((p.fleet[0] >> 4) & 0xf) + 1);
            p.fleet[0] = (short) ((p.fleet[0] & 0xf) | (marks << 4));
            p.fleetCondition[0] = (byte) marks;
        }
        Dispatcher.changeState(new VoyageScreen(null, next));
    }
}
