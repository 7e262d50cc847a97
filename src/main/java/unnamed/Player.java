/*
 * Holds the whole state of one game as public fields that screens read and change directly;
 * ResumeScreen, for example, moves the ship, feeds the crew and marks visited ports here. Per-city
 * values sit in parallel arrays indexed by city number and sized MAX_CITIES. transfer walks every
 * field in one fixed order against a SaveFile, and the same call sequence both writes a game and
 * reads it back. A field missing from that list is neither saved nor restored, and moving a call
 * changes which saved value lands in which field.
 */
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
    /**
     * ResumeScreen sets this to 1 whenever it builds the sea view.
     */
    public int gameMode;
    public String duelIntro;
    /**
     * transfer keeps only whole thousands of this value, so anything below a thousand is dropped
     * by a save and load.
     */
    public long playTime;

    // Start record.
    public byte[] startTitle = new byte[20];
    public int gold;
    public byte shipType;
    /**
     * In a sea battle ResumeScreen takes the flagship's men as max(8, crew - 8 * shipCount + 8),
     * so 40 men in 3 ships fight with 24. Guns are then capped at a quarter of those men.
     */
    public int crew;
    /** Food stock in tons and 256ths of a ton; it lasts (food * 256 + foodFraction) / crew days. */
    public int food;
    /**
     * Kept between 0 and 255 by ResumeScreen.newDay, which subtracts one 256th per man each day
     * and splits the rest back out. With 10 tons, no fraction and 40 men, 2560 - 40 = 2520 gives
     * food 9, foodFraction 216, and 63 days left.
     */
    public int foodFraction;
    /**
     * At 1 or below, each new day at sea has a 1 in 30 chance of incident 5, or of incident 7 when
     * morale is exactly 0.
     */
    public byte morale;
    public int cannons;
    public byte rank;
    public byte reputation;
    public byte wealthLevel;
    public short[] cargo = new short[8];
    /** The ships: the type in the low four bits, damage marks above; shipCount are in use. */
    public short[] fleet = new short[9];
    /**
     * Also bounds reefShip, which is drawn as random(shipCount). ResumeScreen sends the player to
     * VoyageScreen 15 to pick a flagship only when more than one ship is in use.
     */
    public int shipCount;
    /**
     * Entry 0 is overwritten with the flagship's new damage marks each time a battle ends with a
     * margin below 30.
     */
    public byte[] fleetCondition = new byte[5];
    public byte[][] relations = new byte[4][4];
    /**
     * Drops by 15 when a battle is lost badly enough that the player's ship sinks.
     */
    public int health;
    public short startX;
    public short startY;
    /**
     * Set when the ship touches a town tile, when a ship is sighted (the town nearest the ship),
     * and on entering port. The fort battle reads its soldiers and guns through this index.
     */
    public int currentCity;
    public byte homeCity;
    public byte homeFaction;
    public int stepCount;

    // Cities.
    public int cityCount;
    public byte[] eveningTable = new byte[16];
    public byte[] morningTable = new byte[16];
    /**
     * enterTown sets bit 0x80 and clears bit 0x20 each time the player arrives in that port.
     */
    public short[] cityFlags = new short[MAX_CITIES];
    public short[] cityX = new short[MAX_CITIES];
    public short[] cityY = new short[MAX_CITIES];
    public short[] cityFaction = new short[MAX_CITIES];
    public short[] cityType = new short[MAX_CITIES];
    public short[] citySize = new short[MAX_CITIES];
    public short[] cityWealth = new short[MAX_CITIES];
    public short[] cityPopulation = new short[MAX_CITIES];
    /**
     * In a fort battle these soldiers become the foe's men and cityGuns the foe's guns, with the
     * foe's score based only on guns * 6.
     */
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
    /**
     * A nonzero fort makes an attack on the town a duel of kind 1; a zero fort makes it kind 2.
     */
    public short[] cityFort = new short[MAX_CITIES];
    public short[] cityHarbor = new short[MAX_CITIES];
    public short[] cityIcon = new short[MAX_CITIES];
    public short[] cityEvent = new short[MAX_CITIES];
    public byte[][] cityNames = new byte[MAX_CITIES][16];
    public short addressCount;
    /**
     * Starts empty; addressCount is saved as its own value just before the array.
     */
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
    /**
     * transfer saves all MAX_LOG rows of logEntries whatever this count is.
     */
    public int logCount;

    // At sea.
    public int shipX;
    public int shipY;
    public byte mapReturn;
    public int goods;
    public int sugar;
    public int capacity;
    public int captainAge;
    public int finalCaptainAge;
    /** Personal fortune, land (land * 50 acres) and marriage (above 0 when married). */
    public int fortune;
    public int land;
    public int marriage;
    /** Standing with each nation (and the pirates); below 0 that nation has a bounty on the player. */
    public byte[] factionStanding = new byte[5];
    /** Titles given by each nation, an index of rankTitles. */
    public byte[] factionTitles = new byte[4];
    public int standing;
    public float mood;
    public int titledNations;
    public int lifeRank;
    public boolean careerOver;

    /** Maps: 0 buried treasure, 1 a held relative, 2 a lost treasure. */
    public byte[] mapsHeld = new byte[3];
    public short[] mapX = new short[3];
    public short[] mapY = new short[3];
    public int[] mapCity = new int[3];
    public short[] mapSubject = new short[3];
    public byte chosenMap;

    // Quests.
    public short missionType;
    public short missionTarget;
    public int missionCity;
    public short missionPirate;
    public int missionFoeClass;
    /**
     * Starts at -1 in a new game rather than 0, and transfer carries whatever value it holds
     * through a save.
     */
    public int treasureFleetCity = -1;
    public int silverTrainCity = -1;
    public int treasureFleetTimer;
    public int silverTrainTimer;

    // Encounters and battles.
    public byte foeType;
    public byte foeClass;
    /**
     * A ship foe fights with strength * 5 men. Each attack lowers strength by random(guns / 4 +
     * 1), but never below 1.
     */
    public byte foeStrength;
    public byte foeCannons;
    public byte foeLevel;
    public byte foeCargoRange;
    public short foeGoldScale;
    public int foeOffset;
    /**
     * fight sets 0x10 on a decisive win, 0x20 before boarding and 0x30 on a narrow win that took
     * the ship.
     */
    public int foeMarks;
    /** Rows of 7 bytes: type, class (0-3 nations, 4 pirates), strength, cannons, level, gold
     * scale, cargo range; five rows a class, of rising strength. */
    public byte[] foeTable = new byte[25 * 7];
    public byte allegiance;
    public short prize;
    public byte prizeCount;
    public byte prizeMode;
    public boolean prizeFromEvent;
    public short[] hostages = new short[8];
    public byte escapingHostage;
    public int loreLock;
    public short extraCrew;
    public int wounds;
    public int eventsSeen;
    public int notoriety;
    /**
     * Reset to 0 by enterTown; newDay chooses incident 6 whenever this is a multiple of 60 and no
     * earlier case applied.
     */
    public int daysAtSea;
    public int battleScore;
    public int encounterTotal;
    /**
     * Set by newDay before it opens VoyageScreen 23: 3 or 4 when food runs out (3 with more than
     * one ship), 2 with 10 or 5 days' food left, 5 or 7 for low morale, 6 for the sixty-day check,
     * and 8 for a reef.
     */
    public int incident;
    public int strandedScreen;
    public int seasonClock;
    public int returnScreen;
    /**
     * Holds the battle's mode: 1 for a ship, 2 for a fort.
     */
    public int battleMode;
    public int fromTown;
    /**
     * Index of the ship struck in incident 8, from 0 to shipCount - 1.
     */
    public int reefShip;
    public int stage;
    public int stakeCount;
    public int relativesRescued;
    public byte swordChoice;
    /**
     * 0 means boarding a ship; 1 and 2 are attacks on a town with and without a fort.
     */
    public int duelKind;
    public String lastImage = "";
    public short[] portTension = new short[MAX_CITIES];
    public short[] portCooldown = new short[MAX_CITIES];
    /**
     * An attack on the town prepares the duel with garrison * 10 and garrison * 2.
     */
    public short[] portGarrison = new short[MAX_CITIES];
    public short[] portWealth = new short[MAX_CITIES];
    public short[] portDelay = new short[MAX_CITIES];

    // The tavern: dialogs 90 to 98 waiting to be shown, and their data.
    public boolean showScreen90;
    public boolean showScreen91;
    public boolean showScreen92;
    public boolean showScreen93;
    public boolean showScreen94;
    public boolean showScreen95;
    public boolean showScreen96;
    public boolean showScreen97;
    public boolean showScreen98;
    /** The barmaid of each city: affection, and the phase of her dialog. */
    public short[] barmaidAffection = new short[MAX_CITIES];
    public int barmaidPhase;
    /** Men offered by the recruits, the informant's city and price, the map seller's price. */
    public int recruitsOffered;
    public int informantCity;
    public int informantPrice;
    public int mapPrice;
    /** The nation whose title for the player the recruits call out. */
    public int recruitsNation;
    /** Relatives still held (1) by the villain, and the one he gives up. */
    public byte[] relativesHeld = new byte[4];
    public int sightedRelative;
    public int[] itemCounts = new int[MAX_CITIES];
    public int missionNation;
    public int mode;

    /**
     * Saves every field through f, or reads every field back: one list serves both ways, so saving
     * and loading cannot drift apart.
     */
    void transfer(SaveFile f) throws java.io.IOException {
        playerName = f.string(playerName);
        nameBytes = f.bytes(nameBytes);
        difficulty = (byte) f.value(difficulty);
        faction = (byte) f.value(faction);
        specialty = (byte) f.value(specialty);
        scenario = (byte) f.value(scenario);
        scenarioProgress = f.value(scenarioProgress);
        hintPage = f.value(hintPage);
        // Booleans travel as 1 or 0, and any nonzero value read back becomes true.
        gameStarted = f.value(gameStarted ? 1 : 0) != 0;
        gameMode = f.value(gameMode);
        duelIntro = f.string(duelIntro);
        // Saved as whole thousands and multiplied back in long arithmetic, so 61,500 is saved as
        // 61 and reloads as 61,000.
        playTime = f.value((int) (playTime / 1000)) * 1000L;
        startTitle = f.bytes(startTitle);
        gold = f.value(gold);
        shipType = (byte) f.value(shipType);
        crew = f.value(crew);
        food = f.value(food);
        foodFraction = f.value(foodFraction);
        morale = (byte) f.value(morale);
        cannons = f.value(cannons);
        rank = (byte) f.value(rank);
        reputation = (byte) f.value(reputation);
        wealthLevel = (byte) f.value(wealthLevel);
        cargo = f.shorts(cargo);
        fleet = f.shorts(fleet);
        shipCount = f.value(shipCount);
        fleetCondition = f.bytes(fleetCondition);
        // Each row of relations goes through as its own byte array, row 0 first.
        for (int i = 0; i < relations.length; i++) {
            relations[i] = f.bytes(relations[i]);
        }
        health = f.value(health);
        startX = (short) f.value(startX);
        startY = (short) f.value(startY);
        currentCity = f.value(currentCity);
        homeCity = (byte) f.value(homeCity);
        homeFaction = (byte) f.value(homeFaction);
        stepCount = f.value(stepCount);
        cityCount = f.value(cityCount);
        eveningTable = f.bytes(eveningTable);
        morningTable = f.bytes(morningTable);
        cityFlags = f.shorts(cityFlags);
        cityX = f.shorts(cityX);
        cityY = f.shorts(cityY);
        cityFaction = f.shorts(cityFaction);
        cityType = f.shorts(cityType);
        citySize = f.shorts(citySize);
        cityWealth = f.shorts(cityWealth);
        cityPopulation = f.shorts(cityPopulation);
        citySoldiers = f.shorts(citySoldiers);
        cityGuns = f.shorts(cityGuns);
        cityGold = f.shorts(cityGold);
        cityFood = f.shorts(cityFood);
        citySugar = f.shorts(citySugar);
        cityTobacco = f.shorts(cityTobacco);
        citySpice = f.shorts(citySpice);
        cityLuxuries = f.shorts(cityLuxuries);
        cityFoodPrice = f.shorts(cityFoodPrice);
        citySugarPrice = f.shorts(citySugarPrice);
        cityTobaccoPrice = f.shorts(cityTobaccoPrice);
        citySpicePrice = f.shorts(citySpicePrice);
        cityLuxuryPrice = f.shorts(cityLuxuryPrice);
        cityShipyard = f.shorts(cityShipyard);
        cityTavern = f.shorts(cityTavern);
        cityGovernor = f.shorts(cityGovernor);
        cityMerchant = f.shorts(cityMerchant);
        cityBank = f.shorts(cityBank);
        cityChurch = f.shorts(cityChurch);
        cityFort = f.shorts(cityFort);
        cityHarbor = f.shorts(cityHarbor);
        cityIcon = f.shorts(cityIcon);
        cityEvent = f.shorts(cityEvent);
        for (int i = 0; i < cityNames.length; i++) {
            cityNames[i] = f.bytes(cityNames[i]);
        }
        addressCount = (short) f.value(addressCount);
        addresses = f.chars(addresses);
        for (int i = 0; i < regionNames.length; i++) {
            regionNames[i] = f.bytes(regionNames[i]);
        }
        mapTiles = f.bytes(mapTiles);
        mapOriginX = (byte) f.value(mapOriginX);
        mapOriginY = (byte) f.value(mapOriginY);
        terrain = f.bytes(terrain);
        regionTypes = f.bytes(regionTypes);
        // Wind and current rows are interleaved: wind row 0, current row 0, wind row 1, current
        // row 1. Splitting them into two loops would change the layout.
        for (int i = 0; i < 2; i++) {
            windTable[i] = f.bytes(windTable[i]);
            currentTable[i] = f.bytes(currentTable[i]);
        }
        regionFlags = f.bytes(regionFlags);
        days = f.value(days);
        dayTicks = f.value(dayTicks);
        months = f.value(months);
        years = (byte) f.value(years);
        season = (byte) f.value(season);
        eventCursor = f.value(eventCursor);
        eveningHour = (byte) f.value(eveningHour);
        eveningValue = (byte) f.value(eveningValue);
        morningHour = (byte) f.value(morningHour);
        morningValue = (short) f.value(morningValue);
        questCities = f.bytes(questCities);
        questRewards = f.bytes(questRewards);
        questTypes = f.bytes(questTypes);
        // All MAX_LOG rows of three shorts each go before logCount, unused rows included.
        for (int i = 0; i < logEntries.length; i++) {
            logEntries[i] = f.shorts(logEntries[i]);
        }
        logCount = f.value(logCount);
        shipX = f.value(shipX);
        shipY = f.value(shipY);
        mapReturn = (byte) f.value(mapReturn);
        goods = f.value(goods);
        sugar = f.value(sugar);
        capacity = f.value(capacity);
        captainAge = f.value(captainAge);
        finalCaptainAge = f.value(finalCaptainAge);
        fortune = f.value(fortune);
        land = f.value(land);
        marriage = f.value(marriage);
        factionStanding = f.bytes(factionStanding);
        factionTitles = f.bytes(factionTitles);
        standing = f.value(standing);
        // Passed as the float's raw bits, so the exact value comes back rather than a rounded
        // integer.
        mood = Float.intBitsToFloat(f.value(Float.floatToIntBits(mood)));
        titledNations = f.value(titledNations);
        lifeRank = f.value(lifeRank);
        careerOver = f.value(careerOver ? 1 : 0) != 0;
        mapsHeld = f.bytes(mapsHeld);
        mapX = f.shorts(mapX);
        mapY = f.shorts(mapY);
        mapCity = f.ints(mapCity);
        mapSubject = f.shorts(mapSubject);
        chosenMap = (byte) f.value(chosenMap);
        missionType = (short) f.value(missionType);
        missionTarget = (short) f.value(missionTarget);
        missionCity = f.value(missionCity);
        missionPirate = (short) f.value(missionPirate);
        missionFoeClass = f.value(missionFoeClass);
        // Saved as ints, so a -1 start value survives the round trip unchanged.
        treasureFleetCity = f.value(treasureFleetCity);
        silverTrainCity = f.value(silverTrainCity);
        treasureFleetTimer = f.value(treasureFleetTimer);
        silverTrainTimer = f.value(silverTrainTimer);
        foeType = (byte) f.value(foeType);
        foeClass = (byte) f.value(foeClass);
        foeStrength = (byte) f.value(foeStrength);
        foeCannons = (byte) f.value(foeCannons);
        foeLevel = (byte) f.value(foeLevel);
        foeCargoRange = (byte) f.value(foeCargoRange);
        foeGoldScale = (short) f.value(foeGoldScale);
        foeOffset = f.value(foeOffset);
        foeMarks = f.value(foeMarks);
        foeTable = f.bytes(foeTable);
        allegiance = (byte) f.value(allegiance);
        prize = (short) f.value(prize);
        prizeCount = (byte) f.value(prizeCount);
        prizeMode = (byte) f.value(prizeMode);
        prizeFromEvent = f.value(prizeFromEvent ? 1 : 0) != 0;
        hostages = f.shorts(hostages);
        escapingHostage = (byte) f.value(escapingHostage);
        loreLock = f.value(loreLock);
        extraCrew = (short) f.value(extraCrew);
        wounds = f.value(wounds);
        eventsSeen = f.value(eventsSeen);
        notoriety = f.value(notoriety);
        daysAtSea = f.value(daysAtSea);
        battleScore = f.value(battleScore);
        encounterTotal = f.value(encounterTotal);
        incident = f.value(incident);
        strandedScreen = f.value(strandedScreen);
        seasonClock = f.value(seasonClock);
        returnScreen = f.value(returnScreen);
        battleMode = f.value(battleMode);
        fromTown = f.value(fromTown);
        reefShip = f.value(reefShip);
        stage = f.value(stage);
        stakeCount = f.value(stakeCount);
        relativesRescued = f.value(relativesRescued);
        swordChoice = (byte) f.value(swordChoice);
        duelKind = f.value(duelKind);
        lastImage = f.string(lastImage);
        portTension = f.shorts(portTension);
        portCooldown = f.shorts(portCooldown);
        portGarrison = f.shorts(portGarrison);
        portWealth = f.shorts(portWealth);
        portDelay = f.shorts(portDelay);
        showScreen90 = f.value(showScreen90 ? 1 : 0) != 0;
        showScreen91 = f.value(showScreen91 ? 1 : 0) != 0;
        showScreen92 = f.value(showScreen92 ? 1 : 0) != 0;
        showScreen93 = f.value(showScreen93 ? 1 : 0) != 0;
        showScreen94 = f.value(showScreen94 ? 1 : 0) != 0;
        showScreen95 = f.value(showScreen95 ? 1 : 0) != 0;
        showScreen96 = f.value(showScreen96 ? 1 : 0) != 0;
        showScreen97 = f.value(showScreen97 ? 1 : 0) != 0;
        showScreen98 = f.value(showScreen98 ? 1 : 0) != 0;
        // One affection value per city, while barmaidPhase just after is a single shared value.
        barmaidAffection = f.shorts(barmaidAffection);
        barmaidPhase = f.value(barmaidPhase);
        recruitsOffered = f.value(recruitsOffered);
        informantCity = f.value(informantCity);
        informantPrice = f.value(informantPrice);
        mapPrice = f.value(mapPrice);
        recruitsNation = f.value(recruitsNation);
        relativesHeld = f.bytes(relativesHeld);
        sightedRelative = f.value(sightedRelative);
        // An int array of MAX_CITIES, the only per-city table saved through ints apart from
        // mapCity.
        itemCounts = f.ints(itemCounts);
        missionNation = f.value(missionNation);
        // mode is the last value in the list, so a new field appended after it extends the layout
        // without shifting anything earlier.
        mode = f.value(mode);
    }
}
