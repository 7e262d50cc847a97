package unnamed;

import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * The game's shared objects and the helpers every screen uses.
 */
public final class Game {
    /** Name of the record store that holds the saved game. */
    static final String SAVE_STORE = "voyage-save";

    public static BaseStrings text;
    public static Player state;
    public static App app;
    public static int language;
    /** How much the foe reports tell; 3 adds the foe's traits. */
    public static int detailLevel;
    /** Soft-key label ids on show (see BaseStrings.keyLabel); -1 for none. */
    static int leftKey = -1;
    static int rightKey = -1;

    public static void setSoftKeys(int left, int right) {
        leftKey = left;
        rightKey = right;
        Display.refresh();
    }

    /**
     * The picture at this resource path; a missing one gives an empty image that draws nothing.
     */
    public static Image loadImage(String name) {
        try {
            return new Image(javax.microedition.lcdui.Image.createImage(name));
        } catch (IOException ex) {
            System.out.println("No image " + name);
            return new Image();
        }
    }

    public static boolean hasSavedGame() {
        String[] stores = RecordStore.listRecordStores();
        for (int i = 0; stores != null && i < stores.length; i++) {
            if (SAVE_STORE.equals(stores[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first of the count cities nearest to x, y.
     */
    public static int findCityAt(int x, int y, int count) {
        int best = 0;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            int d = Math.abs(state.cityX[i] - x) + Math.abs(state.cityY[i] - y);
            if (d < bestDistance) {
                best = i;
                bestDistance = d;
            }
        }
        return best;
    }

    /**
     * value in decimal; with grouping 1, thousands are separated by commas.
     */
    public static String formatNumber(int value, int grouping) {
        String digits = Integer.toString(Math.abs(value));
        if (grouping == 1) {
            StringBuffer b = new StringBuffer();
            for (int i = 0; i < digits.length(); i++) {
                if (i > 0 && (digits.length() - i) % 3 == 0) {
                    b.append(',');
                }
                b.append(digits.charAt(i));
            }
            digits = b.toString();
        }
        return value < 0 ? "-" + digits : digits;
    }

    /**
     * Starts a fresh game state; the player's name stays.
     */
    public static void resetState() {
        String name = state.playerName;
        state = new Player();
        state.playerName = name;
    }

    /**
     * Adds a log row of this kind and value, dated today; a full log drops its oldest row.
     */
    public static void addLogEntry(short kind, short value) {
        Player p = state;
        if (p.logCount == Player.MAX_LOG) {
            System.arraycopy(p.logEntries, 1, p.logEntries, 0, Player.MAX_LOG - 1);
            p.logEntries[Player.MAX_LOG - 1] = new short[3];
            p.logCount--;
        }
        p.logEntries[p.logCount][0] = (short) p.days;
        p.logEntries[p.logCount][1] = kind;
        p.logEntries[p.logCount][2] = value;
        p.logCount++;
    }

    public static void quit() {
        app.requestExit();
    }

    /**
     * The stored name of a city: 16 chars, zero-padded.
     */
    public static String placeName(int city) {
        return new String(state.cityNames[city]);
    }

    /**
     * The player's name.
     */
    public static String captainName() {
        return new String(state.nameBytes).trim();
    }

    public static String shipName() {
        return captainName();
    }

    /**
     * The player's health tier, an index of healthLevels: 3 ends the career.
     */
    public static int healthTier() {
        int h = state.health;
        return h >= 150 ? 0 : h >= 100 ? 1 : h >= 50 ? 2 : 3;
    }

    public static String titleName(int level) {
        return text.rankTitles[level];
    }

    /**
     * Pays price gold if the player has that much.
     */
    public static boolean pay(int price) {
        if (state.gold < price) {
            return false;
        }
        state.gold -= price;
        return true;
    }

    public static void adjustMorale(int change) {
        state.morale = (byte) Math.max(0, state.morale + change);
    }

    /**
     * The crew loses count men.
     */
    public static void loseCrew(int count) {
        state.crew = Math.max(1, state.crew - count);
    }

    /**
     * Recomputes the cargo room of the fleet after it changes: 2 + size per ship.
     */
    public static void updateCapacity() {
        int room = 0;
        for (int i = 0; i < state.shipCount; i++) {
            room += 2 + shipSize(state.fleet[i]);
        }
        state.capacity = room;
    }

    /**
     * A ship's type name; the type is the low four bits.
     */
    public static String shipTypeName(int ship, boolean plural) {
        return text.shipTypes[(ship & 0xf) % text.shipTypes.length];
    }

    /**
     * A ship's damage, from the marks above its type, or "" when it is whole.
     */
    public static String shipDamage(int ship, boolean plural) {
        int marks = (ship >> 4) & 0xf;
        return marks == 0 ? "" : " (" + text.shipDamageLevels[Math.min(marks, 4) - 1] + ")";
    }

    /**
     * A ship type's size class, 0 to 3.
     */
    public static int shipSize(int ship) {
        return (ship & 0xf) / 3;
    }

    public static String crewTrait(int type, boolean plural) {
        return text.crewMoods[type % text.crewMoods.length];
    }

    public static String crewAilment(int type, boolean plural) {
        return text.shipDamageLevels[type % text.shipDamageLevels.length];
    }

    public static String crewPortrait(int type, int frame) {
        return text.shipImage;
    }

    public static String groupPortrait(int nation, int frame) {
        return text.shipImage;
    }

    /**
     * The city on tile col, row of the tile map loaded last, or -1.
     */
    public static int tileOwner(int col, int row) {
        return TileMap.last.owner(col, row);
    }

    /**
     * Where the treasure fleet is said to be: a city of Spain.
     */
    public static String treasureHint() {
        return Formatter.replace(text.treasureFleetAt, "%s", placeName(spanishCity()).trim());
    }

    public static String treasureClue() {
        return Formatter.replace(text.silverTrainAt, "%s", placeName(spanishCity()).trim());
    }

    private static int spanishCity() {
        int city = app.random(state.cityCount);
        while (state.cityFaction[city] != 0) {
            city = (city + 1) % state.cityCount;
        }
        return city;
    }

    /**
     * Ends a career: the age it ended at, the fortune (the gold held), the number of titles held,
     * the life led from then on (lifeRank, an index of lifeFor's list, best first) from the
     * titles, the fortune and land, the deeds and the family rescued, and the mood (which
     * the report reads times 3) from the family rescued, the marriage and the titles.
     */
    public static void finalizeScore(boolean retiring) {
        Player p = state;
        p.finalCaptainAge = p.captainAge;
        p.fortune = p.gold;
        p.titledNations = 0;
        int titles = 0;
        for (int i = 0; i < p.factionTitles.length; i++) {
            if (p.factionTitles[i] != 0) {
                p.titledNations++;
            }
            titles += p.factionTitles[i];
        }
        int wealth = (int) Math.sqrt((p.fortune + p.land * 100) / 500);
        int deeds = titles * 2 + wealth + Math.min(5, p.notoriety / 4) + p.relativesRescued;
        p.lifeRank = Math.max(0, 23 - deeds);
        p.mood = (p.relativesRescued + p.marriage + p.titledNations) / 3.0f;
    }

    /**
     * The life a retired captain leads, from the best (0) to the poorest.
     */
    public static String lifeFor(int rank, int unused) {
        String[] lives = {text.lifeChancellor, text.lifeGovernorHouse, text.lifeActingGovernor,
            text.lifeGrandAdmiral, text.lifeBanker, text.lifeColonyOwner, text.lifeMerchant,
            text.lifeAdmiral, text.lifePlanter, text.lifeGuildMaster, text.lifeCouncilMember,
            text.lifeColonel, text.lifeShopkeeper, text.lifeMajor, text.lifeInnkeeper, text.lifeCaptain,
            text.lifeSergeant, text.lifeBartender, text.lifeSailor, text.lifeFarmer, text.lifeRogue,
            text.lifeScoundrel, text.lifeBeggar, text.lifePauper};
        return lives[Math.max(0, Math.min(rank, lives.length - 1))];
    }

    /**
     * The sea stand-in draws no wake behind the ship, so there is none to clear.
     */
    public static void clearTrail() {
    }
}
