package unnamed;

/**
 * The state of one game: the player, the world loaded from the data files and the log.
 */
public final class Player {
    /** Room for the cities of a scenario file. */
    public static final int MAX_CITIES = 48;
    /** Room for the log; when it is full the oldest row goes. */
    public static final int MAX_LOG = 64;

    // The player.
    public String playerName = "";
    public byte[] nameBytes = new byte[16];
    public byte difficulty;
    public byte faction;
    public byte specialty;
    public byte scenario;
    public int scenarioProgress;
    public int hintPage;
    public boolean gameStarted;
    public int gameMode;
    public String pendingMessage;
    public long playTime;

    // Start record.
    public byte[] startTitle = new byte[20];
    public int gold;
    public byte shipType;
    public byte shipCount;
    public int crew;
    public byte food;
    public byte morale;
    public byte cannons;
    public byte rank;
    public byte reputation;
    public byte wealthLevel;
    public short[] cargo = new short[8];
    public byte[] fleet = new byte[5];
    public byte[] fleetCondition = new byte[5];
    public byte[][] relations = new byte[4][4];
    public int health;
    public short startX;
    public short startY;
    public int currentCity;
    public byte homeCity;
    public byte homeFaction;
    public int stepCount;

    // Cities.
    public int cityCount;
    public byte[] eveningTable = new byte[16];
    public byte[] morningTable = new byte[16];
    public short[] cityFlags = new short[MAX_CITIES];
    public short[] cityX = new short[MAX_CITIES];
    public short[] cityY = new short[MAX_CITIES];
    public short[] cityFaction = new short[MAX_CITIES];
    public short[] cityType = new short[MAX_CITIES];
    public short[] citySize = new short[MAX_CITIES];
    public short[] cityWealth = new short[MAX_CITIES];
    public short[] cityPopulation = new short[MAX_CITIES];
    public short[] citySoldiers = new short[MAX_CITIES];
    public short[] cityGuns = new short[MAX_CITIES];
    public short[] cityGold = new short[MAX_CITIES];
    public short[] cityFood = new short[MAX_CITIES];
    public short[] citySugar = new short[MAX_CITIES];
    public short[] cityTobacco = new short[MAX_CITIES];
    public short[] citySpice = new short[MAX_CITIES];
    public short[] cityLuxuries = new short[MAX_CITIES];
    public short[] cityFoodPrice = new short[MAX_CITIES];
    public short[] citySugarPrice = new short[MAX_CITIES];
    public short[] cityTobaccoPrice = new short[MAX_CITIES];
    public short[] citySpicePrice = new short[MAX_CITIES];
    public short[] cityLuxuryPrice = new short[MAX_CITIES];
    public short[] cityShipyard = new short[MAX_CITIES];
    public short[] cityTavern = new short[MAX_CITIES];
    public short[] cityGovernor = new short[MAX_CITIES];
    public short[] cityMerchant = new short[MAX_CITIES];
    public short[] cityBank = new short[MAX_CITIES];
    public short[] cityChurch = new short[MAX_CITIES];
    public short[] cityFort = new short[MAX_CITIES];
    public short[] cityHarbor = new short[MAX_CITIES];
    public short[] cityIcon = new short[MAX_CITIES];
    public short[] cityEvent = new short[MAX_CITIES];
    public byte[][] cityNames = new byte[MAX_CITIES][16];
    public short addressCount;
    public char[] addresses = new char[0];

    // Scenario map.
    public byte[][] regionNames = new byte[8][16];
    public byte[] mapTiles = new byte[81];
    public byte mapOriginX;
    public byte mapOriginY;
    public byte[] terrain = new byte[154];
    public byte[] regionTypes = new byte[16];
    public byte[][] windTable = new byte[2][16];
    public byte[][] currentTable = new byte[2][16];
    public byte[] regionFlags = new byte[16];

    // Calendar and world.
    public int days;
    public int dayTicks;
    public int months;
    public byte years;
    public byte season;
    public int eventCursor;
    public byte eveningHour;
    public byte eveningValue;
    public byte morningHour;
    public short morningValue;
    public byte[] questCities = new byte[4];
    public byte[] questRewards = new byte[4];
    public byte[] questTypes = new byte[4];

    /** Log rows: [0] day, [1] kind (an index of GameStrings.logEntries), [2] its value. */
    public short[][] logEntries = new short[MAX_LOG][3];
    public int logCount;
}
