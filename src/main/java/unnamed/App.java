package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.media.Manager;
import javax.microedition.rms.RecordStore;

/**
 * The application object (Game.app): fonts, sound, random numbers and the game's life cycle.
 */
public final class App {
    public TextMetrics[] fonts = new TextMetrics[5];
    /** 0 sound off, 1 sound on. */
    public int soundMode;
    public int titleMusic = 0;
    public int battleTune = 1;
    public int incidentTune = 2;
    public int menuTune = 3;
    public int portTune = 4;
    public int duelTune = 5;
    /** The tavern's tune. */
    public int tavernTune = 6;
    /** Frame 9 marks the spot on a treasure map. */
    public Image compassImage;
    public String serverUrl = "";
    public boolean sendPhone;
    public String variantCode = "";
    private final Random rnd = new Random();

    App() {
        Font font = TextRenderer.font;
        for (int i = 0; i < fonts.length; i++) {
            fonts[i] = new TextMetrics(font, 0);
        }
        compassImage = Game.loadImage(Game.text.compassImage);
        compassImage.setFrameCount(10);
    }

    /**
     * A number from 0 to n - 1; 0 when n is not above 0.
     */
    public int random(int n) {
        return n > 0 ? rnd.nextInt(n) : 0;
    }

    /**
     * With sound on, plays a short tone for the tune: the game ships no audio files.
     */
    public void playMusic(final int tune, int loops, boolean restart) {
        if (soundMode == 0) {
            return;
        }
        new Thread() {
            public void run() {
                try {
                    Manager.playTone(72 + tune % 12, 150, 60);
                } catch (Throwable ex) {
                    System.out.println("No tone: " + ex);
                }
            }
        }.start();
    }

    public void stopMusic() {
    }

    /**
     * Ends the MIDlet.
     */
    public void requestExit() {
        stopMusic();
        ((GameMIDlet) Display.midlet).exit();
    }

    /** The application property (JAD) that holds the address of the page of more games. */
    static final String EXTRA_LINK = "More-Games-URL";

    public boolean hasExtraLink() {
        return Display.midlet.getAppProperty(EXTRA_LINK) != null;
    }

    public String getExtraLinkLabel() {
        return Game.text.moreGames;
    }

    /**
     * Hands the page of more games to the phone and ends the game, as the question before it says.
     */
    void openExtraLink() {
        try {
            Display.midlet.platformRequest(Display.midlet.getAppProperty(EXTRA_LINK));
        } catch (Exception ex) {
            System.out.println("No browser: " + ex);
        }
        requestExit();
    }

    /**
     * Adds a world-news row to the log: one of the news kinds 11 to 15 about a random city.
     */
    public void spawnEvent(boolean news) {
        Game.addLogEntry((short) (random(5) + 11), (short) random(Game.state.cityCount - 1));
    }

    /**
     * Play begins in the town of the start city, with the ship of the start record; each nation
     * meets the player as it stands with the player's nation, the family the story tells of is
     * still held, and the game clock runs from here.
     */
    public void startGame() {
        Player p = Game.state;
        p.gameMode = 0;
        p.shipCount = 0;
        while (p.shipCount < 5 && p.fleet[p.shipCount] >= 0) {
            p.shipCount++;
        }
        Game.updateCapacity();
        for (int n = 0; n < 4; n++) {
            p.factionStanding[n] = p.relations[p.faction][n];
        }
        p.factionStanding[p.faction] = 2;
        for (int i = 0; i < p.relativesHeld.length; i++) {
            p.relativesHeld[i] = 1;
        }
        // What a town has to lose when it is sacked: its wealth, its goods and its garrison.
        for (int i = 0; i < p.cityCount; i++) {
            p.portWealth[i] = p.cityWealth[i];
            p.portTension[i] = p.cityWealth[i];
            p.portGarrison[i] = (short) (p.citySoldiers[i] / 50);
        }
        try {
            DataInputStream in = new DataInputStream(getClass().getResourceAsStream(Game.text.foeFile));
            in.readFully(p.foeTable);
            in.close();
        } catch (Exception ex) {
            System.out.println("Error loading the foes: " + ex);
        }
        Timer.start();
    }

    /**
     * Moves the calendar on by ticks; 30 ticks make a day, 360 days a year.
     */
    public void advanceDay(int ticks) {
        Player p = Game.state;
        p.dayTicks += ticks;
        while (p.dayTicks >= 30) {
            p.dayTicks -= 30;
            p.days++;
            p.daysAtSea++;
            if (p.days % 360 == 0) {
                // A year older, and worn down by it.
                p.captainAge++;
                p.health -= 10;
            }
        }
        p.months = p.days / 30;
        p.years = (byte) (p.days / 360);
    }

    /**
     * The log row idx as text; mode 0 puts the date in front.
     */
    public String logText(int mode, int idx) {
        short[] row = Game.state.logEntries[idx];
        int kind = row[1] & 0x3f;
        int v = row[2];
        BaseStrings t = Game.text;
        String s = t.logEntries[kind];
        switch (kind) {
            case 2:
                s = Formatter.replace(s, "%s", t.nations[v & 3]);
                s = Formatter.replace(s, "%s", t.rankTitles[(v >> 2) % t.rankTitles.length]);
                break;
            case 30:
                s = Formatter.replace(s, "%s", captiveName(v & 0xff));
                s = Formatter.replace(s, "%s", Game.placeName((v >> 8) % Game.state.cityCount).trim());
                break;
            case 4:
            case 5:
            case 6:
                s = Formatter.replace(s, "%s", t.flags[(v >> 4) % 5]);
                s = Formatter.replace(s, "%s", Game.shipTypeName(v & 0xf, false));
                break;
            case 10:
                s = Formatter.replace(s, "%s", t.nations[v & 3]);
                break;
            case 16:
            case 17:
            case 18:
                s = Formatter.replace(s, "%s", t.nations[(v >> 2) & 3]);
                s = Formatter.replace(s, "%s", t.nations[v & 3]);
                break;
            case 19:
                s = Formatter.replace(s, "%s", t.nations[v & 3]);
                s = Formatter.replace(s, "%s", Game.placeName((v >> 2) % Game.state.cityCount).trim());
                break;
            case 22:
                s = Formatter.replace(s, "%s", Game.placeName((v >> 2) % Game.state.cityCount).trim());
                s = Formatter.replace(s, "%s", t.nations[v & 3]);
                break;
            case 26:
                s = Formatter.replace(s, "%s", t.relatives[v & 3]);
                break;
            default:
                while (s.indexOf("%s") >= 0) {
                    s = Formatter.replace(s, "%s", Game.placeName(v % Game.state.cityCount).trim());
                }
                break;
        }
        if (mode != 0) {
            return s;
        }
        String date = Formatter.replace(t.logEntries[0], "%s", t.monthNames[(row[0] % 360) / 30]);
        date = Formatter.replace(date, "%s", Integer.toString(startYear() + row[0] / 360));
        return Formatter.replace(date, "%s", s);
    }

    private static int startYear() {
        int[] years = {1560, 1600, 1620, 1640, 1660, 1680};
        return years[Game.state.scenario % years.length];
    }

    /**
     * What is known of a city: mode 1 the short form of the map, mode 0 the full one; an unknown
     * city (flag 0x80 clear) shows only its name.
     */
    public String portInfo(int city, int mode) {
        Player p = Game.state;
        BaseStrings t = Game.text;
        String name = Game.placeName(city).trim();
        if ((p.cityFlags[city] & 0x80) == 0) {
            return Formatter.replace(mode == 1 ? t.townUnknown : t.townUnknownTitled, "%s", name);
        }
        int nation = p.cityFaction[city];
        int status = 2;
        if (p.cityWealth[city] >= 9) {
            status = 3;
        }
        for (int n = 0; n < 4; n++) {
            if (p.relations[nation][n] < 0) {
                status = 0;
            }
        }
        if (p.portTension[city] > 20) {
            status = 1;
        }
        String s = Formatter.replace(mode == 1 ? t.townInfoShort : t.townInfo, "%s", name);
        s = Formatter.replace(s, "%s", t.nations[nation]);
        s = Formatter.replace(s, "%s", t.townStatus[status]);
        s = Formatter.replace(s, "%s", Integer.toString(p.citySoldiers[city]));
        return Formatter.replace(s, "%s", Integer.toString(p.cityPopulation[city]));
    }

    /**
     * The player's fame, from the deeds counted in notoriety.
     */
    public String fameText() {
        String[] levels = Game.text.reputationLevels;
        return levels[Math.min(levels.length - 1, Game.state.notoriety / 4)];
    }

    /**
     * The crew's mood: morale held to 0..3, an index of crewMoods.
     */
    public int moodIndex() {
        return Math.max(0, Math.min(3, Game.state.morale));
    }

    /**
     * A nation's title for the player, such as "英国 少尉".
     */
    public String titleText(int nation, int pact) {
        return Game.text.nations[nation] + " " + Game.text.rankTitles[pact];
    }

    /**
     * The name of a captive or treasure: the nation in bits 6-7, the name in the low six bits.
     */
    public String captiveName(int value) {
        BaseStrings t = Game.text;
        String[][] names = {t.spanishNames, t.englishNames, t.frenchNames, t.dutchNames};
        return names[(value >> 6) & 3][(value & 0x3f) % 16];
    }

    /**
     * Standing with the player's own nation moves by change.
     */
    public void adjustRelations(int change) {
        Game.state.factionStanding[Game.state.faction] += change;
    }

    public void endBattle() {
        Game.state.battleScore = 0;
        Game.state.fromTown = 0;
    }

    /**
     * The fleet loses ship number i.
     */
    public void loseShip(int i) {
        Player p = Game.state;
        for (int k = i; k + 1 < p.fleet.length; k++) {
            p.fleet[k] = p.fleet[k + 1];
        }
        p.fleet[p.fleet.length - 1] = 0;
        p.shipCount = Math.max(0, p.shipCount - 1);
        Game.updateCapacity();
    }

    /**
     * A captain who goes back to sea after thinking of retiring rests a while first.
     */
    public void retire() {
        Game.state.health = Math.min(200, Game.state.health + 50);
    }

    /**
     * The season's end: the crew's mood settles back to content.
     */
    public void settleSeason(int unused) {
        Game.state.morale = (byte) Math.max(Game.state.morale, 2);
    }

    /**
     * Saves the whole game state in the record store.
     */
    public void saveAll() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            Game.state.transfer(new SaveFile(new DataOutputStream(bytes), null));
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(Game.SAVE_STORE, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception ex) {
            System.out.println("Save failed: " + ex);
        }
    }

    /**
     * Reads the saved game state back.
     */
    public void loadGame() {
        try {
            RecordStore store = RecordStore.openRecordStore(Game.SAVE_STORE, false);
            byte[] data = store.getRecord(1);
            store.closeRecordStore();
            Player p = new Player();
            p.transfer(new SaveFile(null, new DataInputStream(new ByteArrayInputStream(data))));
            Game.state = p;
        } catch (Exception ex) {
            System.out.println("Load failed: " + ex);
        }
    }

    /**
     * A ship as the log tells of it: its nation's flag and its type.
     */
    public String singularName(int nation, int type) {
        return Game.text.flags[nation % 5] + " " + Game.shipTypeName(type, false);
    }

    public String pluralName(int nation, int type) {
        return singularName(nation, type);
    }

    public String localName(int nation, int type) {
        return singularName(nation, type);
    }

    /**
     * The villain who holds the relative sightedRelative: his name, or (for the duel) the whole
     * sighting.
     */
    public String villainText(boolean nameOnly) {
        String name = Game.text.spanishNames[(Game.state.sightedRelative * 4 + 1) % 16];
        return nameOnly ? name : Formatter.replace(Game.text.duelVillain, "%s", name);
    }

    /**
     * Gives the player map m (0 buried treasure, 1 where a relative is held, 2 the lost treasure
     * of the civilization the reunited relative tells of) and opens it: the spot lies a few tiles
     * from a random city, within two tiles of water, so that the ship can reach it.
     */
    public void giveMap(int m) {
        Player p = Game.state;
        int city = random(p.cityCount);
        TileMap map = TileMap.read(new Bounds(p.cityX[city] - 6, p.cityY[city] - 6, 13, 13));
        int x;
        int y;
        do {
            x = random(9) + 2;
            y = random(9) + 2;
        } while (!nearWater(map, x, y));
        p.mapsHeld[m] = 1;
        p.mapCity[m] = city;
        p.mapX[m] = (short) (p.cityX[city] + x - 6);
        p.mapY[m] = (short) (p.cityY[city] + y - 6);
        p.mapSubject[m] = (short) (m == 1 ? p.sightedRelative : m == 2 ? p.relativesRescued : random(4));
        p.chosenMap = (byte) m;
    }

    private static boolean nearWater(TileMap map, int col, int row) {
        for (int r = row - 2; r <= row + 2; r++) {
            for (int c = col - 2; c <= col + 2; c++) {
                if (map.tileAt(c, r) <= 3) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Called before the keeper tells of bounties; the standings change only through the player's
     * deeds, so there is nothing to bring up to date.
     */
    public void update() {
    }

    public void clearSave() {
        try {
            RecordStore.deleteRecordStore(Game.SAVE_STORE);
        } catch (Exception ex) {
            // No save to clear.
        }
    }

    /**
     * Stops the clock of any game before a new or loaded one takes its place.
     */
    public void prepareNewGame() {
        Timer.stop();
    }
}
