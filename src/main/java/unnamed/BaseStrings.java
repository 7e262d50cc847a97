/*
 * Holds every text the game shows and the names of the images and data files it loads, all as
 * public fields read through Game.text. The resource names and soft-key ids have their values
 * here; every text field starts as null until GameStrings assigns it. Format texts carry %s
 * markers, and callers such as App fill them one at a time, in order, with repeated
 * Formatter.replace calls, so the order of markers in a text must match the order of those calls.
 * keyLabel maps the soft-key ids to the first block of texts.
 */
package unnamed;

/**
 * The game's text set. GameStrings fills the text fields in its constructor; the fields that are
 * not texts (soft-key label ids, image names and data file names) hold their values here.
 */
public class BaseStrings {
    // Soft-key label ids: each names a text of the first block (textOk ... textDetails).
    public int keySelect = 0;
    /**
     * These are ids for keyLabel, not texts: keyBack 3 yields textBack, keyExit 5 yields
     * textQuitGame, keyMenu 7 yields textMenu.
     */
    public int keyBack = 3;
    public int keyExit = 5;
    public int keyMenu = 7;

    // Images.
    public String titleImage = "/title.png";
    public String factionImage = "/nations.png";
    public String specialtyImage = "/skills.png";
    public String flagImage = "/flag.png";
    public String portraitImage = "/portrait.png";
    public String cursorImage = "/cursor.png";
    public String hintImage = "/mate.png";
    public String mapImage = "/map.png";
    public String seaTilesImage = "/seatiles.png";
    /**
     * App's constructor loads this image once and sets ten frames on it, so the file must hold ten
     * frames.
     */
    public String compassImage = "/compass.png";
    public String markerImage = "/marker.png";
    public String shipImage = "/ship.png";
    public String escapeImage = "/scene.png";
    public String victoryImage = "/banner.png";
    /**
     * Five scene pictures name the same banner file, so editing that file changes all five, while
     * pointing one of these fields at a new file changes only its own scene.
     */
    public String digImage = "/banner.png";
    public String chestImage = "/banner.png";
    public String rivalWonImage = "/banner.png";
    public String rivalLostImage = "/banner.png";
    public String lostTreasureImage = "/banner.png";
    // Portraits, 32 x 40.
    public String portImage = "/portrait.png";
    public String nightfallImage = "/portrait.png";
    public String sinkingImage = "/portrait.png";
    public String prisonImage = "/portrait.png";
    public String maroonedImage = "/portrait.png";
    public String incidentImage = "/portrait.png";
    public String crewImage = "/portrait.png";
    public String sailorsImage = "/portrait.png";
    public String boardingDuelImage = "/portrait.png";
    public String townDuelImage = "/portrait.png";
    public String voyageEndImage = "/portrait.png";
    public String fortImage = "/portrait.png";
    public String giveTownImage = "/portrait.png";
    public String treasureImage = "/portrait.png";
    public String thanksImage = "/portrait.png";
    public String keeperImage = "/portrait.png";
    public String recruitsImage = "/portrait.png";
    public String informantImage = "/portrait.png";
    public String mapSellerImage = "/portrait.png";
    public String villainImage = "/portrait.png";
    public String deliveryImage = "/portrait.png";
    public String barmaidImage = "/portrait.png";

    // Data files.
    public String tileMapResource = "/seamap.bin";
    /**
     * App.startGame reads this with readFully into foeTable, so the file must hold at least
     * foeTable.length bytes; a shorter file raises EOFException, which startGame catches and
     * prints, and play goes on with whatever bytes were read.
     */
    public String foeFile = "/foes.bin";
    public String startLocationFile = "/starts.bin";
    public String scenarioMapFile = "/scenarios.bin";
    /**
     * There are six city files and six address files, as many as the start years App.startYear
     * chooses from by scenario % 6.
     */
    public String cityFile0 = "/cities0.bin";
    public String cityFile1 = "/cities1.bin";
    public String cityFile2 = "/cities2.bin";
    public String cityFile3 = "/cities3.bin";
    public String cityFile4 = "/cities4.bin";
    public String cityFile5 = "/cities5.bin";
    public String addressFile0 = "/addresses0.bin";
    public String addressFile1 = "/addresses1.bin";
    public String addressFile2 = "/addresses2.bin";
    public String addressFile3 = "/addresses3.bin";
    public String addressFile4 = "/addresses4.bin";
    public String addressFile5 = "/addresses5.bin";

    // Texts, in GameStrings' order.
    public String textOk, textReconsider, textCancel, textBack, textYes, textQuitGame, textPause,
        textMenu, textContinue, textDetails, textPressOk, textSoundOff, titleWelcome, titleSlogan,
        titleYouWant, menuNewGame, menuContinueGame, menuOptions, menuGuide, menuAbout, menuExit,
        eraTitle, eraSilverEmpire, eraSmugglersParadise, eraNewColonists, eraWarForProfit,
        eraHeroes, eraPiratesSunset, eraYear1560, eraYear1600, eraYear1620, eraYear1640,
        eraYear1660, eraYear1680, eraDescription1560, eraDescription1600, eraDescription1620,
        eraDescription1640, eraDescription1660, eraDescription1680, chooseNation, chooseSkill,
        skillFencing, skillCharm, skillNavigation, skillGunnery, skillMedicine, chooseDifficulty;
    public String[] difficultyNames;
    public String topTenTitle;
    public String[] topTenCategories;
    public String createCharacter, nameLengthHint, nameLengthError, nameInputNote, enterName,
        letterCountHint, letterCountErrorStart, letterCountErrorEnd;
    public String[] characterSummaries, skillDescriptions;
    public String confirmQuestion, confirmYes, confirmNo, introStory, introFleet, mateIdleWarning,
        nearestCity, headNorth, headNorthEast, headEast, headSouthEast, headSouth, headSouthWest,
        headWest, headNorthWest, farAway, fewDays;
    /**
     * Log rows pick a nation with v & 3, so only the first four nations are reached that way;
     * flags are indexed modulo 5 and need five entries.
     */
    public String[] nations, flags, flagsAlt;
    /**
     * townInfo and townInfoShort take five markers: name, nation, status, soldiers and population;
     * the two unknown-town texts take only the name.
     */
    public String townInfo, townInfoShort, townUnknown, townUnknownTitled;
    /**
     * portInfo picks the index: 2 by default, 3 when the city's wealth is 9 or more, 0 when its
     * nation has a negative relation with any nation, and 1 when its tension is above 20, each
     * later test overriding the earlier. For example, wealth 10 with tension 25 gives 1.
     */
    public String[] townStatus;
    public String arrivedAt;
    public String[] nationFlags, townActions;
    public String treasureFleetLooted, silverTrainLooted, governorGreeting, governorAllies,
        governorAlso, governorEnemies, governorPeriod, governorOrder, governorPirateCaught,
        governorPromotion, governorLandGrant, governorPrisonerRansomed, governorMissionFailed,
        governorMissionDone, governorMissionOffer, missionAccept, missionDecline, youPaid,
        agentEnglish, agentFrench, agentSpanish, agentDutch, amnestyOffer, missionCatchPirate,
        missionDeliverLetter, missionDeliverPapers, missionRescueSon, governorFamilyNews,
        romanceInterest, romanceDate, romancePropose, romanceInformant, romanceEvening,
        romanceRejected, romanceAccepted, romanceDuel, romanceWithdraw, romanceWedding, questFrom,
        questCatchPirate, questDeliverLetter, questDeliverPapers, questRescueSon, questReturnTo,
        questHandOverPirate, questSonReward, starvingDesertShip, starvingDesert, foodLow,
        shipHitReef, abandonShipCrew, abandonShipFleet, duelBoarding, duelWalls, duelMilitia,
        duelSneak, duelVillain, villainConfession, crewMutinyCoward, mateMoraleWarning,
        mateDivideWarning, fortFires, shipSunk, enemySurrenders, capturedCannons, pirateLabel,
        bountyHunterLabel, digNothing, familyReunion, digChest, digLostTreasure, leaveLabel,
        confirmDivide, confirmQuit, confirmDivideDetail, confirmQuitDetail, townLeave, townGovernor,
        townTavern, townTrade, townBank, townShipyard, tavernNews, tavernKeeperListens,
        tavernAmbitions, tavernRecentVisit, tavernRecentTitle, tavernRecentCapture,
        tavernRecentIntercept, tavernRecentSink, tavernRecentDuel, tavernRecentLostTreasure,
        tavernRecentBuriedTreasure, tavernRecentCrowns, tavernRecentAttackFailed,
        tavernRecentTreasureFleet, tavernRecentSilverTrain, tavernRecentRescue, tavernKeeperSilent,
        tavernKeeperHeard;
    /**
     * fameText indexes reputationLevels with notoriety / 4, capped at the last entry: notoriety 9
     * gives index 2. titleText indexes rankTitles directly by its pact argument, while log rows
     * take it modulo the array's length.
     */
    public String[] bountyOffers, reputationLevels, rankTitles, healthLevels;
    public String agentLabel, noTitle, relationWary, relationHostile, tavernRecruits, recruitAccept,
        recruitRefuse, barmaidAsks, barmaidDecline, barmaidDrink, barmaidEvening, barmaidInformant,
        barmaidNoNews, barmaidNews;
    /**
     * Log kind 26 picks a relative with v & 3, so four entries are needed.
     */
    public String[] shipTypes, relatives, ancientCivilizations;
    public String mapTo, mapNear, buriedTreasure;
    public String[] lostTreasures, tradeMenu;
    public String plunderedGold;
    public String[] plunderMenu;
    public String cargoSpace, sailorsJoin, sailorsTake, sailorsLeave, sailorsMissing,
        hostageEscaped, letterDelivered, papersDelivered, pirateDelivered, sonRescued,
        captiveDefiant, captiveTalks, treasureFleetAt, treasureFleetHome, silverTrainPeru,
        silverTrainAt, informantOffer, mapSellerOffer;
    /**
     * moodIndex clamps morale to 0..3, so four moods are enough.
     */
    public String[] crewMoods;
    public String daughterLabel, nieceLabel, wifeLabel, informantLabel, informantChat, divideShares,
        divideCaptainShare, divideParty, divideNewCrew, continuePiracy, considerRetiring,
        challengeDifficulty, forcedRetirement, shipyardGreeting, shipyardLeave, shipyardRepair,
        shipyardSellShip, shipyardSellCannons, shipyardNoRepair, shipyardRepairWhich,
        shipyardRepairCost, shipyardSellWhich, shipyardLastShip, shipyardSellPrice,
        shipyardNothingToSell, shipyardCannonsHowMany;
    /**
     * logText takes the month as (day % 360) / 30, an index from 0 to 11 for days that are not
     * negative, so twelve names are needed.
     */
    public String[] monthNames;
    public String mapResume, mapSoundOn, mapSoundOff, mapCaribbean, mapLog, mapChart, mapSave,
        mapMainMenu, logQuests, logTitle, logFleetInfo, logPartyStatus, logPersonal, logFleetStatus,
        logHostages, logClose, mapOptions, partyStatusFormat, personalStatusFormat, statusMarried,
        statusSingle, pirateSuffix;
    /**
     * captiveName takes the nation from bits 6 and 7 and the name from the low six bits modulo 16,
     * so each of the four name arrays needs sixteen entries; villainText also draws from
     * spanishNames. logEntries[0] is the date template with three markers (month, year, entry);
     * the other entries are indexed by the low six bits of a log row's kind.
     */
    public String[] spanishNames, englishNames, frenchNames, dutchNames, shipDamageLevels,
        logEntries;
    public String sailLookout, sailApproach, sailContinue, sailLooksLike, sailAvoid, sailFlag,
        sailChased, sailCatchingUp, sailAttack, battleReady, battleNightfall, battleEnemyEscaped,
        battlePlayerEscaped, battleEnemyExploded, battlePlayerSunk, battleCaptured, battleMarooned,
        duelStatusFormat;
    public String[] duelMoraleLevels, swordNames;
    /**
     * moreGames is the label App.getExtraLinkLabel returns for the page of more games.
     */
    public String duelSuitor, duelCaptain, duelGuard, duelOver, duelWon, duelLost, recordTitle,
        recordSubtitle, recordPressOk, escapeYoung, escapeWasted, escapeTooOld, escapeOneMoreVoyage,
        rescuedFromIsland, rescuedFromPrison, retireThoughts, retireSummary, retireNoTitle,
        retireTitle, retireAlso, retireStanding, retireIndent, standingCommon, standingObscure,
        standingOrdinary, standingTrusted, standingRespected, standingAdmired, standingImportant,
        standingVeryImportant, retireWealth, retireLand, wealthPenniless, wealthPoor, wealthModest,
        wealthComfortable, wealthWellOff, wealthRich, wealthVeryRich, retireReputation,
        captainTimid, captainCautious, captainCapable, captainBold, captainDaring, captainFearless,
        captainValiant, retireAge, retireFamilyRescued, retireInjuries, retireUnmarried,
        retireMarriedDaughter, retireMarriedNiece, retireMood, moodGrieving, moodLonely,
        moodPleasant, moodContent, moodJoyful, moodWitty, retireLastDays, lifeChancellor,
        lifeGovernorHouse, lifeActingGovernor, lifeGrandAdmiral, lifeBanker, lifeColonyOwner,
        lifeMerchant, lifeAdmiral, lifePlanter, lifeGuildMaster, lifeCouncilMember, lifeColonel,
        lifeShopkeeper, lifeMajor, lifeInnkeeper, lifeCaptain, lifeSergeant, lifeBartender,
        lifeSailor, lifeFarmer, lifeRogue, lifeScoundrel, lifeBeggar, lifePauper, lifeAltChancellor,
        lifeAltGovernorHouse, lifeAltActingGovernor, lifeAltGrandAdmiral, lifeAltBanker,
        lifeAltColonyOwner, lifeAltMerchant, lifeAltAdmiral, lifeAltPlanter, lifeAltGuildMaster,
        lifeAltCouncilMember, lifeAltColonel, lifeAltShopkeeper, lifeAltMajor, lifeAltInnkeeper,
        lifeAltCaptain, lifeAltSergeant, lifeAltBartender, lifeAltSailor, lifeAltFarmer,
        lifeAltRogue, lifeAltScoundrel, lifeAltBeggar, lifeAltPauper, uploadingScore, retireChoice,
        retireEnjoy, retireReturnToSea, thanksForPlaying, thanksSubtitle, guideIntro, warningTitle,
        warningOverwrite, warningDetail, townCaptured, townGuardWarning, townLootSome, townLootMany,
        townLootMost, townGiveTo, pressOkLand, pressOkSail, pressZeroSearch, aboutText,
        guideWelcome, guideOtherControls, guideSoftKeys, guideNumberKeys, exitToBrowser, moreGames,
        cargoLost, sellPrompt, nauticalMiles;
    public String[] countryNames;
    public String crewCountLabel;
    /** The sea battle's two sides (a stand-in's text, which GameStrings does not hold). */
    public String battleSides = "%s\n%s men, %s guns\n\n%s\n%s men, %s guns";

    /**
     * The text drawn for a soft-key label id, or null for -1 and unknown ids.
     */
    public String keyLabel(int id) {
        // Ids 0 to 9 follow the declaration order of the first text block, from textOk to
        // textDetails; a text still unassigned comes back as null just like an unknown id.
        switch (id) {
            case 0: return textOk;
            case 1: return textReconsider;
            case 2: return textCancel;
            case 3: return textBack;
            case 4: return textYes;
            case 5: return textQuitGame;
            case 6: return textPause;
            case 7: return textMenu;
            case 8: return textContinue;
            case 9: return textDetails;
            // Callers get null for -1 or any id above 9, and must treat that as a soft key with no
            // label.
            default: return null;
        }
    }
}
