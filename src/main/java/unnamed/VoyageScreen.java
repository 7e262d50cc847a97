package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

// Voyage screens: one instance per screen id. Each screen builds its widgets in
// buildScreen() and reacts to keys in onKeyPressed(); the treasure map (32) also
// paints its own tiles in paint().
public final class VoyageScreen extends BaseScreen {

    private TextLabel titleLabel;
    private TextLabel subtitleLabel;
    private TextLabel footerLabel;
    private TextLabel[] plunderLabels;  // plunder-split labels (index 17 = room left)
    private MessageBox messageBox;
    private OptionMenu optionMenu;
    private ImageBox pictureBox;
    private ImageBox sideImage;         // secondary image: ship marker, row marker, side pictures
    private ImageBox cursorMarker;      // selected-port marker
    private ProgressBar progressBar;
    private int screenId;
    private int selectedCity;           // selected port
    private boolean foeCatchesUp;
    private int focusedRow;             // plunder-split row 0..5 (0 = take all, 5 = continue)
    private int goldBefore;             // gold before this plunder
    private int goldTaken;              // gold taken in this plunder
    private int[][] goodsSplit;         // [good][0 = kept, 1 = left]
    private int roomLeft;               // room left after the kept goods
    private int rowTotal;               // kept + left of the focused good

    private Image seaTiles;
    private TileMap tileMap;
    private ConfirmDialog confirmDialog;   // save-overwrite confirmation (screen 0)

    public static boolean closeAfterConfirm = false;

    public VoyageScreen(Context parent, int screenId) {
        super(null);
        Flags.busy = true;
        Display.refresh();
        this.screenId = screenId;
        titleLabel = null;
        subtitleLabel = null;
        footerLabel = null;
        messageBox = null;
        optionMenu = null;
        pictureBox = null;
        sideImage = null;
        cursorMarker = null;
        confirmDialog = null;
        progressBar = null;
        // There is room for 20 labels; the plunder split fills 0..17.
        plunderLabels = new TextLabel[20];
    }

    // --- Draw ---

    public final void paint(Graphics g) {
        switch (screenId) {
            case 32: {
                // Tile (c, r) is drawn at (16c, 16r), so column 3 of row 2 lands at (48, 32).
                for (int y = 0, r = 0; r < tileMap.rows; y += 16, r++) {
                    for (int x = 0, c = 0; c < tileMap.columns; x += 16, c++) {
                        int tile = tileMap.tileAt(c, r);
                        seaTiles.draw(g, tile, x, y);
                    }
                }
                // The frame, compass and labels are drawn after the tiles so they sit on top.
                drawFrame(g, 0, 0, 176, 200, false);
                Game.app.compassImage.draw(g, 9, 80, 96);
                titleLabel.draw(g);
                subtitleLabel.draw(g);
                footerLabel.draw(g);
                break;
            }
            default: super.paint(g);
        }
    }

    // --- Build ---

    public final void buildScreen() {
        Game.setSoftKeys(Game.text.keySelect, Game.text.keyBack);
        switch (screenId) {
            case 0: { // In-game menu
                Timer.stop();
                Game.setSoftKeys(Game.text.keySelect, -1);
                theme = 1;
                style.backgroundColor = 0xFF000000;
                style.opacity = 0;
                style.textColor = 0xFFFFFFFF;
                style.flags = 65536;
                pictureBox = new ImageBox(this);
                pictureBox.image = Game.loadImage(Game.text.titleImage);
                pictureBox.setBounds(24, 18, 128, 40);
                optionMenu = new OptionMenu(this);
                optionMenu.setCircular(true);
                optionMenu.setBounds(4, 80, 168, 110);
                optionMenu.style.font = Game.app.fonts[1];
                optionMenu.style.selectedColor = 0xFFFF0000;
                optionMenu.style.unselectedColor = 0xFFFFFFFF;
                optionMenu.addItem(Game.text.mapResume, 0);
                optionMenu.addItem(Game.text.mapSoundOn, 1);
                optionMenu.addItem(Game.text.mapCaribbean, 2);
                optionMenu.addItem(Game.text.mapLog, 3);
                // The chart item appears only when at least one of the three maps is held.
                // Screen 4 then lists one entry per held map, with the slot number as its
                // value.
                if (Game.state.mapsHeld[0] > 0 || Game.state.mapsHeld[1] > 0 || Game.state.mapsHeld[2] > 0) {
                    optionMenu.addItem(Game.text.mapChart, 4);
                }
                if (Game.state.missionType != 0) {
                    optionMenu.addItem(Game.text.logQuests, 38);
                }
                if (Game.state.gameStarted) {
                    optionMenu.addItem(Game.text.mapSave, 6);
                }
                optionMenu.addItem(Game.text.menuGuide, 41);
                optionMenu.addItem(Game.text.mapMainMenu, 49);
                // Item 1's extra text follows soundMode: 0 shows the off label and 1 the on label.
                if (Game.app.soundMode == 0) {
                    optionMenu.item(1).setLabel(Game.text.mapSoundOff, 0);
                } else if (Game.app.soundMode == 1) {
                    optionMenu.item(1).setLabel(Game.text.mapSoundOn, 0);
                }
                optionMenu.layout();
                setFocus(optionMenu);
                confirmDialog = new ConfirmDialog(this);
                // Centres the 168-wide dialog; on a 176-wide screen it starts at x 4.
                confirmDialog.setBounds((Display.screenWidth - 168) / 2, 70, 168, 60);
                confirmDialog.visible = false;
                style.opacity = 100;
                Display.softKeyMode = 1;
                break;
            }
            case 2: // Port map
                Game.setSoftKeys(Game.text.keySelect, -1);
                theme = 1;
                style.backgroundColor = 0xFF000000;
                style.opacity = 0;
                style.textColor = 0xFFFFFFFF;
                style.flags = 65536;
                pictureBox = new ImageBox(this);
                pictureBox.image = Game.loadImage(Game.text.mapImage);
                pictureBox.setBounds(6, 1, 164, 124);
                progressBar = new ProgressBar(this);
                progressBar.setBounds(0, 128, 176, 72);
                progressBar.style.backgroundColor = 0xFFCEAA9C;
                progressBar.style.opacity = 100;
                progressBar.progress = 2;
                messageBox = new MessageBox(this);
                messageBox.wrap = true;
                messageBox.style.font = Game.app.fonts[1];
                messageBox.style.backgroundColor = 0xFFCEAA9C;
                messageBox.style.textColor = 0xFF000000;
                messageBox.setBounds(6, 132, 162, 64);
                sideImage = new ImageBox(this);
                sideImage.style.backgroundColor = 0xFF000000;
                sideImage.style.highlightColor = 0xFFFFFF00;
                sideImage.borderWidth = 2;
                sideImage.style.opacity = 100;
                cursorMarker = new ImageBox(this);
                cursorMarker.style.backgroundColor = 0xFF000000;
                cursorMarker.style.highlightColor = 0xFFFF0000;
                cursorMarker.borderWidth = 2;
                cursorMarker.style.opacity = 100;
                // Starts on the current port. Both markers and the message box must exist before
                // updateMarkers places the markers and sets the text.
                selectedCity = Game.state.currentCity;
                updateMarkers();
                setFocus(messageBox);
                style.opacity = 100;
                break;
            case 3: { // Log menu
                theme = 2;
                style.backgroundColor = 0xFFEDE4A6;
                style.opacity = 0;
                style.textColor = 0xFF000000;
                style.flags = 65536;
                titleLabel = new TextLabel(this);
                titleLabel.style.font = Game.app.fonts[0];
                String shipTitle = "( " + Game.text.shipTypes[Game.state.shipType];
                shipTitle = shipTitle + " ";
                shipTitle = shipTitle + Game.shipName();
                shipTitle = shipTitle + " )";
                titleLabel.setBounds(20, 30, 136, 12);
                titleLabel.setText(shipTitle);
                subtitleLabel = new TextLabel(this);
                subtitleLabel.style.font = Game.app.fonts[2];
                subtitleLabel.setBounds(20, 6, 136, 20);
                subtitleLabel.setText(Game.text.mapLog);
                optionMenu = new OptionMenu(this);
                optionMenu.style.textColor = 0xFF000000;
                optionMenu.setCircular(true);
                optionMenu.setBounds(20, 50, 136, 140);
                optionMenu.style.font = Game.app.fonts[1];
                optionMenu.style.selectedColor = 0xFFFF0000;
                optionMenu.style.unselectedColor = 0xFFFFFFFF;
                optionMenu.addItem(Game.text.logClose, 5);
                optionMenu.addItem(Game.text.logTitle, 0);
                optionMenu.addItem(Game.text.logPartyStatus, 1);
                optionMenu.addItem(Game.text.logPersonal, 2);
                optionMenu.addItem(Game.text.logFleetStatus, 3);
                optionMenu.addItem(Game.text.logHostages, 4);
                optionMenu.layout();
                setFocus(optionMenu);
                style.opacity = 100;
                break;
            }
            case 4: { // Map list
                theme = 2;
                style.backgroundColor = 0xFFEDE4A6;
                style.opacity = 0;
                style.textColor = 0xFF000000;
                style.flags = 65536;
                subtitleLabel = new TextLabel(this);
                subtitleLabel.setBounds(20, 6, 136, 20);
                subtitleLabel.style.font = Game.app.fonts[2];
                subtitleLabel.setText(Game.text.mapOptions);
                optionMenu = new OptionMenu(this);
                optionMenu.style.textColor = 0xFF000000;
                optionMenu.setCircular(true);
                optionMenu.setBounds(20, 50, 136, 140);
                optionMenu.style.font = Game.app.fonts[1];
                optionMenu.style.selectedColor = 0xFFFF0000;
                optionMenu.style.unselectedColor = 0xFFFFFFFF;
                optionMenu.addItem(Game.text.textBack, 4);
                if (Game.state.mapsHeld[0] > 0) {
                    optionMenu.addItem(Game.text.buriedTreasure, 0);
                }
                if (Game.state.mapsHeld[1] > 0) {
                    String relativeName = Game.text.relatives[Game.state.mapSubject[1]];
                    relativeName = relativeName.trim();
                    optionMenu.addItem(relativeName, 1);
                }
                if (Game.state.mapsHeld[2] > 0) {
                    optionMenu.addItem(Game.text.lostTreasures[Game.state.mapSubject[2]], 2);
                }
                optionMenu.layout();
                setFocus(optionMenu);
                style.opacity = 100;
                break;
            }
            case 5: // Dig result
                showDigResult();
                break;
            case 6: { // Game saved
                Game.setSoftKeys(Game.text.keySelect, -1);
                theme = 2;
                Game.app.saveAll();
                style.opacity = 0;
                style.textColor = 0xFF000000;
                style.flags = 65536;
                titleLabel = new TextLabel(this);
                titleLabel.setBounds(20, 70, 136, 20);
                titleLabel.style.font = Game.app.fonts[2];
                titleLabel.setText(Game.text.recordTitle);
                subtitleLabel = new TextLabel(this);
                subtitleLabel.setBounds(20, 100, 136, 20);
                subtitleLabel.style.font = Game.app.fonts[2];
                subtitleLabel.setText(Game.text.recordSubtitle);
                footerLabel = new TextLabel(this);
                footerLabel.setBounds(20, 130, 136, 20);
                footerLabel.style.font = Game.app.fonts[1];
                footerLabel.setText(Game.text.recordPressOk);
                style.opacity = 100;
                break;
            }
            case 7: // Log
                showLog();
                break;
            case 8: { // Party status
                Game.setSoftKeys(Game.text.keySelect, -1);
                int moodIndex = Game.app.moodIndex();
                int foodStock = Game.state.food * 256 + Game.state.foodFraction;
                // crew must be non-zero here, since integer division by zero throws.
                // Example: food 2 and foodFraction 44 give 556, and with crew 10 that is 55.
                int foodDays = foodStock / Game.state.crew;
                String body = Game.text.partyStatusFormat;
                // The values are filled in this order; keep it in step with the placeholders of
                // partyStatusFormat.
                body = Formatter.replace(body, "%s", new String(Game.state.nameBytes));
                body = Formatter.replace(body, "%s", Game.state.crew + "");
                body = Formatter.replace(body, "%s", Game.state.cannons + "");
                body = Formatter.replace(body, "%s", Game.state.gold + "");
                body = Formatter.replace(body, "%s", foodDays + "");
                body = Formatter.replace(body, "%s", Game.text.crewMoods[moodIndex]);
                body = Formatter.replace(body, "%s", Game.state.goods + "");
                body = Formatter.replace(body, "%s", Game.state.sugar + "");
                showStatus(Game.text.logPartyStatus, body);
                break;
            }
            case 9: { // Personal status
                Game.setSoftKeys(Game.text.keySelect, -1);
                String body = Game.text.personalStatusFormat;
                body = Formatter.replace(body, "%s", Game.state.marriage > 0 ? Game.text.statusMarried : Game.text.statusSingle);
                body = Formatter.replace(body, "%s", describeNation(1));
                body = Formatter.replace(body, "%s", describeNation(2));
                body = Formatter.replace(body, "%s", describeNation(3));
                body = Formatter.replace(body, "%s", describeNation(0));
                // The age shown is captainAge + 25, and the land below is shown as land * 50.
                body = Formatter.replace(body, "%s", (Game.state.captainAge + 25) + "");
                body = Formatter.replace(body, "%s", Game.text.healthLevels[Game.healthTier()]);
                body = Formatter.replace(body, "%s", Game.state.fortune + "");
                body = Formatter.replace(body, "%s", (Game.state.land * 50) + "");
                body = Formatter.replace(body, "%s", Game.app.fameText());
                showStatus(Game.text.logPersonal, body);
                break;
            }
            case 10: // Fleet list
                showFleetList();
                break;
            case 11: // Hostage list
                showHostageList();
                break;
            case 12: { // Sail sighted
                theme = 1;
                style.backgroundColor = 0xFF000000;
                style.opacity = 0;
                style.textColor = 0xFFFFFFFF;
                style.flags = 65536;
                pictureBox = new ImageBox(this);
                pictureBox.image = Game.loadImage(Game.text.portImage);
                pictureBox.setBounds(72, 28, 32, 40);
                messageBox = new MessageBox(this);
                messageBox.wrap = true;
                messageBox.style.font = Game.app.fonts[1];
                messageBox.setBounds(10, 90, 156, 64);
                messageBox.setText(Game.text.sailLookout);
                optionMenu = new OptionMenu(this);
                optionMenu.setCircular(true);
                optionMenu.setBounds(10, 150, 156, 42);
                optionMenu.style.font = Game.app.fonts[1];
                optionMenu.style.selectedColor = 0xFFFF0000;
                optionMenu.style.unselectedColor = 0xFFCCCCCC;
                optionMenu.addItem(Game.text.sailApproach, 0);
                optionMenu.addItem(Game.text.sailContinue, 1);
                optionMenu.layout();
                setFocus(optionMenu);
                Game.updateCapacity();
                Game.app.playMusic(Game.app.portTune, 0, false);
                style.opacity = 100;
                break;
            }
            case 13: { // What the ship looks like
                theme = 1;
                style.backgroundColor = 0xFF000000;
                style.opacity = 0;
                style.textColor = 0xFFFFFFFF;
                style.flags = 65536;
                // rollEncounter must run before the portrait and the text, since both read
                // foeType.
                rollEncounter();
                pictureBox = new ImageBox(this);
                pictureBox.image = Game.loadImage(Game.crewPortrait(Game.state.foeType, 0));
                pictureBox.setBounds(54, 8, 67, 67);
                String messageText = Game.text.sailLooksLike;
                messageText = Formatter.replace(messageText, "%s", Game.shipTypeName(Game.state.foeType, false), false);
                messageBox = new MessageBox(this);
                messageBox.wrap = true;
                messageBox.style.font = Game.app.fonts[1];
                messageBox.setBounds(10, 72, 156, 78);
                messageBox.setText(messageText);
                optionMenu = new OptionMenu(this);
                optionMenu.setCircular(true);
                optionMenu.setBounds(10, 150, 156, 42);
                optionMenu.style.font = Game.app.fonts[1];
                optionMenu.style.selectedColor = 0xFFFF0000;
                optionMenu.style.unselectedColor = 0xFFCCCCCC;
                optionMenu.addItem(Game.text.sailApproach, 0);
                optionMenu.addItem(Game.text.sailAvoid, 1);
                optionMenu.layout();
                setFocus(optionMenu);
                style.opacity = 100;
                break;
            }
            case 14: { // Ship identified: attack or avoid
                theme = 1;
                style.backgroundColor = 0xFF000000;
                style.opacity = 0;
                style.textColor = 0xFFFFFFFF;
                style.flags = 65536;
                pictureBox = new ImageBox(this);
                pictureBox.image = Game.loadImage(Game.groupPortrait(Game.state.foeClass, 0));
                pictureBox.setBounds(54, 8, 67, 67);
                String messageText;
                if (Game.state.prizeMode == 1) {
                    messageText = Game.text.sailChased;
                    if (Game.state.allegiance == 4) {
                        messageText = Formatter.replace(messageText, "%s", Game.text.pirateLabel, false);
                    } else {
                        messageText = Formatter.replace(messageText, "%s", Game.text.bountyHunterLabel, false);
                    }
                } else {
                    messageText = Game.text.sailFlag;
                    messageText = Formatter.replace(messageText, "%s", Game.text.flags[Game.state.foeClass], false);
                }
                messageBox = new MessageBox(this);
                messageBox.wrap = true;
                messageBox.style.font = Game.app.fonts[1];
                messageBox.setBounds(10, 72, 156, 78);
                messageBox.setText(messageText);
                optionMenu = new OptionMenu(this);
                optionMenu.setCircular(true);
                optionMenu.setBounds(10, 150, 156, 50);
                optionMenu.style.font = Game.app.fonts[1];
                optionMenu.style.selectedColor = 0xFFFF0000;
                optionMenu.style.unselectedColor = 0xFFCCCCCC;
                optionMenu.addItem(Game.text.sailAttack, 0);
                optionMenu.addItem(Game.text.sailAvoid, 1);
                optionMenu.layout();
                setFocus(optionMenu);
                foeCatchesUp = false;
                // The foe catches up only with a pending prize and a roll of random(3) at or below standing.
                if (Game.state.prize != 0 && Game.app.random(3) <= Game.state.standing) {
                    foeCatchesUp = true;
                }
                break;
            }
            case 15: // Choose the flagship
                showFlagshipChoice();
                break;
            case 16:
                Game.setSoftKeys(Game.text.keySelect, -1);
                showScreenPanel(Game.text.nightfallImage, Game.text.battleNightfall);
                pictureBox.setBounds(72, 28, 32, 40);
                messageBox.setBounds(4, 88, 168, 100);
                break;
            case 17:
                Game.setSoftKeys(Game.text.keySelect, -1);
                showScreenPanel(Game.text.escapeImage, Game.text.battleEnemyEscaped);
                pictureBox.setBounds(56, 8, 64, 80);
                messageBox.setBounds(4, 88, 168, 100);
                break;
            case 18:
                showCombatOutcome(true);
                break;
            case 19:
                Game.setSoftKeys(Game.text.keySelect, -1);
                // Each build of this screen counts one wound for the career report.
                Game.state.wounds++;
                showScreenPanel(Game.text.sinkingImage, Game.text.battlePlayerSunk);
                pictureBox.setBounds(72, 28, 32, 40);
                messageBox.setBounds(4, 88, 168, 100);
                break;
            case 20: { // Jailed
                Game.setSoftKeys(Game.text.keySelect, -1);
                String messageText = Game.text.battleCaptured;
                // trim removes blanks and control characters at both ends of the stored port name.
                messageText = Formatter.replace(messageText, "%s", new String(Game.state.cityNames[Game.state.currentCity]).trim());
                Game.state.lastImage = Game.text.prisonImage;
                showScreenPanel(Game.text.prisonImage, messageText);
                pictureBox.setBounds(72, 28, 32, 40);
                messageBox.setBounds(4, 88, 168, 104);
                // crew is set to 1 and strandedScreen records this screen, which showRescue
                // reads for its text choice.
                Game.state.crew = 1;
                Game.state.strandedScreen = 20;
                break;
            }
            case 21: { // Marooned
                Game.setSoftKeys(Game.text.keySelect, -1);
                String messageText = Game.text.battleMarooned;
                Game.state.lastImage = Game.text.maroonedImage;
                showScreenPanel(Game.text.maroonedImage, messageText);
                pictureBox.setBounds(72, 28, 32, 40);
                messageBox.setBounds(4, 88, 168, 104);
                Game.state.crew = 1;
                Game.state.strandedScreen = 21;
                break;
            }
            case 22: // Rescue
                showRescue();
                break;
            case 23: { // Incident
                String bodyText = null;
                // incidentTune is the default; incident 8 swaps in battleTune before the playMusic
                // call below.
                int tune = Game.app.incidentTune;
                switch (Game.state.incident) {
                    case 2:
                    case 5:
                    case 6:
                    case 8:
                        Game.setSoftKeys(Game.text.keySelect, -1);
                        break;
                }
                theme = 1;
                style.backgroundColor = 0xFF000000;
                style.opacity = 0;
                style.textColor = 0xFFFFFFFF;
                style.flags = 65536;
                sideImage = new ImageBox(this);
                sideImage.image = Game.loadImage(Game.text.incidentImage);
                sideImage.setBounds(18, 80, Display.displayWidth, Display.displayHeight);
                messageBox = new MessageBox(this);
                messageBox.wrap = true;
                messageBox.style.font = Game.app.fonts[1];
                switch (Game.state.incident) {
                    case 2: {
                        Game.setSoftKeys(Game.text.keySelect, -1);
                        bodyText = Game.text.foodLow;
                        // The same food-over-crew figure as the party status, so crew
                        // must be non-zero. Example: 556 / 10 gives 55.
                        int daysLast = (Game.state.food * 256 + Game.state.foodFraction) / Game.state.crew;
                        bodyText = Formatter.replace(bodyText, "%s", daysLast + "");
                        break;
                    }
                    case 3: {
                        bodyText = Game.text.starvingDesertShip;
                        break;
                    }
                    case 4: {
                        bodyText = Game.text.starvingDesert;
                        break;
                    }
                    case 5: {
                        Game.setSoftKeys(Game.text.keySelect, -1);
                        bodyText = Game.text.mateMoraleWarning;
                        break;
                    }
                    case 6: {
                        Game.setSoftKeys(Game.text.keySelect, -1);
                        bodyText = Game.text.mateDivideWarning;
                        break;
                    }
                    case 7: {
                        bodyText = Game.text.crewMutinyCoward;
                        break;
                    }
                    case 8: {
                        Game.setSoftKeys(Game.text.keySelect, -1);
                        tune = Game.app.battleTune;
                        bodyText = Game.text.shipHitReef;
                        // reefShip indexes fleet, and the same ship is lost when this
                        // incident is confirmed.
                        String shipName = Game.shipTypeName(Game.state.fleet[Game.state.reefShip], false);
                        bodyText = Formatter.replace(bodyText, "%s", shipName);
                        break;
                    }
                }
                messageBox.setBounds(70, 10, 100, 180);
                messageBox.setText(bodyText);
                setFocus(messageBox);
                Game.app.playMusic(tune, 0, false);
                style.opacity = 100;
                break;
            }
            case 24: {
                Game.setSoftKeys(Game.text.keySelect, -1);
                theme = 1;
                style.backgroundColor = 0xFF000000;
                style.opacity = 0;
                style.textColor = 0xFFFFFFFF;
                style.flags = 65536;
                pictureBox = new ImageBox(this);
                pictureBox.image = Game.loadImage(Game.groupPortrait(Game.state.foeClass, 0));
                pictureBox.setBounds(54, 8, 67, 67);
                messageBox = new MessageBox(this);
                messageBox.wrap = true;
                messageBox.style.font = Game.app.fonts[1];
                messageBox.setBounds(10, 90, 156, 64);
                messageBox.setText(Game.text.sailCatchingUp);
                setFocus(messageBox);
                style.opacity = 100;
                break;
            }
            case 25: { // Ship taken
                theme = 1;
                style.backgroundColor = 0xFF000000;
                style.opacity = 0;
                style.textColor = 0xFFFFFFFF;
                style.flags = 65536;
                // fromTown 0 makes the next plunder split draw its goods from this foe.
                Game.state.fromTown = 0;
                pictureBox = new ImageBox(this);
                pictureBox.image = Game.loadImage(Game.text.crewImage);
                pictureBox.setBounds(17, 80, 32, 40);
                messageBox = new MessageBox(this);
                messageBox.wrap = true;
                messageBox.style.font = Game.app.fonts[1];
                String bodyText;
                if (Game.detailLevel == 3) {
                    bodyText = Game.text.capturedCannons;
                    bodyText = Formatter.replace(bodyText, "%s", Game.crewTrait(Game.state.foeType, false), false);
                    bodyText = Formatter.replace(bodyText, "%s", Game.state.foeCannons + "", false);
                    bodyText = Formatter.replace(bodyText, "%s", Game.shipTypeName(Game.state.foeType, false), false);
                    // 20 + foeType * 20 is the same limit showPlunderSplit trims the offered goods
                    // to. Example: foeType 2 gives 60.
                    bodyText = Formatter.replace(bodyText, "%s", (20 + Game.state.foeType * 20) + "", false);
                    bodyText = Formatter.replace(bodyText, "%s", Game.crewAilment(Game.state.foeType, false), false);
                } else {
                    bodyText = Game.text.capturedCannons;
                    bodyText = Formatter.replace(bodyText, "%s", Game.state.foeCannons + "", false);
                    bodyText = Formatter.replace(bodyText, "%s", Game.shipTypeName(Game.state.foeType, false), false);
                    bodyText = Formatter.replace(bodyText, "%s", (20 + Game.state.foeType * 20) + "", false);
                }
                messageBox.setBounds(70, 8, 102, 144);
                messageBox.setText(bodyText);
                optionMenu = new OptionMenu(this);
                optionMenu.setCircular(true);
                optionMenu.setBounds(4, 150, 168, 42);
                optionMenu.style.font = Game.app.fonts[1];
                optionMenu.style.selectedColor = 0xFFFF0000;
                optionMenu.style.unselectedColor = 0xFFFFFFFF;
                optionMenu.addItem(Game.text.sailorsTake, 0);
                optionMenu.addItem(Game.text.sailorsLeave, 1);
                optionMenu.layout();
                setFocus(optionMenu);
                style.opacity = 100;
                // These counters and the tension cut below change every time this case runs, so
                // each visit must build the screen only once.
                Game.state.eventsSeen++;
                // Stat value: foeType in bits 0–2 and foeClass from bit 4 up, with bit 3 left
                // clear. Example: foeType 3 and foeClass 2 give 3 + 32 = 35.
                Game.addLogEntry((short) 4, (short) ((Game.state.foeType & 7) + (Game.state.foeClass << 4)));
                Game.state.notoriety++;
                if (Game.state.allegiance != 4) {
                    Game.adjustMorale(-1);
                }
                // The cut applies only while daysAtSea is below foeType + 5. It takes 10 off
                // tension, floored at 0: tension 7 becomes 0 and tension 25 becomes 15.
                if (Game.state.daysAtSea < Game.state.foeType + 5) {
                    if (Game.state.portTension[Game.state.currentCity] <= 10) {
                        Game.state.portTension[Game.state.currentCity] = 0;
                    } else {
                        Game.state.portTension[Game.state.currentCity] -= 10;
                    }
                }
                break;
            }
            case 26: // Plunder split
                showPlunderSplit();
                break;
            // Screen 48 sets returnScreen to 0 and falls through into 27. With returnScreen 0,
            // once enough ships are abandoned the screen ends with ResumeScreen(0) instead of
            // takeCaptive. With 0 the two codes 16777216 and 33554432 also drop the
            // highlighted ship.
            case 48: Game.state.returnScreen = 0;
            case 27: // Abandon a ship
                showAbandonShip();
                break;
            case 28: {
                theme = 1;
                style.backgroundColor = 0xFF000000;
                style.opacity = 0;
                style.textColor = 0xFFFFFFFF;
                style.flags = 65536;
                pictureBox = new ImageBox(this);
                pictureBox.image = Game.loadImage(Game.text.sailorsImage);
                pictureBox.setBounds(17, 74, 32, 40);
                messageBox = new MessageBox(this);
                messageBox.wrap = true;
                messageBox.style.font = Game.app.fonts[1];
                String text = Game.text.sailorsJoin;
                text = Formatter.replace(text, "%s", Game.state.extraCrew + "", false);
                messageBox.setBounds(88, 10, 86, 90);
                messageBox.setText(text);
                optionMenu = new OptionMenu(this);
                optionMenu.setCircular(true);
                optionMenu.setBounds(88, 110, 86, 80);
                optionMenu.style.font = Game.app.fonts[1];
                optionMenu.style.selectedColor = 0xFFFF0000;
                optionMenu.style.unselectedColor = 0xFFFFFFFF;
                optionMenu.addItem(Game.text.sailorsTake, 0);
                optionMenu.addItem(Game.text.sailorsLeave, 1);
                optionMenu.layout();
                setFocus(optionMenu);
                style.opacity = 100;
                break;
            }
            case 29: { // Captive taken
                Game.setSoftKeys(Game.text.keySelect, -1);
                String body = Game.text.captiveDefiant;
                body = Formatter.replace(body, "%s", Game.app.captiveName(Game.state.prize), false);
                if (Game.state.allegiance == 0) {
                    int extra = Game.app.random(3);
                    switch (extra) {
                        case 0:
                            body += Game.text.captiveTalks;
                            body += Game.treasureHint();
                            break;
                        case 1:
                            body += Game.text.captiveTalks;
                            body += Game.treasureClue();
                            break;
                    }
                }
                showCaptivePanel(body);
                break;
            }
            case 30: { // Mission done
                Game.setSoftKeys(Game.text.keySelect, -1);
                theme = 1;
                style.backgroundColor = 0xFF000000;
                style.opacity = 0;
                style.textColor = 0xFFFFFFFF;
                style.flags = 65536;
                messageBox = new MessageBox(this);
                messageBox.wrap = true;
                messageBox.style.font = Game.app.fonts[1];
                String scriptText;
                switch (Game.state.missionType) {
                    case 2:
                        scriptText = Game.text.papersDelivered;
                        break;
                    case 3:
                        scriptText = Game.text.pirateDelivered;
                        break;
                    case 4:
                        scriptText = Game.text.sonRescued;
                        break;
                    default:
                        scriptText = Game.text.letterDelivered;
                        break;
                }
                String bodyText;
                switch (Game.state.missionType) {
                    case 3:
                        bodyText = Formatter.replace(scriptText, "%s", new String(Game.state.cityNames[Game.state.missionCity]), false);
                        bodyText = Formatter.replace(bodyText, "%s", Game.app.captiveName(Game.state.missionPirate), false);
                        // code: 0x22 with missionFoeClass from bit 6 up. 0x22 is 34, which equals 32 +
                        // 3 - 1, the value the default branch would give for type 3. value: bits
                        // 3–4 of missionPirate moved to bits 6–7, above the low six bits of
                        // missionTarget. Example: missionFoeClass 1, missionPirate 0x18 and missionTarget 5
                        // give code 0x62 and value 0xC5.
                        Game.addLogEntry((short) (0x22 | (Game.state.missionFoeClass << 6)), (short) (((Game.state.missionPirate & 0x18) << 3) | (Game.state.missionTarget & 0x3f)));
                        break;
                    default:
                        bodyText = Formatter.replace(scriptText, "%s", new String(Game.state.cityNames[Game.state.missionCity]), false);
                        // The stat code is 32 + missionType - 1, so type 2 gives 33 and type 4 gives
                        // 35.
                        Game.addLogEntry((short) (32 + Game.state.missionType - 1), Game.state.missionTarget);
                        break;
                }
                messageBox.setBounds(10, 30, 156, 140);
                messageBox.setText(bodyText);
                // Negating marks the mission as reported but keeps its kind. The in-game menu still
                // lists it because missionType is not 0. showHostageList looks for -3, and the quest
                // list handles -3 and -4.
                Game.state.missionType = (short) -Game.state.missionType;
                style.opacity = 100;
                break;
            }
            case 31: // Duel: choose a sword
                Game.setSoftKeys(Game.text.keySelect, -1);
                theme = 1;
                style.backgroundColor = 0xFF000000;
                style.opacity = 0;
                style.textColor = 0xFFFFFFFF;
                style.flags = 65536;
                sideImage = new ImageBox(this);
                if (Game.state.duelKind == 0) {
                    sideImage.image = Game.loadImage(Game.text.boardingDuelImage);
                } else {
                    sideImage.image = Game.loadImage(Game.text.townDuelImage);
                }
                sideImage.setBounds(63, 28, 32, 40);
                messageBox = new MessageBox(this);
                messageBox.wrap = true;
                messageBox.style.font = Game.app.fonts[1];
                if (Game.state.duelKind == 0) {
                    messageBox.setText(Game.text.duelBoarding);
                } else if (Game.state.duelKind == 1) {
                    messageBox.setText(Game.text.duelWalls);
                } else {
                    messageBox.setText(Game.text.duelMilitia);
                }
                messageBox.setBounds(4, 88, 168, 130);
                optionMenu = new OptionMenu(this);
                optionMenu.setCircular(true);
                optionMenu.setBounds(10, 150, 156, 42);
                optionMenu.style.font = Game.app.fonts[1];
                optionMenu.style.selectedColor = 0xFFFF0000;
                optionMenu.style.unselectedColor = 0xFFFFFFFF;
                optionMenu.addItem(Game.text.swordNames[0], 0);
                optionMenu.addItem(Game.text.swordNames[1], 1);
                optionMenu.addItem(Game.text.swordNames[2], 2);
                optionMenu.layout();
                setFocus(optionMenu);
                Game.app.playMusic(Game.app.duelTune, 0, false);
                style.opacity = 100;
                break;
            case 32: // Treasure map
                showTreasureMap();
                break;
            case 33: // Career report
                showCareerReport();
                break;
            case 34: {
                Game.setSoftKeys(Game.text.keySelect, -1);
                theme = 1;
                style.backgroundColor = 0xFF000000;
                style.opacity = 0;
                style.textColor = 0xFFFFFFFF;
                style.flags = 65536;
                pictureBox = new ImageBox(this);
                pictureBox.setBounds(72, 28, 32, 40);
                pictureBox.image = Game.loadImage(Game.text.voyageEndImage);
                messageBox = new MessageBox(this);
                messageBox.wrap = true;
                messageBox.style.font = Game.app.fonts[1];
                messageBox.setBounds(10, 85, 146, 80);
                messageBox.setText(Game.text.retireChoice);
                optionMenu = new OptionMenu(this);
                optionMenu.setCircular(true);
                optionMenu.style.font = Game.app.fonts[1];
                optionMenu.setBounds(10, 155, 156, 60);
                optionMenu.style.selectedColor = 0xFFFF0000;
                optionMenu.style.unselectedColor = 0xFFFFFFFF;
                optionMenu.addItem(Game.text.retireEnjoy, 0);
                optionMenu.addItem(Game.text.retireReturnToSea, 1);
                optionMenu.layout();
                setFocus(optionMenu);
                break;
            }
            case 35:
                showThanks();
                break;
            case 36: { // Town sacked
                Game.setSoftKeys(Game.text.keySelect, -1);
                theme = 1;
                style.backgroundColor = 0xFF000000;
                style.opacity = 0;
                style.textColor = 0xFFFFFFFF;
                style.flags = 65536;
                // fromTown 1 sends the next plunder split down the town branch; screen 25 sets
                // it back to 0 for the ship branch.
                Game.state.fromTown = 1;
                pictureBox = new ImageBox(this);
                pictureBox.image = Game.loadImage(Game.text.victoryImage);
                pictureBox.setBounds(24, 18, 128, 40);
                String bodyText = Game.text.townCaptured;
                if (Game.state.battleScore >= 12) {
                    // Score 12..26 gives the small booty, 27..41 the medium one and 42 or more the
                    // large one. Below 12 no booty line is added.
                    int booty = (Game.state.battleScore - 12) / 15;
                    if (booty > 2) booty = 2;
                    bodyText += Game.text.townGuardWarning;
                    switch (booty) {
                        case 0:
                            bodyText += Game.text.townLootSome;
                            break;
                        case 1:
                            bodyText += Game.text.townLootMany;
                            break;
                        case 2:
                            bodyText += Game.text.townLootMost;
                            break;
                    }
                }
                Game.state.eventsSeen++;
                messageBox = new MessageBox(this);
                messageBox.wrap = true;
                messageBox.style.font = Game.app.fonts[1];
                messageBox.setBounds(4, 70, 168, 122);
                messageBox.setText(bodyText);
                setFocus(messageBox);
                Game.addLogEntry((short) 3, (short) Game.state.currentCity);
                style.opacity = 100;
                break;
            }
            case 37: // Give the town to a nation
                showGiveTown();
                break;
            case 38: // Quest list
                showQuestList();
                break;
            case 39:
                Game.setSoftKeys(Game.text.keySelect, -1);
                theme = 1;
                style.backgroundColor = 0xFF000000;
                style.opacity = 0;
                style.textColor = 0xFFFFFFFF;
                style.flags = 65536;
                pictureBox = new ImageBox(this);
                pictureBox.image = Game.loadImage(Game.text.sailorsImage);
                pictureBox.setBounds(17, 74, 32, 40);
                messageBox = new MessageBox(this);
                messageBox.wrap = true;
                messageBox.style.font = Game.app.fonts[1];
                String noticeText = Game.text.sailorsMissing;
                noticeText = Formatter.replace(noticeText, "%s", Integer.toString(Game.state.extraCrew), false);
                messageBox.setText(noticeText);
                messageBox.setBounds(88, 10, 86, 90);
                setFocus(messageBox);
                style.opacity = 100;
                break;
            case 40: {
                Game.setSoftKeys(Game.text.keySelect, -1);
                String body = Game.text.hostageEscaped;
                String hostageName = Game.app.captiveName(Game.state.hostages[Game.state.escapingHostage] & 0xff);
                body = Formatter.replace(body, "%s", hostageName, false);
                showCaptivePanel(body);
                // The name was read above, before the slot and escapingHostage are cleared. Clearing
                // first would name an empty slot.
                Game.state.hostages[Game.state.escapingHostage] = 0;
                Game.state.escapingHostage = 0;
                break;
            }
            case 42:
                showSneakDuel();
                break;
            case 43:
                showFleetLooted();
                break;
            case 44:
                Game.setSoftKeys(Game.text.keySelect, -1);
                showScreenPanel(Game.text.escapeImage, Game.text.battlePlayerEscaped);
                pictureBox.setBounds(56, 8, 64, 80);
                messageBox.setBounds(4, 88, 168, 100);
                break;
            case 45:
                showSurrender();
                break;
            case 46:
                showEmptyParchment();
                break;
            case 47:
                showCombatOutcome(false);
                break;
        }
        BaseScreen.hideHourglass();
    }

    // --- Input ---

    public final void onKeyPressed(int keyCode) {
        super.onKeyPressed(keyCode);
        screenSwitch:
        switch (screenId) {
            case 0: { // In-game menu
                // While the dialog is visible, keys go only to it, and the menu keys below are not
                // handled.
                if (confirmDialog.visible) {
                    switch (keyCode) {
                        case 131072:
                        case 8388608:
                        case 67108864: {
                            confirmDialog.visible = false;
                            Flags.busy = true;
                            Display.refresh();
                            // Confirming clears the save and then writes everything again.
                            Game.app.clearSave();
                            Game.app.saveAll();
                            Game.setSoftKeys(Game.text.keySelect, -1);
                            repaint();
                            break;
                        }
                        case 16777216:
                        case 33554432: {
                            confirmDialog.visible = false;
                            // Cancelling hands the keys back to the menu.
                            setFocus(optionMenu);
                            Game.setSoftKeys(Game.text.keySelect, -1);
                            repaint();
                            break;
                        }
                    }
                    break;
                }
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864: {
                        int selection = optionMenu.selected();
                        switch (selection) {
                            case 0:
                                Game.state.gameMode = 1;
                                Timer.start();
                                Game.app.clearSave();
                                // closeAfterConfirm is one-shot: it picks the soft keys for this
                                // resume and is then cleared.
                                if (closeAfterConfirm) {
                                    closeAfterConfirm = false;
                                    Game.setSoftKeys(Game.text.keySelect, Game.text.keyMenu);
                                } else {
                                    if (SwordfightScreen.online) {
                                        Game.setSoftKeys(Game.text.keySelect, -1);
                                    } else {
                                        Game.setSoftKeys(-1, Game.text.keyMenu);
                                    }
                                }
                                Dispatcher.clear();
                                Display.softKeyMode = 2;
                                break;
                            case 1: {
                                // Only soundMode values 0 and 1 toggle, and item 1's label is
                                // swapped to match. The menu tune restarts only at stage 2.
                                if (Game.app.soundMode == 0) {
                                    Game.app.soundMode = 1;
                                    optionMenu.item(1).setLabel(Game.text.mapSoundOn, 0);
                                    if (Game.state.stage == 2) {
                                        Game.app.playMusic(Game.app.menuTune, -1, true);
                                    }
                                } else if (Game.app.soundMode == 1) {
                                    Game.app.soundMode = 0;
                                    Game.app.stopMusic();
                                    optionMenu.item(1).setLabel(Game.text.mapSoundOff, 0);
                                }
                                break;
                            }
                            case 2:
                                Dispatcher.changeState(new VoyageScreen(null, 2));
                                break;
                            case 3:
                                Dispatcher.changeState(new VoyageScreen(null, 3));
                                break;
                            case 4:
                                Dispatcher.changeState(new VoyageScreen(null, 4));
                                break;
                            case 5:
                                Dispatcher.changeState(new VoyageScreen(null, 5));
                                break;
                            case 6:
                                Dispatcher.changeState(new VoyageScreen(null, 6));
                                break;
                            case 38:
                                Dispatcher.changeState(new VoyageScreen(null, 38));
                                break;
                            case 41:
                                IntroScreen.pendingTitle = true;
                                Dispatcher.pushState(new IntroScreen(null, 211));
                                break;
                            case 49: {
                                Game.state.gameMode = 1;
                                Timer.start();
                                Game.app.stopMusic();
                                Game.clearTrail();
                                Game.app.playMusic(Game.app.titleMusic, -1, true);
                                Dispatcher.clear();
                                Dispatcher.changeState(new IntroScreen(null, 201));
                                break;
                            }
                            case 50: {
                                setFocus(null);
                                Game.setSoftKeys(Game.text.keySelect, Game.text.keyBack);
                                confirmDialog.setLineCount(1);
                                confirmDialog.header.style.font = Game.app.fonts[2];
                                confirmDialog.body.style.font = Game.app.fonts[2];
                                confirmDialog.footer.style.font = Game.app.fonts[2];
                                confirmDialog.header.style.flags |= 4;
                                confirmDialog.layout();
                                confirmDialog.header.text = Game.text.warningTitle;
                                confirmDialog.body.text = Game.text.warningOverwrite;
                                confirmDialog.footer.text = Game.text.warningDetail;
                                confirmDialog.visible = true;
                                repaint();
                                break;
                            }
                        }
                        break;
                    }
                }
                repaint();
                break;
            }
            case 2: { // Port map
                switch (keyCode) {
                    case 65536:
                    case 134217728:
                        // The text box starts at the top for the newly selected port.
                        messageBox.scrollOffset = 0;
                        selectedCity++;
                        // Moving forward and back both wrap over 0..cityCount - 2, so index
                        // cityCount - 1 is never selected here. Example: cityCount 10 cycles
                        // through 0..8.
                        if (selectedCity >= Game.state.cityCount - 1) {
                            selectedCity = 0;
                        }
                        updateMarkers();
                        break;
                    case 131072:
                    case 8388608:
                    case 67108864:
                        Dispatcher.changeState(new VoyageScreen(null, 0));
                        break;
                    case 262144:
                    case 268435456:
                        messageBox.scrollOffset = 0;
                        selectedCity--;
                        if (selectedCity < 0) {
                            selectedCity = Game.state.cityCount - 2;
                        }
                        updateMarkers();
                        break;
                }
                break;
            }
            case 3: { // Log menu
                switch (keyCode) {
                    case 16777216:
                    case 33554432:
                        Dispatcher.changeState(new VoyageScreen(null, 0));
                        break;
                    case 131072:
                    case 8388608:
                    case 67108864: {
                        int selection = optionMenu.selected();
                        switch (selection) {
                            case 0:
                                Dispatcher.changeState(new VoyageScreen(null, 7));
                                break;
                            case 1:
                                Dispatcher.changeState(new VoyageScreen(null, 8));
                                break;
                            case 2:
                                Dispatcher.changeState(new VoyageScreen(null, 9));
                                break;
                            case 3:
                                Dispatcher.changeState(new VoyageScreen(null, 10));
                                break;
                            case 4:
                                Dispatcher.changeState(new VoyageScreen(null, 11));
                                break;
                            case 5: // exit
                                Dispatcher.changeState(new VoyageScreen(null, 0));
                                break;
                        }
                        break;
                    }
                }
                break;
            }
            case 4: { // Map list
                switch (keyCode) {
                    case 16777216:
                    case 33554432:
                        Dispatcher.changeState(new VoyageScreen(null, 0));
                        break;
                    case 131072:
                    case 8388608:
                    case 67108864: {
                        int selection = optionMenu.selected();
                        switch (selection) {
                            case 0:
                            case 1:
                            case 2:
                                // The menu value is the map slot, which indexes mapX
                                // and mapY on the map. mapReturn 4 lets the map's key return
                                // to this list.
                                Game.state.chosenMap = (byte) selection;
                                Game.state.mapReturn = 4;
                                Dispatcher.changeState(new VoyageScreen(null, 32));
                                break;
                            case 4: // exit
                                Dispatcher.changeState(new VoyageScreen(null, 0));
                                break;
                        }
                        break;
                    }
                }
                break;
            }
            case 5:
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        Game.setSoftKeys(-1, Game.text.keyMenu);
                        Dispatcher.clear();
                        break;
                }
                break;
            case 6: { // Game saved
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        Dispatcher.changeState(new VoyageScreen(null, 0));
                        break;
                }
                break;
            }
            case 7:
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        Dispatcher.changeState(new VoyageScreen(null, 3));
                        break;
                }
                break;
            case 8: {
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        Dispatcher.changeState(new VoyageScreen(null, 3));
                        break;
                }
                break;
            }
            case 9: {
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        Dispatcher.changeState(new VoyageScreen(null, 3));
                        break;
                }
                break;
            }
            case 10:
            case 11:
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864: // Return to Status menu
                        Dispatcher.changeState(new VoyageScreen(null, 3));
                        break;
                }
                break;
            case 12: { // Sail sighted
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864: {
                        int selection = optionMenu.selected();
                        switch (selection) {
                            case 0:
                                Dispatcher.changeState(new VoyageScreen(null, 13));
                                break;
                            case 1: // Sail on
                                Game.setSoftKeys(-1, Game.text.keyMenu);
                                Dispatcher.clear();
                                break;
                        }
                        break;
                    }
                    case 16777216:
                    case 33554432:
                        Game.setSoftKeys(-1, Game.text.keyMenu);
                        Dispatcher.clear();
                        break;
                }
                break;
            }
            case 13: {
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864: {
                        int selection = optionMenu.selected();
                        switch (selection) {
                            case 0:
                                Dispatcher.changeState(new VoyageScreen(null, 14));
                                break;
                            case 1:
                                Game.setSoftKeys(-1, Game.text.keyMenu);
                                Dispatcher.clear();
                                break;
                        }
                        break;
                    }
                    case 16777216:
                    case 33554432:
                        Game.setSoftKeys(-1, Game.text.keyMenu);
                        Dispatcher.clear();
                        break;
                }
                break;
            }
            case 14: {
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864: {
                        int selection = optionMenu.selected();
                        answerSighting(selection);
                        break;
                    }
                    case 16777216:
                    case 33554432: {
                        answerSighting(1);
                        break;
                    }
                }
                break;
            }
            case 15: {
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864: {
                        byte flagship = (byte) optionMenu.selected();
                        // Swaps the chosen ship into slot 0. Choosing slot 0 leaves the fleet
                        // unchanged.
                        short oldFlagship = Game.state.fleet[0];
                        Game.state.fleet[0] = Game.state.fleet[flagship];
                        Game.state.fleet[flagship] = oldFlagship;
                        if (Game.state.battleMode == 2) {
                            Dispatcher.changeState(new ResumeScreen(2));
                        } else {
                            Dispatcher.clear();
                            Dispatcher.changeState(new ResumeScreen(1));
                        }
                        break;
                    }
                }
                break;
            }
            case 16:
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        Dispatcher.changeState(new ResumeScreen(0));
                        break;
                }
                break;
            case 17:
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        Dispatcher.changeState(new ResumeScreen(0));
                        break;
                }
                break;
            case 18:
            case 47:
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        Dispatcher.changeState(new ResumeScreen(0));
                        break;
                }
                break;
            case 19: {
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864: {
                        // With one ship left, screen 20 follows when battleMode is 2 and screen 21
                        // otherwise, and the breaks skip ResumeScreen. With more ships, ship 0 is
                        // lost first.
                        if (Game.state.shipCount == 1) {
                            if (Game.state.battleMode == 2) {
                                Dispatcher.changeState(new VoyageScreen(null, 20));
                                break;
                            } else {
                                Dispatcher.changeState(new VoyageScreen(null, 21));
                                break;
                            }
                        } else {
                            Game.app.loseShip(0);
                        }
                        Dispatcher.changeState(new ResumeScreen(0));
                        break;
                    }
                }
                break;
            }
            case 20: { // Jailed
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864: {
                        int healthTier = Game.healthTier();
                        // Health tier 3 or more ends the career and goes to the career report;
                        // lower tiers get the rescue.
                        if (healthTier < 3) {
                            Dispatcher.changeState(new VoyageScreen(null, 22));
                        } else {
                            Game.state.careerOver = true;
                            Dispatcher.changeState(new VoyageScreen(null, 33));
                        }
                        break;
                    }
                }
                break;
            }
            case 21: { // Marooned
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864: {
                        int healthTier = Game.healthTier();
                        if (healthTier < 3) {
                            Dispatcher.changeState(new VoyageScreen(null, 22));
                        } else {
                            Game.state.careerOver = true;
                            Dispatcher.changeState(new VoyageScreen(null, 33));
                        }
                        break;
                    }
                }
                break;
            }
            case 22:
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        Dispatcher.changeState(new ResumeScreen(0));
                        break;
                }
                break;
            case 23: // Incident
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        switch (Game.state.incident) {
                            case 3:
                            case 4:
                            case 7:
                                // Incidents 3, 4 and 7 pass a third of the crew to Game.loseCrew
                                // and set food to 5, which makes the stock 1280 plus
                                // foodFraction.
                                Game.loseCrew(Game.state.crew / 3);
                                Game.state.food = 5;
                                break;
                            case 8:
                                if (Game.state.shipCount == 1) {
                                    Dispatcher.clear();
                                    Dispatcher.changeState(new VoyageScreen(null, 21));
                                    // The labelled break skips the soft keys and the clear below.
                                    // repaint and System.gc after the switch still run.
                                    break screenSwitch;
                                }
                                Game.app.loseShip(Game.state.reefShip);
                                break;
                        }
                        Game.setSoftKeys(-1, Game.text.keyMenu);
                        Dispatcher.clear();
                        break;
                    case 16777216:
                    case 33554432: {
                        // Incidents 2, 5, 6 and 8 ignore these codes, matching the left-key-only
                        // soft keys buildScreen gives them.
                        switch (Game.state.incident) {
                            case 2:
                            case 5:
                            case 6:
                            case 8:
                                break;
                            default:
                                Game.setSoftKeys(-1, Game.text.keyMenu);
                                Dispatcher.clear();
                        }
                        break;
                    }
                }
                break;
            case 24: {
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        // The port's cooldown drops by one only while daysAtSea is below 7.
                        if (Game.state.daysAtSea < 7) {
                            Game.state.portCooldown[Game.state.currentCity] -= 1;
                        }
                        Dispatcher.clear();
                        Dispatcher.changeState(new ResumeScreen(1));
                        break;
                }
                break;
            }
            case 25: { // Ship taken
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864: {
                        int selection = optionMenu.selected();
                        if (selection == 0) {
                            // shipCount is pulled back to 8 before the write. The new ship
                            // therefore lands at index 8 at most, and shipCount ends at 9 at most,
                            // so fleet needs nine entries.
                            if (Game.state.shipCount > 8) {
                                Game.state.shipCount = 8;
                            }
                            // Puts foeType in the low bits and the upper nibble of foeMarks above
                            // it. A foeType of 16 or more would share bits with the marks.
                            Game.state.fleet[Game.state.shipCount] = (short) (Game.state.foeType
                                    | (Game.state.foeMarks & 0xf0));
                            Game.state.shipCount++;
                            Game.updateCapacity();
                            // Each ship needs eight crew, and at most eight ships fit.
                            // Breaking either rule sends the player to abandon a ship, with
                            // returnScreen 26 so that takeCaptive follows. Example: 3 ships
                            // need 24, so a crew of 20 is too few.
                            if ((Game.state.shipCount << 3) > Game.state.crew || Game.state.shipCount > 8) {
                                Game.state.returnScreen = 26;
                                Dispatcher.changeState(new VoyageScreen(null, 27));
                                break;
                            }
                        }
                        takeCaptive();
                        break;
                    }
                    case 16777216:
                    case 33554432: {
                        takeCaptive();
                        break;
                    }
                }
                break;
            }
            case 26: { // Plunder split
                switch (keyCode) {
                    case 16384:
                    case 536870912:
                        // Rows cycle through 0..5 in both directions and wrap at the ends.
                        if (focusedRow < 5) {
                            focusedRow++;
                        } else {
                            focusedRow = 0;
                        }
                        refreshPlunderSplit();
                        break;
                    case 65536:
                    case 134217728:
                        if (focusedRow > 0 && focusedRow < 5) {
                            int good = focusedRow - 1;
                            // Moves one unit from kept to left. The pair's sum never changes,
                            // so rowTotal from the last refresh stays valid. The check keeps
                            // the kept amount at 0 or more.
                            if (goodsSplit[good][1] < rowTotal) {
                                goodsSplit[good][1]++;
                                goodsSplit[good][0]--;
                                refreshPlunderSplit();
                            }
                        }
                        break;
                    case 16777216:
                    case 33554432:
                        // These two codes jump to the continue row and fall through into the
                        // continue branch. They skip the round-robin take, and the write-back below
                        // is skipped for them, so the ship keeps its earlier goods.
                        focusedRow = 5;
                    case 131072:
                    case 8388608:
                    case 67108864: {
                        if (focusedRow == 0) {
                            // Take all: take the left goods round-robin while room remains.
                            int good = 0;
                            int leftTotal = goodsSplit[0][1] + goodsSplit[1][1] + goodsSplit[2][1]
                                    + goodsSplit[3][1];
                            // Each pass takes one unit from the next good that still has some
                            // left, and good wraps from 3 to 0 through & 3. The loop stops when
                            // roomLeft reaches 0 or nothing is left. It always
                            // ends, because leftTotal falls on every take. Good 3 counts half
                            // against capacity, so taking one of it can leave roomLeft
                            // unchanged. Example: 3 points and left {2, 0, 1, 0} take from
                            // goods 0, 2 and 0.
                            while (roomLeft > 0 && leftTotal > 0) {
                                if (goodsSplit[good][1] > 0) {
                                    goodsSplit[good][0]++;
                                    goodsSplit[good][1]--;
                                    updateRoomLeft();
                                    leftTotal--;
                                }
                                good = (good + 1) & 3;
                            }
                            refreshPlunderSplit();
                        }
                        if (focusedRow == 5) {
                            updateRoomLeft();
                            // Leaving is refused while the kept goods exceed capacity. This also
                            // holds for the two codes that do not write the split back.
                            if (roomLeft < 0) {
                                break screenSwitch;
                            }
                            if ((keyCode != 33554432) && (keyCode != 16777216)) {
                                // The goods' order is fixed across the whole screen: 0 food,
                                // 1 goods, 2 sugar, 3 cannons. It is the same order
                                // showPlunderSplit loads them in. Only food is written;
                                // foodFraction keeps its value.
                                Game.state.food = goodsSplit[0][0];
                                Game.state.goods = goodsSplit[1][0];
                                Game.state.sugar = goodsSplit[2][0];
                                Game.state.cannons = goodsSplit[3][0];
                            }
                            if (Game.state.extraCrew > 0) {
                                Dispatcher.changeState(new VoyageScreen(null, 28));
                            } else if (Game.state.fromTown == 1) {
                                // The relief threshold is ten per garrison point plus
                                // Game.app.random of the same amount. Example: garrison 3 gives r
                                // = 30, so the threshold is 30 plus Game.app.random(30).
                                // A crew at or above it leads to giving the town away (37);
                                // otherwise the battle ends.
                                int r = Game.state.portGarrison[Game.state.currentCity] * 10;
                                int relief = r + Game.app.random(r);
                                if (Game.state.crew >= relief) {
                                    Dispatcher.changeState(new VoyageScreen(null, 37));
                                    break screenSwitch;
                                }
                                Game.app.endBattle();
                                Dispatcher.changeState(new PlayScreen(70));
                                break screenSwitch;
                            } else {
                                Dispatcher.changeState(new ResumeScreen(0));
                            }
                        }
                        break;
                    }
                    case 262144:
                    case 268435456:
                        if (focusedRow > 0 && focusedRow < 5 && roomLeft > 0) {
                            int good = focusedRow - 1;
                            // Moves one unit from left to kept, and only while points remain.
                            // Kept below the pair's total means at least one unit is left, so
                            // left cannot go negative. A take costs at most one point, so
                            // roomLeft does not drop below 0 this way.
                            if (goodsSplit[good][0] < rowTotal) {
                                goodsSplit[good][1]--;
                                goodsSplit[good][0]++;
                                refreshPlunderSplit();
                            }
                        }
                        break;
                    case 1048576:
                    case 1073741824:
                        if (focusedRow > 0) {
                            focusedRow--;
                        } else {
                            focusedRow = 5;
                        }
                        refreshPlunderSplit();
                        break;
                }
                repaint();
                break;
            }
            case 31: { // Duel: choose a sword
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864: {
                        Game.state.swordChoice = (byte) optionMenu.selected();
                        Game.state.duelIntro = Game.text.duelCaptain;
                        int duelKind;
                        // The sword choice is stored before the duel starts. Duel kind 0
                        // uses SwordfightScreen kind 1 and any other kind uses kind 4.
                        if (Game.state.duelKind == 0) {
                            duelKind = 1;
                        } else {
                            duelKind = 4;
                        }
                        Dispatcher.changeState(new SwordfightScreen(duelKind));
                        break;
                    }
                }
                break;
            }
            case 27:
            case 48: { // Abandon a ship
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        break;
                    case 16777216:
                    case 33554432:
                        // The two codes act like the select codes and drop the highlighted ship,
                        // except when returnScreen is 26; then they are ignored. Any other code is
                        // ignored.
                        if (Game.state.returnScreen != 26) {
                            break;
                        }
                        break screenSwitch;
                    default:
                        break screenSwitch;
                }
                int selection = optionMenu.selected();
                if (selection < 8) {
                    // Ships after the selection move up one slot, and the slot they leave becomes
                    // 0. The loop reads fleet[8], so the array needs at least nine entries.
                    // With selection 8 nothing moves, and lowering shipCount alone drops that last
                    // entry from the list.
                    for (int i = selection; i < 8; i++) {
                        Game.state.fleet[i] = Game.state.fleet[i + 1];
                        Game.state.fleet[i + 1] = 0;
                    }
                }
                Game.state.shipCount--;
                Game.updateCapacity();
                // Rules: eight crew per ship and at most eight ships. If either still fails,
                // the list is shown again. Example: 4 ships need 32 crew.
                if ((Game.state.shipCount << 3) <= Game.state.crew && Game.state.shipCount <= 8) {
                    switch (Game.state.returnScreen) {
                        case 0:
                            Dispatcher.changeState(new ResumeScreen(0));
                            break;
                        default:
                            takeCaptive();
                            break;
                    }
                    break;
                }
                Dispatcher.changeState(new VoyageScreen(null, 27));
                break;
            }
            case 28: {
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864: {
                        int selection = optionMenu.selected();
                        if (selection == 0) {
                            // Hiring adds extraCrew to the crew and then falls through to the
                            // return. Declining, or either of the two codes below, returns
                            // straight away.
                            Game.state.crew += Game.state.extraCrew;
                        }
                    }
                    case 16777216:
                    case 33554432:
                        Dispatcher.changeState(new ResumeScreen(0));
                        break;
                }
                break;
            }
            case 29: // Captive taken
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        Dispatcher.changeState(new VoyageScreen(null, 26));
                        break;
                }
                break;
            case 30:
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        Dispatcher.changeState(new VoyageScreen(null, 26));
                        break;
                }
                break;
            case 32: // Treasure map
                switch (keyCode) {
                    case 67108864: {
                        int returnTo = Game.state.mapReturn;
                        // mapReturn 90..98 opens the ResultScreen with that id. 4 and 70 have
                        // their own targets, and any other value leaves the map on screen.
                        if (returnTo >= 90 && returnTo <= 98) {
                            Dispatcher.changeState(new ResultScreen(null, returnTo));
                            break;
                        }
                        switch (returnTo) {
                            case 4:
                                Dispatcher.changeState(new VoyageScreen(null, 4));
                                break;
                            case 70:
                                Dispatcher.changeState(new PlayScreen(70));
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                }
                break;
            case 33: // Career report
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864: {
                        // A career that is over goes straight to screen 35; otherwise screen 34
                        // offers the choice first.
                        if (Game.state.careerOver) {
                            Dispatcher.changeState(new VoyageScreen(null, 35));
                        } else {
                            Dispatcher.changeState(new VoyageScreen(null, 34));
                        }
                        break;
                    }
                }
                break;
            case 34: {
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864: {
                        int selection = optionMenu.selected();
                        switch (selection) {
                            case 0:
                                Dispatcher.changeState(new VoyageScreen(null, 35));
                                break;
                            case 1:
                                Game.app.retire();
                                Dispatcher.changeState(new PlayScreen(70));
                                break;
                        }
                        break;
                    }
                }
                break;
            }
            case 35: {
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864: {
                        Game.app.prepareNewGame();
                        Game.app.playMusic(Game.app.titleMusic, -1, true);
                        Dispatcher.changeState(new IntroScreen(null, 201));
                        break;
                    }
                }
                break;
            }
            case 36: { // Town sacked
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864: {
                        // At the treasure fleet's or silver train's town, screen 43 comes next. A rescue
                        // mission (type 4) aimed at this town shows the mission outcome first, with
                        // returnScreen 26 so the plunder split follows. Any other case goes
                        // straight to the plunder split.
                        if (Game.state.currentCity == Game.state.treasureFleetCity
                                || Game.state.currentCity == Game.state.silverTrainCity) {
                            Dispatcher.changeState(new VoyageScreen(null, 43));
                        } else if (Game.state.missionType == 4
                                && Game.state.missionTarget == Game.state.currentCity) {
                            Game.state.returnScreen = 26;
                            Dispatcher.changeState(new VoyageScreen(null, 30));
                        } else {
                            Dispatcher.changeState(new VoyageScreen(null, 26));
                        }
                        break;
                    }
                }
                break;
            }
            case 37: { // Give the town to a nation
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864: {
                        int selection = optionMenu.selected();
                        Game.state.cityFaction[Game.state.currentCity] = (short) selection;
                        Game.state.portCooldown[Game.state.currentCity] = 2;
                        Game.state.portDelay[Game.state.currentCity] = (short) Game.app.random(16);
                        Game.state.stakeCount = 0;
                        // Switching to a different nation raises that nation's standing by 3 and
                        // costs 2 morale. Choosing the current nation changes neither.
                        if (selection != Game.state.allegiance) {
                            Game.state.factionStanding[selection] += 3;
                            Game.adjustMorale(-2);
                            Game.state.allegiance = (byte) selection;
                        }
                        // Stat value: the port slot shifted up two bits, with the chosen nation
                        // (0..3) in the low two bits. Example: slot 5 and nation 2 give 22.
                        Game.addLogEntry((short) 22, (short) ((Game.state.currentCity << 2) | selection));
                        Game.app.endBattle();
                        Dispatcher.changeState(new PlayScreen(70));
                        break;
                    }
                    case 16777216:
                    case 33554432:
                        takeCaptive();
                        break;
                }
                break;
            }
            case 38: {
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        Dispatcher.changeState(new VoyageScreen(null, 0));
                        break;
                }
                break;
            }
            case 39: {
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864: {
                        // Picks one of the eight hostage slots; the pick matters only while
                        // loreLock is 0.
                        int pickedIndex = Game.app.random(8);
                        // A slot counts as empty when its low byte is 0, even if the 0x100 flag
                        // from takeCaptive is still set.
                        if (Game.state.loreLock != 0 || (Game.state.hostages[pickedIndex] & 0xff) <= 0) {
                            if ((Game.state.shipCount << 3) > Game.state.crew
                                    || Game.state.shipCount > 8) {
                                Game.state.returnScreen = 0;
                                Dispatcher.changeState(new VoyageScreen(null, 27));
                            } else {
                                Dispatcher.changeState(new ResumeScreen(0));
                            }
                        } else {
                            Game.state.escapingHostage = (byte) pickedIndex;
                            Dispatcher.changeState(new VoyageScreen(null, 40));
                        }
                        break;
                    }
                }
                break;
            }
            case 40: {
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        Dispatcher.changeState(new ResumeScreen(0));
                        break;
                }
                break;
            }
            case 42: {
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864: {
                        Game.state.swordChoice = (byte) optionMenu.selected();
                        SwordfightScreen.prepare(2, 0, 0);
                        Game.state.duelIntro = Game.text.duelGuard;
                        Dispatcher.changeState(new SwordfightScreen(5));
                        break;
                    }
                }
                break;
            }
            case 43: {
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864: {
                        if (Game.state.missionType == 4
                                && Game.state.missionTarget == Game.state.currentCity) {
                            Game.state.returnScreen = 26;
                            Dispatcher.changeState(new VoyageScreen(null, 30));
                        } else {
                            Dispatcher.changeState(new VoyageScreen(null, 26));
                        }
                        break;
                    }
                }
                break;
            }
            case 44:
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        Dispatcher.changeState(new ResumeScreen(0));
                        break;
                }
                break;
            case 45: {
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        Dispatcher.changeState(new VoyageScreen(null, 25));
                        break;
                }
                break;
            }
            case 46: {
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        Dispatcher.changeState(new ResumeScreen(1));
                        break;
                }
                break;
            }
        }
        repaint();
        // repaint and a garbage collection run after every key on every screen.
        System.gc();
    }

    // Place the selected-port and ship markers on the small map, then show the
    // selected port's description.
    private void updateMarkers() {
        int mapLeft = 8;
        int mapTop = 3;
        int mapXY = Game.state.cityX[selectedCity];
        // Map coordinates are divided by 4 and shifted by the (8, 3) origin. They are then pulled
        // back 1 so the 3×3 marker centres on the point. Example: cityX 40 and cityY 20 put
        // the marker at (17, 7), centred on (18, 8).
        int markerX = mapXY / 4;
        mapXY = Game.state.cityY[selectedCity];
        int markerY = mapXY / 4;
        markerX = markerX + mapLeft;
        markerY = markerY + mapTop;
        markerX--;
        markerY--;
        cursorMarker.setBounds(markerX, markerY, 3, 3);
        // The ship marker uses the same mapping as the port marker.
        mapXY = Game.state.shipX;
        markerX = mapXY / 4;
        mapXY = Game.state.shipY;
        markerY = mapXY / 4;
        markerX = markerX + mapLeft;
        markerY = markerY + mapTop;
        markerX--;
        markerY--;
        sideImage.setBounds(markerX, markerY, 3, 3);
        String message = Game.app.portInfo(selectedCity, 1);
        messageBox.setText(message);
        repaint();
    }

    // Shared info screen: upper-case title label above a text box.
    private void showStatus(String title, String content) {
        theme = 2;
        style.backgroundColor = 0xFFEDE4A6;
        style.opacity = 0;
        style.textColor = 0xFF000000;
        style.flags = 65536;
        titleLabel = new TextLabel(this);
        titleLabel.setBounds(20, 6, 136, 20);
        titleLabel.style.font = Game.app.fonts[2];
        titleLabel.setText(title.toUpperCase());
        messageBox = new MessageBox(this);
        messageBox.wrap = true;
        messageBox.style.font = Game.app.fonts[1];
        messageBox.align = 0;
        messageBox.style.flags = 0;
        messageBox.setBounds(20, 26, 136, 160);
        messageBox.setText(content);
        setFocus(messageBox);
        style.opacity = 100;
    }

    // Log screen: entries of kinds 1..36, newest first.
    private void showLog() {
        Game.setSoftKeys(Game.text.keySelect, -1);
        String content = "";
        int count = Game.state.logCount;
        int kind;
        for (int row = count - 1; row >= 0; row--) {
            // The low six bits of an entry's second value give its kind. Kinds 0 and 37..63 are
            // skipped, and each shown entry is followed by a blank line.
            if (((kind = Game.state.logEntries[row][1] & 0x3f) < 1) || (kind > 36)) {
                continue;
            }
            String entry = Game.app.logText(0, row);
            content = content + entry;
            content = content + "\n\n";
        }
        showStatus(Game.text.logTitle, content);
    }

    // Text for a nation: its title if there is one, otherwise a word for
    // its standing.
    private static String describeNation(int nation) {
        String text;
        byte title = Game.state.factionTitles[nation];
        if (title != 0) {
            text = Game.text.rankTitles[title];
        } else {
            byte standing = Game.state.factionStanding[nation];
            // A nation with no title is described by its standing: 2 or more agentLabel, 0..1 noTitle,
            // -3..-1 relationWary, -4 or less relationHostile.
            if (standing > 1) {
                text = Game.text.agentLabel;
            } else if (standing > -1) {
                text = Game.text.noTitle;
            } else if (standing > -4) {
                text = Game.text.relationWary;
            } else {
                text = Game.text.relationHostile;
            }
        }
        return text;
    }

    // Fleet list: one line per ship with its type and damage.
    private void showFleetList() {
        Game.setSoftKeys(Game.text.keySelect, -1);
        String content = "";
        for (int i = 0; i < Game.state.shipCount; i++) {
            short ship = Game.state.fleet[i];
            String typeName = Game.shipTypeName(ship, true);
            content = content + typeName;
            String damage = Game.shipDamage(ship, true);
            content = content + damage;
            content = content + "\n";
        }
        showStatus(Game.text.logFleetStatus, content);
    }

    // Hostage list: the held hostages plus the mission's pirate, or "[ None ]".
    private void showHostageList() {
        Game.setSoftKeys(Game.text.keySelect, -1);
        String content = "";
        int hostage;
        for (int slot = 0; slot < 8; slot++) {
            hostage = Game.state.hostages[slot];
            // A value of 0 marks an empty slot. Stored values can carry the 0x100 flag above the
            // hostage, which the mask below removes.
            if (hostage == 0) {
                continue;
            }
            String name = Game.app.captiveName(hostage & 0xff);
            content = content + name;
            content = content + "\n";
        }
        if (Game.state.missionType == -3) {
            String name = Game.app.captiveName(Game.state.missionPirate);
            content = content + name;
            content = content + Game.text.pirateSuffix;
            content = content + "\n";
        }
        if (content.length() == 0) {
            content = "[ None ]";
        }
        showStatus(Game.text.logHostages, content);
    }

    // Picks the next foe from the foe table and decides whether it carries a prize.
    private static void rollEncounter() {
        int pressure;
        int offset;
        // Example: crew 100, battleScore 12 and cooldown 1 give pressure 2 + 2 - 1 = 3.
        // Pressure of 0 or less keeps offset 0.
        if ((pressure = Game.state.crew / 50 + Game.state.battleScore / 6
                - Game.state.portCooldown[Game.state.currentCity]) > 0) {
            // The offset is capped at 4 so it stays inside the group's five rows.
            if ((offset = Game.app.random(pressure) / 3) > 4) {
                offset = 4;
            }
        } else {
            offset = 0;
        }
        // The foe table has five rows per group and seven bytes per row, read below in the order
        // type, class, strength, cannons, level, gold scale, cargo range.
        int row = Game.state.allegiance * 5 + offset;
        if (Game.app.random(15) < 4 || Game.state.daysAtSea > 12) {
            int roll = Game.app.random(20);
            // This override applies when random(15) is below 4 or daysAtSea is above 12. roll % 4
            // picks the group and roll / 4 the step. Example: roll 13 gives row 1 * 5 + 3 = 8.
            row = roll % 4 * 5 + roll / 4;
        }
        int chance = Game.app.random(5);
        // This applies for the mission type 3 aimed at this port, when chance is above 0. It takes
        // the first row of missionFoeClass whose class byte is 4. If no row matches, the row chosen
        // above stays.
        if (Game.state.missionType == 3 && Game.state.missionTarget == Game.state.currentCity && chance > 0) {
            for (int step = 0; step < 5; step++) {
                int candidate = Game.state.missionFoeClass * 5 + step;
                if (Game.state.foeTable[candidate * 7 + 1] == 4) {
                    row = candidate;
                    break;
                }
            }
        }
        if ((Game.state.currentCity == Game.state.treasureFleetCity || Game.state.currentCity == Game.state.silverTrainCity)
                && Game.state.battleScore < Game.app.random(24)) {
            // At the treasure fleet's or silver train's port, row 20 replaces every choice above when
            // battleScore is below the roll of 24. The table needs 21 rows for this.
            row = 20;
        }
        int base = row * 7;
        Game.state.foeOffset = base;
        Game.state.foeType = Game.state.foeTable[base];
        Game.state.foeClass = Game.state.foeTable[base + 1];
        Game.state.foeStrength = Game.state.foeTable[base + 2];
        Game.state.foeCannons = Game.state.foeTable[base + 3];
        Game.state.foeLevel = Game.state.foeTable[base + 4];
        byte scale = Game.state.foeTable[base + 5];
        Game.state.foeGoldScale = (short) scale;
        byte range = Game.state.foeTable[base + 6];
        Game.state.foeCargoRange = range;
        // The foe's class becomes the current allegiance. takeCaptive, screen 14 and the next
        // roll all read it.
        Game.state.allegiance = Game.state.foeClass;
        Game.state.prizeFromEvent = Game.state.missionType == 3 && Game.state.missionTarget == Game.state.currentCity
                && Game.state.allegiance == 4;
        Game.state.prize = 0;
        Game.state.prizeCount = 0;
        Game.state.prizeMode = 0;
        if (Game.state.prizeFromEvent
                || Game.state.foeLevel >= 6 && Game.state.factionStanding[Game.state.allegiance] < 0) {
            int count;
            if (Game.state.prizeFromEvent) {
                count = 1;
                Game.state.prize = Game.state.missionPirate;
            } else {
                int high = Game.app.random(4);
                int middle = Game.app.random(5);
                int low = Game.app.random(4);
                // The rolled prize packs three fields: high from bit 6, middle in bits 3–5 and low
                // in bits 0–2. Example: 2, 3 and 1 give 128 + 24 + 1 = 153.
                Game.state.prize = (short) ((high << 6) + (middle << 3) + low);
                // The count is Game.app.random(8) / 3, truncated.
                count = Game.app.random(8) / 3;
            }
            Game.state.prizeCount = (byte) count;
            Game.state.prizeMode = 1;
        }
    }

    // Handles the choice on screen 14: 0 attacks, 1 avoids the ship
    // (or shows it catching up, screen 24, when foeCatchesUp is set).
    private void answerSighting(int selection) {
        // The catching-up screen replaces leaving only when foeCatchesUp was set while screen 14 was
        // built.
        if (foeCatchesUp && selection == 1) {
            Dispatcher.changeState(new VoyageScreen(null, 24));
            return;
        }
        switch (selection) {
            case 0: {
                // The port's cooldown drops by one only while daysAtSea is below 7.
                Game.state.portCooldown[Game.state.currentCity] -= Game.state.daysAtSea < 7 ? 1 : 0;
                Game.state.battleMode = 1;
                if (Game.state.shipCount > 1) {
                    Dispatcher.changeState(new VoyageScreen(null, 15));
                } else {
                    Dispatcher.clear();
                    Dispatcher.changeState(new ResumeScreen(1));
                }
                break;
            }
            case 1: {
                Game.setSoftKeys(-1, Game.text.keyMenu);
                Dispatcher.clear();
                break;
            }
        }
    }

    // Flagship choice: shows the men and guns ready and lists the ships to choose from.
    private void showFlagshipChoice() {
        Game.setSoftKeys(Game.text.keySelect, -1);
        theme = 1;
        style.backgroundColor = 0xFF000000;
        style.opacity = 0;
        style.textColor = 0xFFFFFFFF;
        style.flags = 65536;
        pictureBox = new ImageBox(this);
        pictureBox.image = Game.loadImage(Game.groupPortrait(Game.state.foeClass, 0));
        pictureBox.setBounds(54, 8, 67, 67);
        // Example: crew 40 and shipCount 3 give 40 - 24 + 8 = 24. cannons 10 is then held to
        // 24 / 4 = 6, and the result never goes below 1.
        int men = Game.state.crew - (8 * Game.state.shipCount) + 8;
        if (men < 8) {
            men = 8;
        }
        int guns = Game.state.cannons;
        if (guns > men / 4) {
            guns = men / 4;
        }
        if (guns < 1) {
            guns = 1;
        }
        String text = Game.text.battleReady;
        text = Formatter.replace(text, "%s", (men + ""), false);
        text = Formatter.replace(text, "%s", (guns + ""), false);
        messageBox = new MessageBox(this);
        messageBox.wrap = true;
        messageBox.style.font = Game.app.fonts[1];
        messageBox.setBounds(10, 72, 156, 78);
        messageBox.setText(text);
        optionMenu = new OptionMenu(this);
        optionMenu.setCircular(true);
        optionMenu.setBounds(10, 150, 156, 50);
        optionMenu.style.font = Game.app.fonts[1];
        optionMenu.style.selectedColor = 0xFFFF0000;
        optionMenu.style.unselectedColor = 0xFFCCCCCC;
        int i = 0;
        while (i < Game.state.shipCount) {
            short ship = Game.state.fleet[i];
            String itemName = Game.shipTypeName(ship, true);
            itemName = itemName + Game.shipDamage(ship, true);
            optionMenu.addItem(itemName, i);
            i++;
        }
        optionMenu.layout();
        setFocus(optionMenu);
        style.opacity = 100;
    }

    // Too many ships for the crew or the fleet: list the ships so one can be abandoned.
    private void showAbandonShip() {
        // Coming from a ship taken (returnScreen 26), only the left key text is shown.
        if (Game.state.returnScreen == 26) {
            Game.setSoftKeys(Game.text.keySelect, -1);
        }
        theme = 1;
        style.backgroundColor = 0xFF000000;
        style.opacity = 0;
        style.textColor = 0xFFFFFFFF;
        style.flags = 65536;
        pictureBox = new ImageBox(this);
        pictureBox.image = Game.loadImage(Game.text.crewImage);
        pictureBox.setBounds(17, 80, 32, 40);
        messageBox = new MessageBox(this);
        messageBox.wrap = true;
        messageBox.style.font = Game.app.fonts[1];
        // More than eight ships gives the full-fleet text. Otherwise the fleet is over the
        // eight-crew-per-ship limit.
        if (Game.state.shipCount > 8) {
            messageBox.setText(Game.text.abandonShipFleet);
        } else {
            messageBox.setText(Game.text.abandonShipCrew);
        }
        messageBox.setBounds(70, 8, 102, 144);
        optionMenu = new OptionMenu(this);
        optionMenu.setCircular(true);
        optionMenu.setBounds(4, 150, 168, 50);
        optionMenu.style.font = Game.app.fonts[1];
        optionMenu.style.selectedColor = 0xFFFF0000;
        optionMenu.style.unselectedColor = 0xFFFFFFFF;
        for (int i = 0; i < Game.state.shipCount; i++) {
            optionMenu.addItem(Game.shipTypeName(Game.state.fleet[i], true), i);
        }
        optionMenu.layout();
        setFocus(optionMenu);
        style.opacity = 100;
    }

    // Shared picture-and-text screen: the picture at its own size and a
    // full-screen text box; callers move both afterwards.
    private void showScreenPanel(String imagePath, String content) {
        theme = 1;
        style.backgroundColor = 0xFF000000;
        style.opacity = 0;
        style.textColor = 0xFFFFFFFF;
        style.flags = 65536;
        pictureBox = new ImageBox(this);
        pictureBox.image = Game.loadImage(imagePath);
        // The picture box takes the image's own size, so the image must have loaded. Callers move
        // both boxes afterwards.
        pictureBox.setBounds(0, 0, pictureBox.image.width, pictureBox.image.height);
        messageBox = new MessageBox(this);
        messageBox.wrap = true;
        messageBox.style.font = Game.app.fonts[1];
        messageBox.setBounds(0, 0, Display.displayWidth, Display.displayHeight);
        messageBox.setText(content);
        setFocus(messageBox);
        style.opacity = 100;
    }

    // Combat outcome: the ship version (screen 18) or the fort version (screen
    // 47), which swaps "ship" for "fort" in the same text.
    private void showCombatOutcome(boolean atSea) {
        Game.setSoftKeys(Game.text.keySelect, -1);
        String imagePath;
        String content;
        if (atSea) {
            imagePath = Game.text.sinkingImage;
            content = Game.text.battleEnemyExploded;
        } else {
            imagePath = Game.text.fortImage;
            content = Game.text.battleEnemyExploded;
            content = Formatter.replace(content, "ship", "fort");
        }
        showScreenPanel(imagePath, content);
        pictureBox.setBounds(72, 28, 32, 40);
        messageBox.setBounds(4, 88, 168, 100);
        // The battle tune is selected after the panel is built.
        Game.app.playMusic(Game.app.battleTune, 0, false);
    }

    // Rescue: advances the months (half the notoriety plus three, 1..8),
    // then shows the health text and the rescue text.
    private void showRescue() {
        Game.setSoftKeys(Game.text.keySelect, -1);
        Game.state.seasonClock = -16;
        // Example: notoriety 5 gives (6 + 5) / 2 = 5 calls of advanceDay(30). Notoriety 10 or more
        // is held at 8, and anything that gives below 1 is raised to 1.
        int months = (6 + Game.state.notoriety) / 2;
        if (months < 1) {
            months = 1;
        }
        if (months > 8) {
            months = 8;
        }
        for (int i = 0; i < months; i++) {
            Game.app.advanceDay(30);
        }
        Game.app.settleSeason(0);
        // The health tier is read before standing drops, but the text below names the lowered standing.
        int healthTier = Game.healthTier();
        if (Game.state.standing > 0) {
            Game.state.standing--;
        }
        String tierPreamble;
        switch (healthTier) {
            case 1:
                tierPreamble = Game.text.escapeWasted;
                break;
            case 2:
                tierPreamble = Game.text.escapeTooOld;
                break;
            case 3:
                tierPreamble = Game.text.escapeOneMoreVoyage;
                break;
            default:
                tierPreamble = Game.text.escapeYoung;
                break;
        }
        String summary;
        // strandedScreen is set by screens 20 and 21, and only 20 selects rescuedFromPrison.
        switch (Game.state.strandedScreen) {
            case 20:
                summary = Game.text.rescuedFromPrison;
                break;
            default:
                summary = Game.text.rescuedFromIsland;
                break;
        }
        summary = Formatter.replace(summary, "%s", months + "", false);
        summary = Formatter.replace(summary, "%s", Game.text.shipTypes[Game.state.standing], false);
        summary = tierPreamble + "\n" + summary;
        Game.state.lastImage = Game.text.voyageEndImage;
        showScreenPanel(Game.text.voyageEndImage, summary);
        pictureBox.setBounds(72, 28, 32, 40);
        messageBox.setBounds(4, 88, 168, 104);
        setFocus(messageBox);
    }

    // Takes a pending captive: a flagged prize goes to the mission outcome screen,
    // otherwise it goes into the first free hostage slot; then the plunder split.
    private static void takeCaptive() {
        if (Game.state.prize != 0) {
            Game.state.prize &= 0xffff;
            // Bit 15 marks a prize tied to the mission. Such a prize is not stored; it leads to the
            // mission outcome (30), which returns to the plunder split through returnScreen 26.
            if ((Game.state.prize & 0x8000) != 0) {
                Game.state.returnScreen = 26;
                Dispatcher.changeState(new VoyageScreen(null, 30));
                return;
            }
            // Only the first of the eight slots that holds 0 takes the prize. With all eight in
            // use the prize is not stored, and the plunder split follows directly.
            for (int slot = 0; slot < 8; slot++) {
                if (Game.state.hostages[slot] == 0) {
                    // Bit 2 of allegiance becomes flag 0x100 on the stored value, above the low
                    // byte that holds the prize. Readers mask with 0xff to get the prize back.
                    // Example: prize 0x2B with allegiance 4 stores 0x12B.
                    Game.state.hostages[slot] = (short) (Game.state.prize
                            | ((Game.state.allegiance & 4) << 6));
                    Dispatcher.changeState(new VoyageScreen(null, 29));
                    return;
                }
            }
        }
        Dispatcher.changeState(new VoyageScreen(null, 26));
    }

    // Treasure fleet or silver train looted: fort picture with the matching text.
    private void showFleetLooted() {
        Game.setSoftKeys(Game.text.keySelect, -1);
        theme = 1;
        style.backgroundColor = 0xFF000000;
        style.opacity = 0;
        style.textColor = 0xFFFFFFFF;
        style.flags = 65536;
        pictureBox = new ImageBox(this);
        pictureBox.image = Game.loadImage(Game.text.fortImage);
        pictureBox.setBounds(17, 80, 32, 40);
        String messageText;
        if (Game.state.currentCity == Game.state.treasureFleetCity) {
            messageText = Game.text.treasureFleetLooted;
        } else {
            messageText = Game.text.silverTrainLooted;
        }
        Game.state.eventsSeen++;
        messageBox = new MessageBox(this);
        messageBox.wrap = true;
        messageBox.style.font = Game.app.fonts[1];
        messageBox.setText(messageText);
        messageBox.setBounds(70, 8, 102, 144);
        setFocus(messageBox);
        style.opacity = 100;
    }

    // Giving the town away: text and the four nations.
    private void showGiveTown() {
        theme = 1;
        style.backgroundColor = 0xFF000000;
        style.opacity = 0;
        style.textColor = 0xFFFFFFFF;
        style.flags = 65536;
        pictureBox = new ImageBox(this);
        pictureBox.image = Game.loadImage(Game.text.giveTownImage);
        pictureBox.setBounds(79, 18, 32, 40);
        messageBox = new MessageBox(this);
        messageBox.wrap = true;
        messageBox.style.font = Game.app.fonts[1];
        messageBox.setBounds(4, 88, 168, 104);
        messageBox.setText(Game.text.townGiveTo);
        optionMenu = new OptionMenu(this);
        optionMenu.setCircular(true);
        optionMenu.setBounds(4, 144, 168, 48);
        optionMenu.style.font = Game.app.fonts[1];
        optionMenu.style.selectedColor = 0xFFFF0000;
        optionMenu.style.unselectedColor = 0xFFFFFFFF;
        optionMenu.addItem(Game.text.flags[0], 0);
        optionMenu.addItem(Game.text.flags[1], 1);
        optionMenu.addItem(Game.text.flags[2], 2);
        optionMenu.addItem(Game.text.flags[3], 3);
        optionMenu.layout();
        setFocus(optionMenu);
        style.opacity = 100;
    }

    // Plunder split: rolls the gold taken and the goods left (from the ship
    // after taking it, from the town after sacking it), then lets the player
    // split the goods between what is kept and what is left.
    private void showPlunderSplit() {
        int[] loot = new int[5];
        theme = 1;
        style.backgroundColor = 0xFF000000;
        style.opacity = 0;
        style.textColor = 0xFFFFFFFF;
        style.flags = 65536;
        pictureBox = new ImageBox(this);
        pictureBox.image = Game.loadImage(Game.text.crewImage);
        pictureBox.setBounds(72, 28, 32, 40);
        progressBar = new ProgressBar(this);
        progressBar.setBounds(2, 88, 173, 112);
        progressBar.style.backgroundColor = 0xFFCEAA9C;
        progressBar.style.textColor = 0xFFFFFFFF;
        progressBar.style.opacity = 100;
        progressBar.progress = 2;
        Game.updateCapacity();
        // Only labels 0..17 are built, out of the 20 slots. Rows 2 and 3 get flag 0x2000000 on top
        // of their alignment flag.
        for (int row = 0; row < 18; row++) {
            plunderLabels[row] = new TextLabel(this);
            plunderLabels[row].setBounds(ValueTables.labelX[row], ValueTables.labelY[row], 30, 14);
            plunderLabels[row].style.font = Game.app.fonts[1];
            plunderLabels[row].setText(Game.text.plunderMenu[row]);
            if (ValueTables.labelAlign[row] == 0) {
                plunderLabels[row].style.flags = 0;
            } else {
                plunderLabels[row].style.flags = 65536;
            }
            if ((row == 2) || (row == 3)) {
                plunderLabels[row].style.flags |= 0x2000000;
            }
        }
        sideImage = new ImageBox(this);
        sideImage.image = Game.loadImage(Game.text.markerImage);
        sideImage.setBounds(110, ValueTables.markerY[0], 17, 7);
        if (Game.state.fromTown == 0) {
            // foeLevel >> 5 adds one more for every full 32 levels.
            Game.state.encounterTotal += 1 + (Game.state.foeLevel >> 5);
            // Example: tension 32 and foeGoldScale 3 give (96 / 16) * 3 = 18. Math.abs keeps the bound
            // for the roll non-negative when the product is negative.
            int goldBound = Math.abs(((Game.state.portTension[Game.state.currentCity]) + 64) / 16 * Game.state.foeGoldScale);
            loot[0] = Game.app.random(goldBound);
            loot[1] = Game.state.foeStrength;
            int roll = Game.app.random(32767);
            // Multiplication binds before the shifts, so this is ((roll * roll) >> 15) * foeCargoRange,
            // then >> 16. Squaring the roll skews the amount toward small values. With roll 16384
            // and foeCargoRange 64: 16384 * 16384 >> 15 = 8192, times 64 = 524288, >> 16 = 8. That is a
            // quarter of the roughly 32 that roll near 32767 gives. For roll up to 32767 the square
            // still fits in an int.
            loot[2] = ((roll * roll) >> 15) * Game.state.foeCargoRange >> 16;
            roll = Game.app.random(32767);
            loot[3] = ((roll * roll) >> 15) * Game.state.foeCargoRange >> 16;
            loot[4] = Game.state.foeCannons;
            // Trim the offered goods until they fit the foe's limit.
            for (int offered = loot[1] + loot[2] + loot[3] + loot[4] / 2;
                    offered > 20 + Game.state.foeType * 20; offered--) {
                // offered drops by one on every pass, whether or not a unit was removed, so the
                // loop runs exactly (offered - limit) passes. Entries are hit in the order 3, 2,
                // 1, repeating. Example: foeType 0 gives a limit of 20, and offered 23 takes one
                // unit from entries 3, 2 and 1 in that order. An entry already at 0 is passed
                // over, so the sum can stay above the limit. loot[4] counts half toward
                // offered but is never trimmed.
                int col = offered % 3 + 1;
                if (loot[col] > 0) {
                    loot[col]--;
                }
            }
            // The gold gained is ten per unit of the first draw.
            goldTaken = loot[0] * 10;
        } else {
            for (int row = 0; row < 4; row++) {
                loot[row] = Game.app.random(Game.state.portTension[Game.state.currentCity]);
            }
            loot[4] = 0;
            // Example: wealth 10 and battleScore 15 give 10 * 1500 / 30 = 500 gold. The port then
            // loses 500 / 50 = 10 wealth, floored at 0.
            int gold = Game.state.portWealth[Game.state.currentCity];
            gold *= 1500;
            gold /= 15 + Game.state.battleScore;
            goldTaken = gold;
            int wealthLost = gold / 50;
            if (Game.state.portWealth[Game.state.currentCity] < wealthLost) {
                Game.state.portWealth[Game.state.currentCity] = 0;
            } else {
                Game.state.portWealth[Game.state.currentCity] -= wealthLost;
            }
            // The treasure fleet's and silver train's ports pay their bonus once. Each is cleared to -1
            // and its timer set to 16 as it pays.
            if (Game.state.currentCity == Game.state.treasureFleetCity) {
                Game.state.treasureFleetCity = -1;
                Game.state.treasureFleetTimer = 16;
                goldTaken += 20000 * (Game.app.random(10) + 1);
            }
            if (Game.state.currentCity == Game.state.silverTrainCity) {
                Game.state.silverTrainCity = -1;
                Game.state.silverTrainTimer = 16;
                goldTaken += 20000 * (Game.app.random(10) + 1);
            }
            // Port tension drops by 20 after a battle, floored at 0.
            if (Game.state.portTension[Game.state.currentCity] > 20) {
                Game.state.portTension[Game.state.currentCity] -= 20;
            } else {
                Game.state.portTension[Game.state.currentCity] = 0;
            }
            Game.state.cityFlags[Game.state.currentCity] |= 0x80;
            Game.state.cityFlags[Game.state.currentCity] &= ~0x20;
            Game.adjustMorale(-1);
            Game.state.notoriety++;
            // A take above 99 costs two more morale and adds two more notoriety.
            if (goldTaken > 99) {
                Game.adjustMorale(-2);
                Game.state.notoriety += 2;
            }
        }
        // goldBefore keeps the gold from before this plunder.
        goldBefore = Game.state.gold;
        Game.state.gold += goldTaken;
        goodsSplit = new int[4][2];
        goodsSplit[0][1] = loot[1];
        goodsSplit[1][1] = loot[2];
        goodsSplit[2][1] = loot[3];
        goodsSplit[3][1] = loot[4];
        // Kept amounts start from the ship's stock in the order food, goods, sugar, cannons,
        // the same order onKeyPressed writes back.
        goodsSplit[0][0] = Game.state.food;
        goodsSplit[1][0] = Game.state.goods;
        goodsSplit[2][0] = Game.state.sugar;
        goodsSplit[3][0] = Game.state.cannons;
        updateRoomLeft();
        Game.state.extraCrew = 0;
        if (Game.state.fromTown == 0) {
            // (5 + notoriety) / 10 is worked out first, so notoriety below 5 gives no recruits.
            // Example: notoriety 15 and foeStrength 6 give 6 * 2 = 12 before the roll.
            int recruits = (Game.state.foeStrength * ((5 + Game.state.notoriety) / 10));
            recruits = Game.app.random(recruits);
            int room = 0;
            // Room is 32 per ship times (2 + its size). Recruits are offered only when there
            // are more than one and they fit together with the current crew.
            for (int ship = 0; ship < Game.state.shipCount; ship++) {
                room += 32 * (2 + Game.shipSize(Game.state.fleet[ship]));
            }
            if ((recruits > 1) && ((recruits + Game.state.crew) <= room)) {
                Game.state.extraCrew = (short) recruits;
            }
        }
        focusedRow = 0;
        refreshPlunderSplit();
        style.opacity = 100;
    }

    // Capacity left: ten per capacity point, minus the kept goods (the last
    // good counts half), shown in label 17.
    private void updateRoomLeft() {
        // Example: capacity 5 gives 50. Kept amounts 10, 8, 6 and 7 then leave 50 - 24 - 7 / 2 =
        // 50 - 24 - 3 = 23.
        roomLeft = Game.state.capacity * 10;
        roomLeft -= goodsSplit[0][0];
        roomLeft -= goodsSplit[1][0];
        roomLeft -= goodsSplit[2][0];
        roomLeft -= goodsSplit[3][0] / 2;
        String content = Game.text.cargoSpace;
        content = Formatter.replace(content, "%s", roomLeft + "");
        plunderLabels[17].text = content;
    }

    // Highlights the focused row, moves the row marker, refreshes the
    // numbers and the soft keys.
    private void refreshPlunderSplit() {
        for (int row = 0; row < 18; row++) {
            plunderLabels[row].style.textColor = 0xFF000000;
        }
        // Row k in 1..4 lights labels 3k+1 to 3k+3 (name, kept, left) and moves the marker to
        // markerY[k-1]. Row 0 lights label 1 and row 5 lights label 16, with the marker hidden.
        switch (focusedRow) {
            case 0:
                plunderLabels[1].style.textColor = 0xFFFF0000;
                sideImage.visible = false;
                break;
            case 1:
                plunderLabels[4].style.textColor = 0xFFFF0000;
                plunderLabels[5].style.textColor = 0xFFFF0000;
                plunderLabels[6].style.textColor = 0xFFFF0000;
                sideImage.visible = true;
                sideImage.setTop(ValueTables.markerY[0]);
                break;
            case 2:
                plunderLabels[7].style.textColor = 0xFFFF0000;
                plunderLabels[8].style.textColor = 0xFFFF0000;
                plunderLabels[9].style.textColor = 0xFFFF0000;
                sideImage.visible = true;
                sideImage.setTop(ValueTables.markerY[1]);
                break;
            case 3:
                plunderLabels[10].style.textColor = 0xFFFF0000;
                plunderLabels[11].style.textColor = 0xFFFF0000;
                plunderLabels[12].style.textColor = 0xFFFF0000;
                sideImage.visible = true;
                sideImage.setTop(ValueTables.markerY[2]);
                break;
            case 4:
                plunderLabels[13].style.textColor = 0xFFFF0000;
                plunderLabels[14].style.textColor = 0xFFFF0000;
                plunderLabels[15].style.textColor = 0xFFFF0000;
                sideImage.visible = true;
                sideImage.setTop(ValueTables.markerY[3]);
                break;
            case 5:
                plunderLabels[16].style.textColor = 0xFFFF0000;
                sideImage.visible = false;
                break;
        }
        plunderLabels[5].setText(goodsSplit[0][0] + "");
        plunderLabels[8].setText(goodsSplit[1][0] + "");
        plunderLabels[11].setText(goodsSplit[2][0] + "");
        plunderLabels[14].setText(goodsSplit[3][0] + "");
        plunderLabels[6].setText(goodsSplit[0][1] + "");
        plunderLabels[9].setText(goodsSplit[1][1] + "");
        plunderLabels[12].setText(goodsSplit[2][1] + "");
        plunderLabels[15].setText(goodsSplit[3][1] + "");
        // rowTotal changes only on the goods rows. On 0 and 5 it keeps its last value, and
        // the key handlers do not use it there.
        if (focusedRow > 0 && focusedRow < 5) {
            rowTotal = (goodsSplit[focusedRow - 1][1] + goodsSplit[focusedRow - 1][0]);
        }
        String content = Game.text.plunderedGold;
        content = Formatter.replace(content, "%s", goldTaken + "");
        plunderLabels[0].setText(content);
        // On the goods rows the left key text is hidden.
        if ((focusedRow != 5) && (focusedRow != 0)) {
            Game.setSoftKeys(-1, Game.text.keyBack);
        } else {
            Game.setSoftKeys(Game.text.keySelect, Game.text.keyBack);
        }
        updateRoomLeft();
    }

    // Treasure picture with a text beside it.
    private void showCaptivePanel(String content) {
        theme = 1;
        style.backgroundColor = 0xFF000000;
        style.opacity = 0;
        style.textColor = 0xFFFFFFFF;
        style.flags = 65536;
        sideImage = new ImageBox(this);
        sideImage.image = Game.loadImage(Game.text.treasureImage);
        sideImage.setBounds(20, 80, 32, 40);
        messageBox = new MessageBox(this);
        messageBox.wrap = true;
        messageBox.style.font = Game.app.fonts[1];
        messageBox.setText(content);
        messageBox.setBounds(72, 30, 100, 140);
        setFocus(messageBox);
        style.opacity = 100;
    }

    // Quest list: title plus the mission's port and the details of the current
    // mission type.
    private void showQuestList() {
        Game.setSoftKeys(Game.text.keySelect, -1);
        theme = 2;
        style.backgroundColor = 0xFFEDE4A6;
        style.opacity = 0;
        style.textColor = 0xFF000000;
        style.flags = 65536;
        titleLabel = new TextLabel(this);
        titleLabel.setBounds(20, 6, 136, 20);
        titleLabel.style.font = Game.app.fonts[2];
        String title = Game.text.logQuests.toUpperCase();
        titleLabel.text = title;
        messageBox = new MessageBox(this);
        messageBox.wrap = true;
        messageBox.style.font = Game.app.fonts[1];
        String text = Game.text.questFrom;
        String task;
        switch (Game.state.missionType) {
            // Types -4 and -3 are missions already reported (screen 30 negates missionType), and they
            // get the return-to intro. Other negative types use the default detail.
            case -4: {
                text = Game.text.questReturnTo;
                task = Game.text.questSonReward;
                task = Formatter.replace(task, "%s", Game.placeName(Game.state.missionTarget).trim(), false);
                break;
            }
            case -3: {
                text = Game.text.questReturnTo;
                task = Game.text.questHandOverPirate;
                task = Formatter.replace(task, "%s", Game.app.captiveName(Game.state.missionPirate).trim(), false);
                break;
            }
            case 2: {
                task = Game.text.questDeliverPapers;
                task = Formatter.replace(task, "%s", Game.placeName(Game.state.missionTarget).trim(), false);
                break;
            }
            case 3: {
                task = Game.text.questCatchPirate;
                task = Formatter.replace(task, "%s", Game.app.captiveName(Game.state.missionPirate).trim(), false);
                task = Formatter.replace(task, "%s", Game.placeName(Game.state.missionTarget).trim(), false);
                break;
            }
            case 4: {
                task = Game.text.questRescueSon;
                task = Formatter.replace(task, "%s", Game.placeName(Game.state.missionTarget).trim(), false);
                break;
            }
            default: {
                task = Game.text.questDeliverLetter;
                task = Formatter.replace(task, "%s", Game.placeName(Game.state.missionTarget).trim(), false);
                break;
            }
        }
        // The intro's placeholder takes the mission's port, and the detail text is added after it.
        text = Formatter.replace(text, "%s", Game.placeName(Game.state.missionCity).trim(), false);
        text = text + task;
        messageBox.setText(text);
        messageBox.setBounds(10, 30, 156, 140);
        style.opacity = 100;
    }

    // Treasure map around the chosen map's spot: loads the tile map, replaces
    // tiles that have no owner, and sets up the title and footer labels.
    private void showTreasureMap() {
        theme = 2;
        style.backgroundColor = 0xFFEDE4A6;
        style.opacity = 0;
        style.textColor = 0xFF000000;
        style.flags = 65536;
        seaTiles = Game.loadImage(Game.text.seaTilesImage);
        seaTiles.setFrameCount(seaTiles.height / 16);
        seaTiles.setFrameCount(this.frameCount);
        int spotX = Game.state.mapX[Game.state.chosenMap];
        int spotY = Game.state.mapY[Game.state.chosenMap];
        // The view is Display.viewWidth() / 16 by Display.viewHeight() / 16 tiles, centred on the
        // spot, and the box asks for one extra column and row. Example: viewCols 11 and
        // spotX 30 give startX 25.
        int viewCols = Display.viewWidth() / 16;
        int viewRows = Display.viewHeight() / 16;
        int startX = spotX - viewCols / 2;
        int startY = spotY - viewRows / 2;
        Bounds tileBox = new Bounds(startX, startY, viewCols + 1, viewRows + 1);
        tileMap = new TileMap();
        InputStream stream = this.getClass().getResourceAsStream(Game.text.tileMapResource);
        DataInputStream buffer = new DataInputStream(stream);
        try {
            tileMap.load(buffer, tileBox);
            buffer.close();
        } catch (Exception ex) {
            System.out.println("Error loading SAILINGTILEMAP: " + ex);
        }
        // Tiles 6..17 without an owner get their replacement code; tiles 5 and
        // 240 and above without an owner become tile 4.
        for (int row = 0; row < tileMap.rows; row++) {
            for (int col = 0; col < tileMap.columns; col++) {
                int code = tileMap.tileAt(col, row);
                // Codes 6..17 index ResumeScreen.tileCodes from 0, so code 9 uses tileCodes[3] and
                // the table needs twelve entries. Tiles with an owner keep their code.
                if (code >= 6 && code <= 17) {
                    if (Game.tileOwner(col, row) == -1) {
                        code -= 6;
                        tileMap.set((byte) ResumeScreen.tileCodes[code], col, row);
                    }
                } else if ((code >= 240 || code == 5) && Game.tileOwner(col, row) == -1) {
                    tileMap.set(4, col, row);
                }
            }
        }
        titleLabel = new TextLabel(this);
        titleLabel.style.font = Game.app.fonts[2];
        titleLabel.setBounds(10, 0, 156, 14);
        String title = Game.text.mapTo;
        switch (Game.state.chosenMap) {
            case 0:
                title = Formatter.replace(title, "%s", Game.text.buriedTreasure, false);
                break;
            case 1:
                String relativeName = Game.text.relatives[Game.state.mapSubject[1]].trim();
                title = Formatter.replace(title, "%s", relativeName, false);
                break;
            case 2:
                title = Formatter.replace(title, "%s", Game.text.lostTreasures[Game.state.mapSubject[2]], false);
                break;
        }
        titleLabel.text = title;
        subtitleLabel = new TextLabel(this);
        subtitleLabel.setBounds(6, 184, 140, 16);
        subtitleLabel.style.font = Game.app.fonts[2];
        String nearText = Game.text.mapNear;
        nearText = Formatter.replace(nearText, "%s", Game.placeName(Game.state.mapCity[Game.state.chosenMap]).trim(), false);
        subtitleLabel.setText(nearText);
        footerLabel = new TextLabel(this);
        // The hint sits one fonts[0] line above the destination text at y 184.
        footerLabel.setBounds(6, 184 - Game.app.fonts[0].lineHeight(), 140, 16);
        footerLabel.style.font = Game.app.fonts[2];
        footerLabel.style.textColor = 0xFFFFFFFF;
        footerLabel.setText(Game.text.pressZeroSearch);
        titleLabel.visible = true;
        subtitleLabel.visible = true;
        footerLabel.visible = true;
        style.opacity = 100;
    }

    // Dig result: resolves the first held map whose spot is within two tiles
    // of the ship and shows its picture and text.
    private void showDigResult() {
        Game.setSoftKeys(Game.text.keySelect, -1);
        theme = 1;
        style.backgroundColor = 0xFF000000;
        style.opacity = 0;
        style.textColor = 0xFFFFFFFF;
        style.flags = 65536;
        String imagePath = Game.text.digImage;
        String body = Game.text.digNothing;
        for (int slot = 0; slot < 3; slot++) {
            // A map counts when both coordinate gaps are at most 2, a 5×5 square around the
            // ship. Only the first such slot is resolved.
            if (Game.state.mapsHeld[slot] > 0
                    && Math.abs(Game.state.shipX - Game.state.mapX[slot]) <= 2
                    && Math.abs(Game.state.shipY - Game.state.mapY[slot]) <= 2) {
                short subject = Game.state.mapSubject[slot];
                switch (slot) {
                    case 0: {
                        imagePath = Game.text.chestImage;
                        // Loot is 1000 times (Game.app.random(9) + 5) and is added to gold before
                        // the text is built.
                        int loot = 1000 * (Game.app.random(9) + 5);
                        Game.state.gold += loot;
                        body = Game.text.digChest;
                        body = Formatter.replace(body, "%s", loot + "", false);
                        Game.addLogEntry((short) 8, (short) 0);
                        break;
                    }
                    case 1: {
                        body = Game.text.familyReunion;
                        body = Formatter.replace(body, "%s", Game.text.relatives[Game.state.relativesRescued]);
                        body = Formatter.replace(body, "%s", Game.text.relatives[Game.state.relativesRescued]);
                        body = Formatter.replace(body, "%s", Game.text.ancientCivilizations[Game.state.relativesRescued]);
                        // Bit 0 of the slot's mapSubject picks the won or the lost picture.
                        if ((subject & 1) != 0) {
                            imagePath = Game.text.rivalWonImage;
                        } else {
                            imagePath = Game.text.rivalLostImage;
                        }
                        Game.app.adjustRelations(2);
                        Game.addLogEntry((short) 26, (short) Game.state.relativesRescued);
                        Game.app.giveMap(2);
                        // relativesRescued moves on only after the text and the stat have used it. The
                        // career report counts relatives rescued from it.
                        Game.state.relativesRescued++;
                        break;
                    }
                    case 2: {
                        imagePath = Game.text.lostTreasureImage;
                        int loot = 100000;
                        Game.state.gold += loot;
                        body = Game.text.digLostTreasure;
                        body = Formatter.replace(body, "%s", Game.text.ancientCivilizations[subject], false);
                        body = Formatter.replace(body, "%s", loot + "", false);
                        Game.addLogEntry((short) 7, (short) 0);
                        break;
                    }
                }
                // Clearing the flag keeps the same map from resolving again and drops it
                // from the in-game menu and the list.
                Game.state.mapsHeld[slot] = 0;
                break;
            }
        }
        pictureBox = new ImageBox(this);
        pictureBox.image = Game.loadImage(imagePath);
        int imageW = pictureBox.image.width;
        int imageH = pictureBox.image.height;
        // Centres the picture across the display. A 128-wide image on a 176-wide display starts at
        // x 24.
        pictureBox.setBounds((Display.displayWidth - imageW) / 2, 8, imageW, imageH);
        messageBox = new MessageBox(this);
        messageBox.wrap = true;
        messageBox.style.font = Game.app.fonts[1];
        messageBox.setText(body);
        messageBox.setBounds(10, 90, 156, 90);
        setFocus(messageBox);
        style.opacity = 100;
    }

    // Career report: titles, standing, wealth, notoriety, family, mood and last days.
    private void showCareerReport() {
        Game.setSoftKeys(Game.text.keySelect, -1);
        theme = 1;
        style.backgroundColor = 0xFF000000;
        style.opacity = 0;
        style.textColor = 0xFFFFFFFF;
        style.flags = 65536;
        pictureBox = new ImageBox(this);
        pictureBox.setBounds(72, 28, 32, 40);
        pictureBox.image = Game.loadImage(Game.text.voyageEndImage);
        messageBox = new MessageBox(this);
        messageBox.wrap = true;
        messageBox.style.font = Game.app.fonts[1];
        messageBox.setBounds(4, 90, 168, 100);
        String opening;
        if (Game.state.careerOver) {
            opening = Game.text.retireSummary;
        } else {
            opening = Game.text.retireThoughts;
        }
        Game.finalizeScore(true);
        String titles;
        if (Game.state.titledNations == 0) {
            titles = Game.text.retireNoTitle;
        } else {
            titles = Game.text.retireTitle;
            int listed = 0;
            for (int faction = 0; faction < 4; faction++) {
                if (Game.state.factionTitles[faction] != 0) {
                    // The separator goes only between listed titles, never before the first.
                    titles = titles + (listed > 0 ? Game.text.retireAlso : "");
                    titles = titles + Game.app.titleText(faction, Game.state.factionTitles[faction]);
                    listed++;
                }
            }
        }
        String report = opening + titles;
        String ratingText;
        // Integer scaling by 5/2: titledNations 1 gives 2, 2 gives 5, and 3 or more gives 7
        // or above, which falls to the last text.
        switch (Game.state.titledNations * 5 / 2) {
            case 0:
                ratingText = Game.text.standingCommon;
                break;
            case 1:
                ratingText = Game.text.standingObscure;
                break;
            case 2:
                ratingText = Game.text.standingOrdinary;
                break;
            case 3:
                ratingText = Game.text.standingTrusted;
                break;
            case 4:
                ratingText = Game.text.standingRespected;
                break;
            case 5:
                ratingText = Game.text.standingAdmired;
                break;
            case 6:
                ratingText = Game.text.standingImportant;
                break;
            default:
                ratingText = Game.text.standingVeryImportant;
                break;
        }
        report = report + Formatter.replace(Game.text.retireStanding, "%s", ratingText, false);
        report = report + Game.text.retireIndent;
        // The wealth rank is the square root of (fortune + land * 100) / 500, truncated at both
        // steps. Example: fortune 4000 and land 5 give 4500 / 500 = 9, whose root is 3.
        int wealthRank = (int) Math.sqrt((int) ((Game.state.fortune + Game.state.land * 100.0) / 500.0));
        String wealthText = Formatter.replace(Game.text.retireWealth, "%s", Game.state.fortune + "", false);
        if (Game.state.land != 0) {
            // With land, the land line fills retireWealth's second placeholder. Without one, that
            // placeholder gets an empty string, so the rank text still lands in the third.
            wealthText = Formatter.replace(wealthText, "%s",
                    Formatter.replace(Game.text.retireLand, "%s", (Game.state.land * 50) + "", false),
                    false);
        } else {
            wealthText = Formatter.replace(wealthText, "%s", "", false);
        }
        String wealthRankText;
        switch (wealthRank) {
            case 0:
                wealthRankText = Game.text.wealthPenniless;
                break;
            case 1:
                wealthRankText = Game.text.wealthPoor;
                break;
            case 2:
                wealthRankText = Game.text.wealthModest;
                break;
            case 3:
                wealthRankText = Game.text.wealthComfortable;
                break;
            case 4:
                wealthRankText = Game.text.wealthWellOff;
                break;
            case 5:
                wealthRankText = Game.text.wealthRich;
                break;
            default:
                wealthRankText = Game.text.wealthVeryRich;
                break;
        }
        report = report + Formatter.replace(wealthText, "%s", wealthRankText, false);
        report = report + Game.text.retireIndent;
        // One step per four notoriety, starting at 1 and capped at 6. Division truncates toward
        // zero, so notoriety -3 to 3 gives 1, and only -4 or lower reaches 0 after the clamp.
        int notorietyRank = Game.state.notoriety / 4 + 1;
        if (notorietyRank > 6) {
            notorietyRank = 6;
        }
        if (notorietyRank < 0) {
            notorietyRank = 0;
        }
        String label;
        switch (notorietyRank) {
            case 0:
                label = Game.text.captainTimid;
                break;
            case 1:
                label = Game.text.captainCautious;
                break;
            case 2:
                label = Game.text.captainCapable;
                break;
            case 3:
                label = Game.text.captainBold;
                break;
            case 4:
                label = Game.text.captainDaring;
                break;
            case 5:
                label = Game.text.captainFearless;
                break;
            default:
                label = Game.text.captainValiant;
                break;
        }
        report = report + Formatter.replace(Game.text.retireReputation, "%s", label, false);
        report = report + Game.text.retireIndent;
        // The age line: the age, the marriage, the family rescued and the injuries.
        String ageLine = Formatter.replace(Game.text.retireAge, "%s", (Game.state.finalCaptainAge + 25) + "", false);
        ageLine = ageLine + " ";
        switch (Game.state.marriage) {
            case 0:
                ageLine = ageLine + Game.text.retireUnmarried;
                break;
            case 1:
                ageLine = ageLine + Game.text.retireMarriedDaughter;
                break;
            case 2:
                ageLine = ageLine + Game.text.retireMarriedNiece;
                break;
        }
        ageLine = ageLine + " ";
        if (Game.state.relativesRescued > 0) {
            label = Formatter.replace(Game.text.retireFamilyRescued, "%s", Game.state.relativesRescued + "", false);
            ageLine = ageLine + label;
            ageLine = ageLine + " ";
        }
        if (Game.state.wounds > 0) {
            label = Formatter.replace(Game.text.retireInjuries, "%s", Game.state.wounds + "", false);
            ageLine = ageLine + label;
            ageLine = ageLine + " ";
        }
        report = report + ageLine;
        report = report + Game.text.retireIndent;
        // Mood is multiplied by 3, truncated and held to 0..5. Example: mood 1.2 gives 3.
        int moodRank = (int) (Game.state.mood * 3.0F);
        if (moodRank < 0) {
            moodRank = 0;
        }
        if (moodRank > 5) {
            moodRank = 5;
        }
        switch (moodRank) {
            case 0:
                label = Game.text.moodGrieving;
                break;
            case 1:
                label = Game.text.moodLonely;
                break;
            case 2:
                label = Game.text.moodPleasant;
                break;
            case 3:
                label = Game.text.moodContent;
                break;
            case 4:
                label = Game.text.moodJoyful;
                break;
            case 5:
                label = Game.text.moodWitty;
                break;
        }
        report = report + Formatter.replace(Game.text.retireMood, "%s", label, false);
        report = report + Game.text.retireIndent;
        report = report + Formatter.replace(
                Formatter.replace(Game.text.retireLastDays, "%s", Game.placeName(Game.state.currentCity).trim(), false),
                "%s", Game.lifeFor(Game.state.lifeRank, 0), false);
        messageBox.setText(report);
        setFocus(messageBox);
    }

    // Thanks for playing: picture, text and a footer label.
    private void showThanks() {
        Game.setSoftKeys(Game.text.keySelect, -1);
        theme = 1;
        style.backgroundColor = 0xFF000000;
        style.opacity = 0;
        style.textColor = 0xFFFFFFFF;
        style.flags = 65536;
        pictureBox = new ImageBox(this);
        pictureBox.setBounds(17, 57, 32, 40);
        pictureBox.image = Game.loadImage(Game.text.thanksImage);
        messageBox = new MessageBox(this);
        messageBox.wrap = true;
        messageBox.style.font = Game.app.fonts[2];
        messageBox.style.flags |= 4;
        messageBox.setBounds(86, 10, 88, 110);
        messageBox.setText(Game.text.thanksForPlaying);
        setFocus(messageBox);
        titleLabel = new TextLabel(this);
        titleLabel.setBounds(86, 120, 88, 20);
        titleLabel.style.font = Game.app.fonts[3];
        titleLabel.setText(Game.text.thanksSubtitle);
    }

    // Sneaking in, spotted by the guard: duel picture, text and the three swords.
    private void showSneakDuel() {
        Game.setSoftKeys(Game.text.keySelect, -1);
        theme = 1;
        style.backgroundColor = 0xFF000000;
        style.opacity = 0;
        style.textColor = 0xFFFFFFFF;
        style.flags = 65536;
        sideImage = new ImageBox(this);
        sideImage.image = Game.loadImage(Game.text.townDuelImage);
        sideImage.setBounds(63, 28, 32, 40);
        messageBox = new MessageBox(this);
        messageBox.wrap = true;
        messageBox.style.font = Game.app.fonts[1];
        messageBox.setText(Game.text.duelSneak);
        messageBox.setBounds(4, 88, 168, 130);
        optionMenu = new OptionMenu(this);
        optionMenu.setCircular(true);
        optionMenu.setBounds(10, 150, 156, 42);
        optionMenu.style.font = Game.app.fonts[1];
        optionMenu.style.selectedColor = 0xFFFF0000;
        optionMenu.style.unselectedColor = 0xFFFFFFFF;
        optionMenu.addItem(Game.text.swordNames[0], 0);
        optionMenu.addItem(Game.text.swordNames[1], 1);
        optionMenu.addItem(Game.text.swordNames[2], 2);
        optionMenu.layout();
        setFocus(optionMenu);
        Game.app.playMusic(Game.app.duelTune, 0, false);
        style.opacity = 100;
    }

    // The foe surrenders: fort picture with the surrender text.
    private void showSurrender() {
        Game.setSoftKeys(Game.text.keySelect, -1);
        theme = 1;
        style.backgroundColor = 0xFF000000;
        style.opacity = 0;
        style.textColor = 0xFFFFFFFF;
        style.flags = 65536;
        pictureBox = new ImageBox(this);
        pictureBox.image = Game.loadImage(Game.text.fortImage);
        pictureBox.setBounds(17, 80, 32, 40);
        Game.state.eventsSeen++;
        messageBox = new MessageBox(this);
        messageBox.wrap = true;
        messageBox.style.font = Game.app.fonts[1];
        messageBox.setText(Game.text.enemySurrenders);
        messageBox.setBounds(70, 8, 102, 144);
        setFocus(messageBox);
        style.opacity = 100;
    }

    // Empty status-theme screen.
    private void showEmptyParchment() {
        Game.setSoftKeys(Game.text.keySelect, -1);
        theme = 2;
        style.backgroundColor = 0xFFEDE4A6;
        style.opacity = 0;
        style.textColor = 0xFF000000;
        style.flags = 65536;
        style.opacity = 100;
    }

}
