/*
 * Runs the game's front end before play: the title wait, the main menu, the options, language,
 * help and about pages, sign-up and high scores, and the character-creation steps that fill the
 * shared Game.state. Each instance is built for a single screen. Moving on usually means a fresh
 * instance passed to Dispatcher.changeState, while the help, about, language and extra screens are
 * stacked with pushState. Choosing a scenario loads the city, address and map tables from bundled
 * resources and schedules the opening world events. Choosing a faction then reads its start
 * record, which needs the cities already loaded. Timer ticks and request results arrive through
 * onEvent.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One class serves every intro and new-game screen: screenId picks the layout in buildScreen, the key
 * handling in onKeyPressed and the reaction to request results in onEvent. The new-game chain runs
 * 201 welcome, 202 scenario, 203 faction, 204 specialty, 205 difficulty, 206 name, 207 confirm,
 * 208 story, then the duel; afterwards 209 leads to the two 210 hint pages and then play. The
 * leave codes on each step go back one screen.
 */
public final class IntroScreen extends BaseScreen {
    /**
     * The three labels are static, so they belong to whichever screen built them last. The
     * constructor nulls them so a new screen starts without the previous screen's labels.
     * titleLabel serves as a heading, a hint line or the score-category caption, depending on the
     * screen.
     */
    private static TextLabel titleLabel;
    private static TextLabel subtitleLabel;
    private static TextLabel footerLabel;
    private MessageBox messageBox;
    private OptionMenu menu;
    private TableView scoreTable;
    private ImageBox iconSprite;
    private ImageBox cursorSprite;
    private ImageBox secondCursorSprite;
    private ConfirmDialog popup;
    /**
     * Holds one label per letter slot: the name screen uses ten and the sign-up screen fourteen.
     * letterIndex is the slot being edited, and it is also the last slot that storeName copies
     * into nameBytes.
     */
    private TextLabel[] letterLabels;
    private int letterIndex;
    private String enteredName;
    private int screenId;
    /**
     * Two-char scratch buffer. Slot 0 holds the letter being built and slot 1 stays '\0', so each
     * letter label's text is two characters long and only charAt(0) is ever read back.
     */
    private char[] letterBuffer;
    /**
     * titleReady is set when the title timer fires. maybeMovePastTitleScreen leaves the title
     * screen only once both titleReady and timerDone are true.
     */
    private boolean titleReady;
    /**
     * Becomes true when a player name is known, when the timer handler supplies a default name, or
     * when a 219 result reaches the title screen.
     */
    private boolean timerDone;
    /**
     * Stops the default-name branch of the timer handler from running twice on one title screen.
     */
    private boolean nameDefaulted;
    /**
     * Makes the title screen go to sign-up (214) instead of the welcome menu (201). It is set true
     * only by the 219 handler on screen 200, and only when playerName is empty or a single space.
     */
    private boolean needsSignUp;
    /**
     * Stays 0 until a 219 result reaches screen 216, then becomes 1. The score screen's keys test
     * it to choose between browsing categories and leaving.
     */
    private int scoresLoaded;
    /**
     * The high-score category being shown, from 0 to 4. The slot-change key codes on screen 216
     * wrap it at both ends.
     */
    private int scoreCategory;
    /**
     * scoreCounts[c] tells showScoreCategory how many rows of scoreNames[c] and scoreValues[c] to
     * read for category c.
     */
    private int[] scoreCounts;
    private String[][] scoreNames;
    private int[][] scoreValues;
    /**
     * Created only on the title screen, with id 9. onEvent ends the title wait when event 5
     * arrives carrying param 9.
     */
    private Timer screenTimer;
    /**
     * Read and cleared when the help screen (211) is closed. While it is set, the screen
     * underneath gets a select-only soft-key pair instead of select and exit.
     */
    public static boolean pendingTitle = false;

    /**
     * parent is never used, and the widgets are built later in buildScreen. Raising Flags.busy and
     * refreshing here pairs with the BaseScreen.hideHourglass call at the end of buildScreen; that
     * call is skipped only for screen 216.
     */
    public IntroScreen(final Context parent, final int screenId) {
        super(null);
        Flags.busy = true;
        Display.refresh();
        letterBuffer = new char[2];
        // Sized for the fourteen slots of the sign-up screen. The name screen fills only the first
        // ten.
        letterLabels = new TextLabel[14];
        this.screenId = screenId;
        titleLabel = null;
        subtitleLabel = null;
        footerLabel = null;
        messageBox = null;
        menu = null;
        iconSprite = null;
        cursorSprite = null;
        secondCursorSprite = null;
        popup = null;
        scoreTable = null;
        // Five categories of ten entries each. scoreCategory is kept within 0 to 4, so it always
        // indexes a valid row of these arrays.
        scoreCounts = new int[5];
        scoreNames = new String[5][10];
        scoreValues = new int[5][10];
        for (int i = 0; i < 14; i++) {
            letterLabels[i] = null;
        }
    }

    public final void buildScreen() {
        // Default soft keys for every screen. Several cases below replace them with their own
        // pair.
        Game.setSoftKeys(Game.text.keySelect, Game.text.keyBack);
        switch (screenId) {
            // Options screen: a disabled header toggle, then the sound toggle with id 0. The
            // toggle's value, 0 for Off and 1 for On, is what handleOptionsKey reads back on
            // select.
            case 3: {
                this.theme = 2;
                this.style.textColor = 2;
                this.style.flags = 65536;
                this.style.opacity = 0;
                this.menu = new OptionMenu(this);
                this.menu.setCircular(false);
                this.menu.setBounds(4, 20, 168, 100);
                this.menu.style.font = Game.app.fonts[2];
                this.menu.spacing = 1;
                this.menu.style.selectedColor = -65536;
                this.menu.style.shadowColor = -65281;
                MenuItem header = this.menu.addToggle("Sounds");
                header.enabled = false;
                MenuItem soundItem = this.menu.addToggle("Off");
                soundItem.options.add("On");
                soundItem.id = 0;
                // Any non-zero soundMode shows as On. handleOptionsKey only ever writes back 0 or
                // 1.
                if (Game.app.soundMode != 0) {
                    soundItem.value = 1;
                } else {
                    soundItem.value = 0;
                }
                this.menu.layoutToggles();
                this.menu.layout();
                this.setFocus(this.menu);
                break;
            }
            // Title screen. It resets the new-game fields, starts the title music and the
            // two-second timer, then waits for both the timer and any 219 result before moving on.
            case 200: {
                Game.setSoftKeys(-1, Game.text.keyExit);
                Game.state.difficulty = 0;
                // The name is cleared and given a non-zero first byte. createNameEntryScreen
                // clears nameBytes only when that first byte is 0, so this letter survives until
                // the name screen shows it in slot 0.
                clearName();
                Game.state.nameBytes[0] = 65;
                Game.state.hintPage = 0;
                this.image = Game.loadImage(Game.text.titleImage);
                // centre the title picture horizontally
                this.origin.x = -((this.image.width - Display.screenWidth) / 2);
                this.origin.y = 0;
                this.image.setFrame(0);
                this.style.textColor = 2;
                this.style.flags = 65536;
                this.style.opacity = 0;
                Game.app.playMusic(Game.app.titleMusic, -1, true);
                // The day count is seeded here and months is derived by integer division; for
                // example, 100 days gives 3 months. initWorldState draws days and months again
                // when a scenario is chosen.
                Game.state.days = Game.app.random(150) + 65;
                Game.state.dayTicks = 0;
                Game.state.months = Game.state.days / 30;
                this.style.textColor = 2;
                this.style.flags = 65536;
                // The popup stays hidden until a 220 result calls showErrorPopup. While it shows,
                // only the two leave codes react, and both exit.
                this.popup = new ConfirmDialog(this);
                this.popup.setBounds(4, 70, 168, 60);
                this.popup.visible = false;
                this.titleReady = false;
                this.timerDone = false;
                this.nameDefaulted = false;
                // Timer id 9 is started with 2000 ms. onEvent stops the timer on the first event 5
                // that carries id 9.
                this.screenTimer = Timer.create(9);
                this.screenTimer.start(2000L, true);
                System.out.println("Done OnCreateTitleScreen()");
                Display.softKeyMode = 0;
                break;
            }
            // Welcome menu. Each item id is the choice number that handleWelcomeKey switches on.
            // Continue (id 1) is offered only when a saved game exists, and the extra link (id 7)
            // only when the app reports one.
            case 201: {
                System.out.println("OnCreateWelcomeScreen()");
                this.theme = 2;
                Game.setSoftKeys(Game.text.keySelect, Game.text.keyExit);
                this.style.textColor = 2;
                this.style.flags = 65536;
                this.style.opacity = 0;
                titleLabel = new TextLabel(this);
                titleLabel.setBounds(0, 20, 176, 18);
                titleLabel.style.font = Game.app.fonts[3];
                titleLabel.setText(Game.text.titleWelcome);
                subtitleLabel = new TextLabel(this);
                subtitleLabel.setBounds(0, 32, 176, 18);
                subtitleLabel.style.font = Game.app.fonts[3];
                subtitleLabel.setText(new StringBuffer().append(Game.state.playerName).append("!").toString());
                this.messageBox = new MessageBox(this);
                this.messageBox.scrollOffset = 0;
                this.messageBox.style.font = Game.app.fonts[1];
                this.messageBox.setBounds(4, 60, 168, 55);
                this.messageBox.setText(Game.text.titleSlogan);
                footerLabel = new TextLabel(this);
                footerLabel.setBounds(0, 95, 176, 18);
                footerLabel.style.font = Game.app.fonts[1];
                footerLabel.setText(Game.text.titleYouWant);
                this.menu = new OptionMenu(this);
                this.menu.setCircular(true);
                this.menu.setBounds(0, 120, 176, 60);
                this.menu.style.font = Game.app.fonts[1];
                this.menu.style.selectedColor = -65536;
                this.menu.style.shadowColor = -65281;
                this.menu.addItem(Game.text.menuNewGame, 0);
                if (Game.hasSavedGame()) {
                    this.menu.addItem(Game.text.menuContinueGame, 1);
                }
                System.out.println("1");
                this.menu.addItem(Game.text.menuOptions, 3);
                this.menu.addItem(Game.text.menuGuide, 4);
                this.menu.addItem(Game.text.menuAbout, 6);
                System.out.println("2");
                if (Game.app.hasExtraLink()) {
                    this.menu.addItem(Game.app.getExtraLinkLabel(), 7);
                }
                System.out.println("3");
                this.menu.addItem(Game.text.menuExit, 8);
                this.menu.layout();
                this.setFocus(this.menu);
                System.out.println("4");
                // The sound item's label is set to match soundMode 0 or 1 at build time.
                // handleWelcomeKey rewrites the same item when sound is toggled.
                if (Game.app.soundMode == 0) {
                    this.menu.item(3).setLabel(Game.text.mapSoundOff, 0);
                } else if (Game.app.soundMode == 1) {
                    this.menu.item(3).setLabel(Game.text.mapSoundOn, 0);
                }
                Display.menuShown = true;
                Display.softKeyMode = 1;
                // On this screen the popup carries only the overwrite warning shown by
                // handleWelcomeKey when a saved game exists.
                this.popup = new ConfirmDialog(this);
                this.popup.setBounds(4, 70, 168, 60);
                this.popup.visible = false;
                System.out.println("OnCreateWelcomeScreen() done");
                break;
            }
            // Six scenarios with ids 0 to 5. The id chosen becomes Game.state.scenario, which then
            // selects the city and address files, the 512-byte map block and the row of
            // Table.startLocations.
            case 202: {
                this.theme = 2;
                this.style.textColor = 2;
                this.style.flags = 65536;
                this.style.opacity = 0;
                titleLabel = new TextLabel(this);
                titleLabel.setBounds(0, 5, 176, 12);
                titleLabel.style.font = Game.app.fonts[2];
                titleLabel.setText(Game.text.eraTitle);
                this.menu = new OptionMenu(this);
                this.menu.setCircular(true);
                this.menu.setBounds(4, 20, 168, 100);
                this.menu.style.font = Game.app.fonts[1];
                this.menu.spacing = 1;
                this.menu.style.selectedColor = -65536;
                this.menu.style.shadowColor = -65281;
                this.menu.addItem(Game.text.eraSilverEmpire, 0);
                this.menu.addItem(Game.text.eraSmugglersParadise, 1);
                this.menu.addItem(Game.text.eraNewColonists, 2);
                this.menu.addItem(Game.text.eraWarForProfit, 3);
                this.menu.addItem(Game.text.eraHeroes, 4);
                this.menu.addItem(Game.text.eraPiratesSunset, 5);
                this.menu.layout();
                this.setFocus(this.menu);
                subtitleLabel = new TextLabel(this);
                subtitleLabel.setBounds(0, 117, 176, 16);
                subtitleLabel.style.font = Game.app.fonts[2];
                subtitleLabel.style.flags |= 0x1000000;
                subtitleLabel.setText(Game.text.eraYear1560);
                this.messageBox = new MessageBox(this);
                this.messageBox.style.font = Game.app.fonts[1];
                this.messageBox.scrollOffset = 0;
                this.messageBox.setText(Game.text.eraDescription1560);
                this.messageBox.setBounds(4, 135, 168, 60);
                Display.softKeyMode = 1;
                // Runs once after the menu exists, so the year and description match the initial
                // selection. The key handler calls it again after each navigation key.
                this.updateScenarioText();
                break;
            }
            // A faction is offered only when the scenario's start-location entry for it is 0 or
            // more, so a negative entry hides that faction. Each item's id is the faction index
            // used for nations and startLocations.
            case 203: {
                this.theme = 1;
                this.style.textColor = -1;
                this.style.flags = 65536;
                this.style.opacity = 0;
                this.createIconSprite();
                this.messageBox = new MessageBox(this);
                this.messageBox.style.font = Game.app.fonts[1];
                this.messageBox.scrollOffset = 0;
                this.messageBox.setText(Game.text.chooseNation);
                this.messageBox.setBounds(4, 90, 168, 30);

                this.menu = new OptionMenu(this);
                this.menu.setCircular(true);
                this.menu.setBounds(20, 120, 75, 70);
                this.menu.style.font = Game.app.fonts[1];
                this.menu.spacing = 1;
                this.menu.style.selectedColor = -65536;
                this.menu.style.shadowColor = -65281;
                if (Table.startLocations[Game.state.scenario][0] >= 0) {
                    this.menu.addItem(Game.text.nations[0], 0);
                }

                if (Table.startLocations[Game.state.scenario][1] >= 0) {
                    this.menu.addItem(Game.text.nations[1], 1);
                }

                if (Table.startLocations[Game.state.scenario][2] >= 0) {
                    this.menu.addItem(Game.text.nations[2], 2);
                }

                if (Table.startLocations[Game.state.scenario][3] >= 0) {
                    this.menu.addItem(Game.text.nations[3], 3);
                }

                this.menu.layout();
                this.setFocus(this.menu);
                // The faction picture has four frames. updateFactionIcon shows the frame whose
                // number equals the current selection.
                this.cursorSprite = new ImageBox(this);
                this.cursorSprite.setBounds(105, 135, 42, 34);
                this.cursorSprite.image = Game.loadImage(Game.text.factionImage);
                this.cursorSprite.image.setFrameCount(4);
                this.updateFactionIcon();
                break;
            }
            // Five specialties with ids 0 to 4, which match the five frames of the specialty
            // picture.
            case 204: {
                this.theme = 1;
                this.style.textColor = -1;
                this.style.flags = 65536;
                this.style.opacity = 0;
                this.createIconSprite();
                this.messageBox = new MessageBox(this);
                this.messageBox.style.font = Game.app.fonts[1];
                this.messageBox.scrollOffset = 0;
                this.messageBox.setBounds(4, 90, 168, 30);
                this.messageBox.setText(Game.text.chooseSkill);

                this.menu = new OptionMenu(this);
                this.menu.setCircular(true);
                this.menu.setBounds(70, 120, 75, 70);
                this.menu.style.font = Game.app.fonts[1];
                this.menu.style.selectedColor = -65536;
                this.menu.style.shadowColor = -65281;
                this.menu.addItem(Game.text.skillFencing, 0);
                this.menu.addItem(Game.text.skillCharm, 1);
                this.menu.addItem(Game.text.skillNavigation, 2);
                this.menu.addItem(Game.text.skillGunnery, 3);
                this.menu.addItem(Game.text.skillMedicine, 4);
                this.menu.layout();
                this.setFocus(this.menu);
                this.cursorSprite = new ImageBox(this);
                this.cursorSprite.setBounds(30, 127, 42, 34);
                this.cursorSprite.image = Game.loadImage(Game.text.specialtyImage);
                this.cursorSprite.image.setFrameCount(5);
                this.updateSpecialtyIcon();
                break;
            }
            // Four difficulties with ids 0 to 3. In the key handler the portrait from
            // createIconSprite switches frame as the highlight moves, and the highlighted
            // difficulty is stored immediately.
            case 205: {
                this.theme = 1;
                this.style.textColor = -1;
                this.style.flags = 65536;
                this.style.opacity = 0;
                this.createIconSprite();
                this.messageBox = new MessageBox(this);
                this.messageBox.style.font = Game.app.fonts[1];
                this.messageBox.scrollOffset = 0;
                this.messageBox.setBounds(4, 90, 168, 30);
                this.messageBox.setText(Game.text.chooseDifficulty);

                this.menu = new OptionMenu(this);
                this.menu.setCircular(true);
                this.menu.setBounds(10, 120, 156, 70);
                this.menu.style.font = Game.app.fonts[1];
                this.menu.style.selectedColor = -65536;
                this.menu.style.shadowColor = -65281;
                this.menu.addItem(Game.text.difficultyNames[0], 0);
                this.menu.addItem(Game.text.difficultyNames[1], 1);
                this.menu.addItem(Game.text.difficultyNames[2], 2);
                this.menu.addItem(Game.text.difficultyNames[3], 3);
                this.menu.layout();
                this.setFocus(this.menu);
                break;
            }
            case 206: {
                createNameEntryScreen();
                break;
            }
            // Confirmation screen. It sums up the choices made so far and offers yes (id 0) or no
            // (id 1).
            case 207: {
                this.theme = 1;
                this.style.backgroundColor = -16777216;
                this.style.textColor = -1;
                this.style.flags = 65536;
                this.style.opacity = 0;
                this.createIconSprite();
                this.messageBox = new MessageBox(this);
                this.messageBox.style.font = Game.app.fonts[1];
                this.messageBox.wrap = true;
                // characterSummaries holds four entries per difficulty, indexed by difficulty * 4 +
                // faction; difficulty 2 with faction 1 gives 9.
                int summaryIndex = (Game.state.difficulty << 2) + Game.state.faction;
                // The text joins the character summary, the trimmed name, the specialty text and
                // the question. String.trim also strips the zero bytes left after the name,
                // because they count as whitespace.
                String summary = new StringBuffer().append(Game.text.characterSummaries[summaryIndex]).append(new String(Game.state.nameBytes).trim()).append(Game.text.skillDescriptions[Game.state.specialty]).append(Game.text.confirmQuestion).toString();
                this.messageBox.setBounds(4, 85, 168, 65);
                this.messageBox.setText(summary);

                this.menu = new OptionMenu(this);
                this.menu.setCircular(true);
                this.menu.setBounds(10, 150, 156, 50);
                this.menu.style.font = Game.app.fonts[1];
                this.menu.style.selectedColor = -65536;
                this.menu.style.shadowColor = -65281;
                this.menu.addItem(Game.text.confirmYes, 0);
                this.menu.addItem(Game.text.confirmNo, 1);
                this.menu.layout();
                this.setFocus(this.menu);
                Display.softKeyMode = 1;
                this.style.opacity = 100;
                break;
            }
            // Story screen. Select starts the opening duel, and the leave codes return to
            // confirmation.
            case 208: {
                this.theme = 1;
                this.style.backgroundColor = -16777216;
                this.style.textColor = -1;
                this.style.flags = 65536;
                this.style.opacity = 0;
                this.createIconSprite();
                this.messageBox = new MessageBox(this);
                this.messageBox.style.font = Game.app.fonts[1];
                this.messageBox.style.selectedColor = -1;
                this.messageBox.style.shadowColor = -16777216;
                this.messageBox.setBounds(4, 90, 168, 85);
                this.messageBox.setText(Game.text.introStory);

                this.setFocus(this.messageBox);
                break;
            }
            // onKeyPressed handles only the select codes for screen 209, so from here the player
            // can only go forward to the hint pages.
            case 209: {
                Game.setSoftKeys(Game.text.keySelect, -1);
                this.theme = 1;
                this.style.backgroundColor = -16777216;
                this.style.textColor = -1;
                this.style.flags = 65536;
                this.style.opacity = 0;
                this.createIconSprite();
                this.messageBox = new MessageBox(this);
                this.messageBox.style.font = Game.app.fonts[1];
                this.messageBox.style.selectedColor = -1;
                this.messageBox.style.shadowColor = -16777216;
                this.messageBox.setBounds(4, 90, 168, 85);
                this.messageBox.setText(Game.text.introFleet);
                Display.softKeyMode = 1;
                this.setFocus(this.messageBox);
                break;
            }
            case 210: {
                createHintScreen();
                break;
            }
            case 211: {
                createHelpScreen();
                break;
            }
            case 212: {
                Game.setSoftKeys(Game.text.keySelect, -1);
                // About screen. Its text comes from aboutText with the version filled in, and any
                // select code pops back to the screen underneath.
                this.theme = 2;
                this.style.opacity = 0;
                this.style.textColor = -16777216;
                this.style.flags = 65536;
                this.messageBox = new MessageBox(this);
                this.messageBox.style.font = Game.app.fonts[1];
                String message = "";

                // If the lookup or replacement throws, the exception is printed and message keeps
                // the value it had reached. That is the raw aboutText, or the empty string if
                // reading aboutText itself failed.
                try {
                    message = Game.text.aboutText;
                    String displayVersion = new StringBuffer().append("v. ").append(Display.midlet.getAppProperty("MIDlet-Version")).toString();
                    // Formatter.replaceAll is given "v." and a replacement built from "v. " plus
                    // the MIDlet-Version property from the application descriptor.
                    message = Formatter.replaceAll(message, "v.", displayVersion);
                } catch (Exception ex) {
                    System.out.println(ex.toString());
                }

                this.messageBox.setText(message);
                this.messageBox.setBounds(5, 10, 166, 180);
                Display.softKeyMode = 0;
                this.setFocus(this.messageBox);
                break;
            }
            // Start-up sound choice: item id 0 turns sound on and id 2 turns it off. The key
            // handler writes soundMode as 1 when the first item is selected and 0 otherwise, then
            // opens the title screen.
            case 213: {
                this.theme = 4;
                Game.setSoftKeys(Game.text.keySelect, Game.text.keyExit);
                this.style.backgroundColor = -16777216;
                this.style.opacity = 0;
                this.style.textColor = -1;
                this.style.flags = 65536;
                this.cursorSprite = new ImageBox(this);
                this.cursorSprite.image = Game.loadImage(Game.text.flagImage);
                this.cursorSprite.setBounds(61, 39, 54, 37);
                this.menu = new OptionMenu(this);
                this.menu.setCircular(true);
                this.menu.setBounds(0, 120, 176, 72);
                this.menu.style.font = Game.app.fonts[1];
                this.menu.style.selectedColor = -65536;
                this.menu.style.unselectedColor = -1;
                this.menu.addItem(Game.text.mapSoundOn, 0);
                this.menu.addItem(Game.text.textSoundOff, 2);
                this.menu.layout();
                Display.softKeyMode = 1;
                this.setFocus(this.menu);
                break;
            }
            case 214: {
                createSignUpScreen();
                break;
            }
            // Screen 215 sets only theme and style, and onKeyPressed has no case for it, so no key
            // acts here.
            case 215: {
                this.theme = 2;
                this.style.opacity = 0;
                this.style.textColor = -16777216;
                this.style.flags = 65536;
                break;
            }
            // High-score screen. The caption and the table stay hidden until the 219 handler calls
            // showScoreCategory, and the popup shows only a 220 error.
            case 216: {
                Game.setSoftKeys(-1, Game.text.keyBack);
                this.theme = 2;
                this.style.opacity = 0;
                this.style.textColor = -16777216;
                this.style.flags = 65536;
                this.messageBox = new MessageBox(this);
                this.messageBox.style.font = Game.app.fonts[1];
                this.messageBox.setText(Game.text.topTenTitle);
                this.messageBox.setBounds(4, 10, 168, 20);
                this.iconSprite = new ImageBox(this);
                this.iconSprite.setBounds(1, 25, 174, 2);
                this.iconSprite.borderWidth = 2;
                this.iconSprite.style.backgroundColor = 0;
                this.iconSprite.style.opacity = 100;
                titleLabel = new TextLabel(this);
                titleLabel.setBounds(4, 30, 168, 10);
                titleLabel.style.font = Game.app.fonts[1];
                titleLabel.style.flags = 65536;
                titleLabel.text = "-";
                titleLabel.visible = false;
                this.scoreTable = new TableView(this);
                this.scoreTable.scrollable = true;
                this.scoreTable.leftX = 10;
                this.scoreTable.rightX = 162;
                this.scoreTable.rowHeight = 15;
                this.scoreTable.style.font = Game.app.fonts[0];
                this.scoreTable.columnCount = 2;
                this.scoreTable.setBounds(4, 45, 168, 90);
                this.scoreTable.textFlags = 65536;
                this.scoreTable.highlightColor = -65281;
                this.scoreTable.shadowColor = -16777216;
                this.scoreTable.style.opacity = 0;
                this.scoreTable.showCursor = false;
                this.scoreTable.visible = false;
                this.scoreTable.rightAlign = true;
                this.popup = new ConfirmDialog(this);
                this.popup.setBounds(4, 70, 168, 60);
                this.popup.visible = false;
                this.scoreCategory = 0;
                this.scoresLoaded = 0;
                // Busy is raised again. Because the check after the switch skips 216, the
                // hourglass stays up until a 219 or 220 result calls hideHourglass.
                Flags.busy = true;
                Display.refresh();
                this.setFocus(this.scoreTable);
                break;
            }
            // Screen 217 is the language menu shown at start-up, with an exit key. Screen 218 is
            // the one pushed from the welcome menu, with select only.
            case 217: {
                buildLanguageMenu(true);
                break;
            }
            case 218: {
                buildLanguageMenu(false);
                break;
            }
            default: {
                break;
            }
        }

        // Screen 216 keeps the busy indicator until its scores arrive. Every other screen clears
        // it once it is built.
        if (screenId != 216) {
            BaseScreen.hideHourglass();
        }
    }

    /**
     * Base handling runs first, then the switch on screenId. The key codes fall into groups:
     * 131072, 8388608 and 67108864 select; 16777216 and 33554432 leave. The remaining codes step
     * the selection, the letter or the slot, depending on the screen.
     */
    public final void onKeyPressed(final int keyState) {
        super.onKeyPressed(keyState);
        switch (screenId) {
            case 3:
                handleOptionsKey(keyState);
                break;
            case 200: {
                // While the error popup shows, only the two leave codes act: they hide it, stop
                // the title timer and request exit.
                if (popup.visible) {
                    switch (keyState) {
                        case 16777216:
                        case 33554432:
                            this.popup.visible = false;
                            this.screenTimer.stop(true);
                            Game.app.requestExit();
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // Any select code skips the title wait at once, and the title timer is stopped as
                // the screen is left.
                switch (keyState) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        Dispatcher.changeState(new IntroScreen(null, 201));
                        if (this.screenTimer != null) {
                            this.screenTimer.stop(true);
                        }
                        break;
                    case 16777216:
                    case 33554432:
                        Game.app.requestExit();
                        break;
                    default:
                        break;
                }
                break;
            }
            case 201:
                handleWelcomeKey(keyState);
                break;
            case 202: {
                // After each navigation code the year and description are refreshed from the
                // current menu selection.
                switch (keyState) {
                    case 16384:
                    case 1048576:
                    case 536870912:
                    case 1073741824:
                        this.updateScenarioText();
                        break;
                    case 131072:
                    case 8388608:
                    case 67108864:
                        // Order matters here. loadCities (which also loads addresses) must run
                        // before initWorldState, which reads eveningTable, morningTable and
                        // cityCount. Any exception is printed, and creation still moves on to 203.
                        Game.state.scenario = (byte) this.menu.selected();
                        Game.state.scenarioProgress = 0;
                        try {
                            this.loadCities();
                            this.loadScenarioMap();
                            // initWorldState reads Game.state.relations as they stand at this
                            // point. loadStartLocation fills relations only later, on screen 203.
                            initWorldState();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        Dispatcher.changeState(new IntroScreen(null, 203));
                        break;
                    case 16777216:
                    case 33554432:
                        Dispatcher.changeState(new IntroScreen(null, 201));
                        break;
                    default:
                        break;
                }
                break;
            }
            case 203: {
                switch (keyState) {
                    case 16384:
                    case 1048576:
                    case 536870912:
                    case 1073741824:
                        this.updateFactionIcon();
                        break;
                    case 131072:
                    case 8388608:
                    case 67108864: {
                        // loadStartLocation runs here, after 202 loaded the cities, because it
                        // looks up the start city among cityCount cities and reads that city's
                        // faction and flags. An IOException is printed and creation still moves on
                        // to 204.
                        int choice = this.menu.selected();
                        Game.state.faction = (byte) choice;
                        byte location = Table.startLocations[Game.state.scenario][choice];
                        try {
                            this.loadStartLocation(location);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        Dispatcher.changeState(new IntroScreen(null, 204));
                        break;
                    }
                    case 16777216:
                    case 33554432:
                        Dispatcher.changeState(new IntroScreen(null, 202));
                        break;
                    default:
                        break;
                }
                break;
            }
            case 204: {
                switch (keyState) {
                    case 16384:
                    case 1048576:
                    case 536870912:
                    case 1073741824:
                        this.updateSpecialtyIcon();
                        break;
                    case 131072:
                    case 8388608:
                    case 67108864:
                        Game.state.specialty = (byte) this.menu.selected();
                        Dispatcher.changeState(new IntroScreen(null, 205));
                        break;
                    case 16777216:
                    case 33554432:
                        Dispatcher.changeState(new IntroScreen(null, 203));
                        break;
                    default:
                        break;
                }
                break;
            }
            case 205: {
                switch (keyState) {
                    case 16384:
                    case 1048576:
                    case 536870912:
                    case 1073741824:
                        // Each navigation code stores the highlighted difficulty and shows its
                        // portrait frame. Select stores it once more before moving to name entry.
                        Game.state.difficulty = (byte) this.menu.selected();
                        this.iconSprite.image.setFrame(Game.state.difficulty);
                        break;
                    case 131072:
                    case 8388608:
                    case 67108864:
                        Game.state.difficulty = (byte) this.menu.selected();
                        Dispatcher.changeState(new IntroScreen(null, 206));
                        break;
                    case 16777216:
                    case 33554432:
                        Dispatcher.changeState(new IntroScreen(null, 204));
                        break;
                    default:
                        break;
                }
                break;
            }
            case 206: {
                // Select closes the length popup and restores both soft keys, which the error path
                // had reduced to select only.
                if (popup.visible) {
                    switch (keyState) {
                        case 131072:
                        case 8388608:
                        case 67108864:
                            this.popup.visible = false;
                            Game.setSoftKeys(Game.text.keySelect, Game.text.keyBack);
                            this.repaint();
                            break;
                        default:
                            break;
                    }
                    break;
                }
                switch (keyState) {
                    case 16384:
                    case 536870912:
                        // Steps the letter forward. Past 'Z' or 'z' it wraps to 'A' or 'a', so
                        // upper and lower case each cycle on their own; for example 'z' + 1 is
                        // '{', which becomes 'a'. Slot 0 starts in upper case and later slots in
                        // lower case.
                        this.letterBuffer[0] = this.letterLabels[this.letterIndex].text.charAt(0);
                        this.letterBuffer[0]++;
                        if (this.letterBuffer[0] == '[') {
                            this.letterBuffer[0] = 'A';
                        }
                        if (this.letterBuffer[0] == '{') {
                            this.letterBuffer[0] = 'a';
                        }
                        this.letterLabels[this.letterIndex].text = new String(this.letterBuffer);
                        // A label starting with W sits 4 pixels left of its slot position. Every
                        // other letter uses nameLetterX for its slot unchanged.
                        if (this.letterLabels[this.letterIndex].text.startsWith("W")) {
                            this.letterLabels[this.letterIndex].setBounds(ValueTables.nameLetterX[this.letterIndex] - 4, 135, 12, 16);
                        } else {
                            this.letterLabels[this.letterIndex].setBounds(ValueTables.nameLetterX[this.letterIndex], 135, 12, 16);
                        }
                        this.repaint();
                        break;
                    case 65536:
                    case 134217728:
                        // Slot 0 can always advance, and later slots only while letterIndex is
                        // below 9. Slot 9 is therefore the last, giving at most ten letters, and
                        // each newly opened slot starts at 'a'.
                        if (this.letterIndex != 0 && (this.letterIndex >= 9 || this.letterLabels[this.letterIndex].text == "-")) {
                            break;
                        }
                        this.letterIndex++;
                        this.letterLabels[this.letterIndex].text = "a";
                        this.updateNameCursor();
                        this.repaint();
                        break;
                    case 131072:
                    case 8388608:
                    case 67108864:
                        // letterIndex 3 means four letters, in slots 0 to 3, so a name needs at
                        // least four. A shorter name drops the soft keys to select only and shows
                        // the length popup.
                        if (this.letterIndex >= 3 && this.letterIndex <= 10) {
                            this.storeName();
                            Dispatcher.changeState(new IntroScreen(null, 207));
                            break;
                        }
                        Game.setSoftKeys(Game.text.keySelect, -1);
                        this.showErrorPopup(Game.text.letterCountErrorStart, Game.text.letterCountErrorEnd);
                        break;
                    case 262144:
                    case 268435456:
                        // Resets the current slot to "-" and steps left. Slot 0 is never cleared
                        // this way, so the name always keeps its first letter.
                        if (this.letterIndex > 0) {
                            this.letterLabels[this.letterIndex].text = "-";
                            this.letterIndex--;
                            this.updateNameCursor();
                            this.repaint();
                        }
                        break;
                    case 1048576:
                    case 1073741824:
                        // Steps the letter back. Below 'A' it wraps to 'Z' and below 'a' to 'z';
                        // for example 'a' - 1 is '`', which becomes 'z'.
                        this.letterBuffer[0] = this.letterLabels[this.letterIndex].text.charAt(0);
                        this.letterBuffer[0]--;
                        if (this.letterBuffer[0] == '@') {
                            this.letterBuffer[0] = 'Z';
                        }
                        if (this.letterBuffer[0] == '`') {
                            this.letterBuffer[0] = 'z';
                        }
                        this.letterLabels[this.letterIndex].text = new String(this.letterBuffer);
                        if (this.letterLabels[this.letterIndex].text.startsWith("W")) {
                            this.letterLabels[this.letterIndex].setBounds(ValueTables.nameLetterX[this.letterIndex] - 4, 135, 12, 16);
                        } else {
                            this.letterLabels[this.letterIndex].setBounds(ValueTables.nameLetterX[this.letterIndex], 135, 12, 16);
                        }
                        this.repaint();
                        break;
                    case 16777216:
                    case 33554432:
                        // Acts like the slot-back codes while more than one letter is shown. From
                        // slot 0 the single letter is stored before returning to difficulty
                        // choice, so coming forward again shows it.
                        if (this.letterIndex > 0) {
                            this.letterLabels[this.letterIndex].text = "-";
                            this.letterIndex--;
                            this.updateNameCursor();
                            this.repaint();
                            break;
                        }
                        this.storeName();
                        Dispatcher.changeState(new IntroScreen(null, 205));
                        break;
                    default:
                        break;
                }
                break;
            }
            case 207: {
                switch (keyState) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        // The second item returns to faction choice (203). The scenario data and
                        // the stored name are kept, and the faction's start record is read again
                        // on the next select there.
                        if (this.menu.selected() == 0) {
                            Dispatcher.changeState(new IntroScreen(null, 208));
                            break;
                        }
                        Dispatcher.changeState(new IntroScreen(null, 203));
                        break;
                    case 16777216:
                    case 33554432:
                        Dispatcher.changeState(new IntroScreen(null, 206));
                        break;
                    default:
                        break;
                }
                break;
            }
            case 208: {
                switch (keyState) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        // The duel is prepared and its intro text set before SwordfightScreen
                        // takes over. Select is the only way forward from the story.
                        SwordfightScreen.prepare(0, 0, 0);
                        Game.state.duelIntro = Game.text.duelBoarding;
                        System.out.println("MGUIStateMgr.ChangeState( new Swordfight( Constants.kBackgroundStoryPostFight ) );");
                        Dispatcher.changeState(new SwordfightScreen(0));
                        break;
                    case 16777216:
                    case 33554432:
                        Dispatcher.changeState(new IntroScreen(null, 207));
                        break;
                    default:
                        break;
                }
                break;
            }
            case 209: {
                switch (keyState) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        Dispatcher.changeState(new IntroScreen(null, 210));
                        break;
                    default:
                        break;
                }
                break;
            }
            case 210:
                handleHintKey(keyState);
                break;
            case 211: {
                switch (keyState) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        Dispatcher.popState();
                        // The help screen is removed with popState, and the soft keys for the
                        // restored screen depend on pendingTitle, which is cleared once it has
                        // been used.
                        if (pendingTitle) {
                            pendingTitle = false;
                            Game.setSoftKeys(Game.text.keySelect, -1);
                        } else {
                            Game.setSoftKeys(Game.text.keySelect, Game.text.keyExit);
                        }
                        this.repaint();
                        break;
                    default:
                        break;
                }
                break;
            }
            case 212: {
                switch (keyState) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        Dispatcher.popState();
                        Game.setSoftKeys(Game.text.keySelect, Game.text.keyExit);
                        break;
                    default:
                        break;
                }
                break;
            }
            case 213: {
                switch (keyState) {
                    case 131072:
                    case 8388608:
                    case 67108864: {
                        // The first item turns sound on; any other selection turns it off.
                        if (this.menu.selected() == 0) {
                            Game.app.soundMode = 1;
                        } else {
                            Game.app.soundMode = 0;
                        }
                        Dispatcher.changeState(new IntroScreen(null, 200));
                        break;
                    }
                    case 16777216:
                    case 33554432:
                        Game.app.requestExit();
                        break;
                    default:
                        break;
                }
                break;
            }
            case 214: {
                // Any select or leave code closes the error popup. Nothing else reaches the letter
                // editor while the popup shows.
                if (popup.visible) {
                    switch (keyState) {
                        case 131072:
                        case 8388608:
                        case 16777216:
                        case 33554432:
                        case 67108864:
                            this.popup.visible = false;
                            this.repaint();
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // Same letter stepping as on the name screen, but over fourteen slots, positioned
                // with signUpLetterX and with a 3-pixel shift for W.
                switch (keyState) {
                    case 16384:
                    case 536870912:
                        this.letterBuffer[0] = this.letterLabels[this.letterIndex].text.charAt(0);
                        this.letterBuffer[0]++;
                        if (this.letterBuffer[0] == '[') {
                            this.letterBuffer[0] = 'A';
                        }
                        if (this.letterBuffer[0] == '{') {
                            this.letterBuffer[0] = 'a';
                        }
                        this.letterLabels[this.letterIndex].text = new String(this.letterBuffer);
                        System.out.println(new StringBuffer().append("").append(this.letterLabels[this.letterIndex].text).toString());
                        if (this.letterLabels[this.letterIndex].text.startsWith("W")) {
                            this.letterLabels[this.letterIndex].setBounds(ValueTables.signUpLetterX[this.letterIndex] - 3, 75, 12, 16);
                        } else {
                            this.letterLabels[this.letterIndex].setBounds(ValueTables.signUpLetterX[this.letterIndex], 75, 12, 16);
                        }
                        this.repaint();
                        break;
                    case 65536:
                    case 134217728:
                        // Here slot 13 is the last, so a sign-up name can have up to fourteen
                        // letters.
                        if (this.letterIndex != 0 && (this.letterIndex >= 13 || this.letterLabels[this.letterIndex].text == "-")) {
                            break;
                        }
                        this.letterIndex++;
                        this.letterLabels[this.letterIndex].text = "a";
                        this.updateSignUpCursor();
                        this.repaint();
                        break;
                    case 131072:
                    case 8388608:
                    case 67108864:
                        // A name needs at least five letters (letterIndex 4 or more). It is copied
                        // into nameBytes, kept in enteredName, and nameBytes is then cleared with
                        // a non-zero first byte. The event 219 posted here reaches this screen's
                        // onEvent, which copies enteredName into playerName and opens the welcome
                        // menu.
                        if (this.letterIndex >= 4 && this.letterIndex <= 14) {
                            this.storeName();
                            this.enteredName = new String(Game.state.nameBytes).trim();
                            clearName();
                            Game.state.nameBytes[0] = 65;
                            String url = new StringBuffer().append(Game.app.serverUrl).append("create_user/").toString();
                            url = new StringBuffer().append(url).append("?sessionid=").toString();
                            url = new StringBuffer().append(url).append((String) null).toString();
                            url = new StringBuffer().append(url).append("&username=").toString();
                            url = new StringBuffer().append(url).append("Bob").toString();
                            if (Game.app.sendPhone) {
                                url = new StringBuffer().append(url).append("&phone=").toString();
                                new StringBuffer().append(url).append("9999999999").toString();
                            }
                            EventQueue.post(219, 0, 0);
                            break;
                        }
                        this.showErrorPopup(Game.text.nameLengthError, Game.text.nameInputNote);
                        break;
                    case 262144:
                    case 268435456:
                        if (this.letterIndex > 0) {
                            this.letterLabels[this.letterIndex].text = "-";
                            this.letterIndex--;
                            this.updateSignUpCursor();
                            this.repaint();
                        }
                        break;
                    case 1048576:
                    case 1073741824:
                        this.letterBuffer[0] = this.letterLabels[this.letterIndex].text.charAt(0);
                        this.letterBuffer[0]--;
                        if (this.letterBuffer[0] == '@') {
                            this.letterBuffer[0] = 'Z';
                        }
                        if (this.letterBuffer[0] == '`') {
                            this.letterBuffer[0] = 'z';
                        }
                        this.letterLabels[this.letterIndex].text = new String(this.letterBuffer);
                        System.out.println(new StringBuffer().append("").append(this.letterLabels[this.letterIndex].text).toString());
                        if (this.letterLabels[this.letterIndex].text.startsWith("W")) {
                            this.letterLabels[this.letterIndex].setBounds(ValueTables.signUpLetterX[this.letterIndex] - 3, 75, 12, 16);
                        } else {
                            this.letterLabels[this.letterIndex].setBounds(ValueTables.signUpLetterX[this.letterIndex], 75, 12, 16);
                        }
                        this.repaint();
                        break;
                    case 16777216:
                    case 33554432:
                        // Acts like the slot-back codes while more than one letter is shown. From
                        // slot 0 it requests exit.
                        if (this.letterIndex > 0) {
                            this.letterLabels[this.letterIndex].text = "-";
                            this.letterIndex--;
                            this.updateSignUpCursor();
                            this.repaint();
                            break;
                        }
                        Game.app.requestExit();
                        break;
                    default:
                        break;
                }
                break;
            }
            case 216: {
                // While the popup shows, select hides it and goes straight to the welcome menu.
                if (popup.visible) {
                    switch (keyState) {
                        case 131072:
                        case 8388608:
                        case 67108864:
                            this.popup.visible = false;
                            this.repaint();
                            Dispatcher.changeState(new IntroScreen(null, 201));
                            break;
                        default:
                            break;
                    }
                    break;
                }
                switch (keyState) {
                    // The bodies for these codes, and for 1048576 and 1073741824 below, are empty.
                    // Only the slot-change codes move between categories.
                    case 16384:
                    case 536870912:
                        if (this.scoresLoaded == 1) {
                        }
                        break;
                    case 65536:
                    case 134217728:
                        // Steps categories 0, 1, 2, 3, 4 and wraps back to 0. The opposite codes
                        // below step 4 down to 0 and wrap back to 4.
                        if (this.scoresLoaded == 1) {
                            this.scoreCategory++;
                            if (this.scoreCategory > 4) {
                                this.scoreCategory = 0;
                            }
                            this.showScoreCategory();
                            this.repaint();
                        }
                        break;
                    case 131072:
                    case 8388608:
                    case 67108864:
                        // Select leaves only after the scores are loaded, while the leave codes
                        // act only before that. Each state therefore has exactly one way out to
                        // the welcome menu.
                        if (this.scoresLoaded == 1) {
                            Dispatcher.changeState(new IntroScreen(null, 201));
                        }
                        break;
                    case 262144:
                    case 268435456:
                        if (this.scoresLoaded == 1) {
                            this.scoreCategory--;
                            if (this.scoreCategory < 0) {
                                this.scoreCategory = 4;
                            }
                            this.showScoreCategory();
                            this.repaint();
                        }
                        break;
                    case 1048576:
                    case 1073741824:
                        if (this.scoresLoaded == 1) {
                        }
                        break;
                    case 16777216:
                    case 33554432:
                        if (this.scoresLoaded != 1) {
                            Dispatcher.changeState(new IntroScreen(null, 201));
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            case 217:
                handleLanguageKey(keyState, false);
                break;
            case 218:
                handleLanguageKey(keyState, true);
                break;
            default:
                break;
        }
        // A garbage collection is requested after every key, whichever screen handled it.
        System.gc();
    }

    /**
     * Base handling runs first. Event 5 is a timer tick, 219 a successful result and 220 a failure
     * whose param picks the message. What happens for 219 and 220 depends on screenId.
     */
    public final void onEvent(final int event, final int param, final int param2) {
        super.onEvent(event, param, param2);
        switch (event) {
            case 5: {
                int timer = param;
                // Only the title timer (id 9) is handled. The timer is stopped and titleReady set
                // before the name checks decide whether the wait is over.
                if (timer == 9) {
                    this.screenTimer.stop(true);
                    this.titleReady = true;
                    System.out.println("In OnTimerTitleScreen()");
                    // A non-empty playerName means no sign-up is needed. With an empty name, the
                    // first tick sets a default name and also counts as done. Either way timerDone
                    // is true after the first tick, so the title screen moves on even without a
                    // 219 result.
                    if (!Game.state.playerName.equals("")) {
                        this.timerDone = true;
                        this.needsSignUp = false;
                    }

                    if (!this.timerDone && !this.nameDefaulted) {
                        this.nameDefaulted = true;
                        this.timerDone = true;
                        this.needsSignUp = false;
                        Game.state.playerName = "Smith";
                    }

                    this.maybeMovePastTitleScreen();
                }

                return;
            }
            case 219: {
                BaseScreen.hideHourglass();
                switch (screenId) {
                    // On the title screen the result marks the wait as done. Sign-up is needed
                    // only when playerName is "" or " ". The move still waits for titleReady,
                    // which only the timer sets.
                    case 200:
                        BaseScreen.hideHourglass();
                        timerDone = true;
                        needsSignUp = true;
                        if (!Game.state.playerName.equals("") && !Game.state.playerName.equals(" ")) {
                            needsSignUp = false;
                        }
                        maybeMovePastTitleScreen();
                        return;
                    case 214:
                        BaseScreen.hideHourglass();
                        // enteredName was captured before nameBytes was cleared in the sign-up key
                        // handler, so it still holds the name that was typed.
                        Game.state.playerName = enteredName;
                        Dispatcher.changeState(new IntroScreen(null, 201));
                        return;
                    case 216:
                        BaseScreen.hideHourglass();
                        Game.setSoftKeys(Game.text.keySelect, -1);
                        // Marks the scores loaded and shows category 0. The soft keys lose their
                        // back side, matching the key handler, where the leave codes stop working
                        // once loaded.
                        scoresLoaded = 1;
                        scoreCategory = 0;
                        showScoreCategory();
                        repaint();
                        break;
                    default:
                        break;
                }

                return;
            }
            // Only screens 200, 214 and 216 react. Each sets its soft keys and shows a two-line
            // popup. On 200, param 127 picks the timestamp text; on 214, param 320 picks the
            // invalid-username text; any other param gives the connection text.
            case 220: {
                BaseScreen.hideHourglass();
                String errorText1;
                String errorText2;
                switch (screenId) {
                    case 200:
                        Game.setSoftKeys(-1, Game.text.keyBack);
                        switch (param) {
                            case 127:
                                errorText1 = "Error:  Timestamp";
                                errorText2 = "out of date.";
                                break;
                            default:
                                errorText1 = "Error connecting";
                                errorText2 = "to server.";
                                break;
                        }
                        showErrorPopup(errorText1, errorText2);
                        return;
                    case 214:
                        Game.setSoftKeys(Game.text.keySelect, Game.text.keyBack);
                        switch (param) {
                            case 320:
                                errorText1 = "Error:  Invalid";
                                errorText2 = "username.";
                                break;
                            default:
                                errorText1 = "Error connecting";
                                errorText2 = "to server.";
                                break;
                        }
                        showErrorPopup(errorText1, errorText2);
                        return;
                    case 216:
                        Game.setSoftKeys(Game.text.keySelect, -1);
                        showErrorPopup("Error connecting", "to server");
                        return;
                    default:
                        return;
                }
            }
            default:
                break;
        }
    }

    /**
     * Portrait placed above the message box. Screens 203 to 209 create it, and on 205 its frame
     * follows the difficulty.
     */
    private void createIconSprite() {
        iconSprite = new ImageBox(this);
        iconSprite.setBounds(72, 28, 32, 40);
        iconSprite.image = Game.loadImage(Game.text.portraitImage);
    }

    /**
     * Five languages with ids 0 to 4. atStart is true for 217, which offers an exit soft key, and
     * false for 218, which offers select only.
     */
    private void buildLanguageMenu(boolean atStart) {
        this.theme = 4;

        if (atStart) {
            Game.setSoftKeys(Game.text.keySelect, Game.text.keyExit);
        } else {
            Game.setSoftKeys(Game.text.keySelect, -1);
        }
        this.style.backgroundColor = -16777216;
        this.style.opacity = 0;
        this.style.textColor = -1;
        this.style.flags = 65536;

        this.cursorSprite = new ImageBox(this);
        this.cursorSprite.image = Game.loadImage(Game.text.flagImage);
        this.cursorSprite.setBounds(61, 39, 54, 37);
        this.menu = new OptionMenu(this);
        this.menu.setCircular(true);
        this.menu.setBounds(0, 120, 176, 72);
        this.menu.style.font = Game.app.fonts[1];
        this.menu.style.selectedColor = -65536;
        this.menu.style.unselectedColor = -1;

        this.menu.addItem("English", 0);
        this.menu.addItem("Français", 1);
        this.menu.addItem("Italiano", 2);
        this.menu.addItem("Deutsch", 3);
        this.menu.addItem("Español", 4);

        this.menu.layout();
        this.setFocus(this.menu);
    }

    /**
     * fromWelcomeMenu is true for 218. Select stores the choice in Game.language and replaces the
     * screen: 201 after 218, the sound choice 213 after 217. The leave codes exit on 217 and do
     * nothing on 218.
     */
    private void handleLanguageKey(int keyState, boolean fromWelcomeMenu) {
        switch (keyState) {
            case 0x00020000:
            case 0x00800000:
            case 0x04000000: {
                int choice = menu.selected();
                Game.language = choice;
                if (fromWelcomeMenu) {
                    Dispatcher.changeState(new IntroScreen(null, 201));
                    return;
                }
                Dispatcher.changeState(new IntroScreen(null, 213));
                return;
            }
            case 0x01000000:
            case 0x02000000:
                if (!fromWelcomeMenu) {
                    Game.app.requestExit();
                }
                break;
            default:
                break;
        }
    }

    private void maybeMovePastTitleScreen() {
        System.out.println("In MaybeMovePastTitleScreen()");
        // With both flags set, the hourglass is hidden and the screen moves to sign-up or the
        // welcome menu, depending on needsSignUp.
        if (this.titleReady && this.timerDone) {
            BaseScreen.hideHourglass();
            if (this.needsSignUp) {
                Dispatcher.changeState(new IntroScreen(null, 214));
                System.out.println("kIntroSignUp");
                return;
            }
            Dispatcher.changeState(new IntroScreen(null, 201));
            System.out.println("kIntroWelcome");
            return;
        }
        // While the wait is not done, busy is raised again, and nothing hides it until both flags
        // are set.
        if (!this.timerDone) {
            Flags.busy = true;
            Display.refresh();
            System.out.println("ShowHourglass();");
        }
    }

    /**
     * Sign-up screen: a prompt, a length hint, fourteen letter slots, two slot markers and a
     * hidden error popup. The markers are placed on slot 0 at the end.
     */
    private void createSignUpScreen() {
        this.theme = 2;

        this.style.opacity = 0;
        this.style.textColor = -16777216;
        this.style.flags = 65536;

        this.messageBox = new MessageBox(this);
        this.messageBox.style.font = Game.app.fonts[1];

        this.messageBox.setText(Game.text.createCharacter);
        this.messageBox.setBounds(4, 30, 168, 30);
        titleLabel = new TextLabel(this);

        titleLabel.setBounds(4, 102, 168, 30);
        titleLabel.style.font = Game.app.fonts[0];
        titleLabel.setText(Game.text.nameLengthHint);

        this.letterBuffer[0] = 'A';
        this.letterBuffer[1] = '\0';

        // Each label is built from letterBuffer before slot 0 of the buffer is overwritten with
        // '-', so only the first label gets 'A' and the other thirteen show "-".
        for (int i = 0; i < 14; i++) {
            this.letterLabels[i] = new TextLabel(this);
            this.letterLabels[i].setBounds(ValueTables.signUpLetterX[i], 75, 12, 16);
            this.letterLabels[i].style.font = Game.app.fonts[4];
            this.letterLabels[i].text = new String(this.letterBuffer);

            this.letterBuffer[0] = '-';
        }

        this.letterIndex = 0;

        // The two markers use cursor frames 2 and 3 and sit above (y 70) and below (y 91) the
        // letter row. updateSignUpCursor moves both to the same column.
        this.cursorSprite = new ImageBox(this);
        this.cursorSprite.setBounds(ValueTables.signUpCursorX[0], 70, 7, 4);
        this.cursorSprite.image = Game.loadImage(Game.text.cursorImage);
        this.cursorSprite.image.setFrameCount(4);
        this.cursorSprite.image.setFrame(2);

        this.secondCursorSprite = new ImageBox(this);
        this.secondCursorSprite.setBounds(ValueTables.signUpCursorX[0], 91, 7, 4);
        this.secondCursorSprite.image = Game.loadImage(Game.text.cursorImage);
        this.secondCursorSprite.image.setFrameCount(4);
        this.secondCursorSprite.image.setFrame(3);

        this.popup = new ConfirmDialog(this);
        this.popup.setBounds(4, 70, 168, 60);
        this.popup.visible = false;

        this.style.opacity = 100;
        updateSignUpCursor();
    }

    /**
     * Both markers move to signUpCursorX[letterIndex], so that table needs one entry for each of
     * the fourteen slots.
     */
    private void updateSignUpCursor() {
        cursorSprite.setBounds(ValueTables.signUpCursorX[letterIndex], 70, 7, 4);
        secondCursorSprite.setBounds(ValueTables.signUpCursorX[letterIndex], 91, 7, 4);
    }

    /**
     * Guide text: the welcome, controls and key sections come first, then the bundled help file,
     * then the extra-link note when the app reports one.
     */
    private void createHelpScreen() {
        Game.setSoftKeys(Game.text.keySelect, -1);

        this.theme = 2;
        this.style.opacity = 0;
        this.style.textColor = -16777216;
        this.style.flags = 65536;

        this.messageBox = new MessageBox(this);
        this.messageBox.style.font = Game.app.fonts[1];
        this.messageBox.setText(Game.text.guideIntro);
        this.messageBox.setBounds(5, 10, 166, 180);
        this.messageBox.style.flags = 0;

        // The file is looked up relative to this class's package first, and then at the resource
        // root with a leading "/".
        String fileName = "HelpFile.txt";
        InputStream inputStream = this.getClass().getResourceAsStream(fileName);
        if (inputStream == null) {
            inputStream = this.getClass().getResourceAsStream(new StringBuffer().append("/").append(fileName).toString());
        }
        DataInputStream stream = new DataInputStream(inputStream);
        String helpText = Game.text.guideWelcome;
        helpText = new StringBuffer().append(helpText).append(Game.text.guideOtherControls).toString();
        helpText = new StringBuffer().append(helpText).append(Game.text.guideSoftKeys).toString();
        helpText = new StringBuffer().append(helpText).append(Game.text.guideNumberKeys).toString();

        // The file is read in 512-byte chunks and decoded with the platform's default encoding. If
        // both lookups returned null, the first read throws, and the catch replaces the whole
        // text, guide sections included, with the error line.
        try {
            int bytesRead;
            byte[] data = new byte[512];

            ByteArrayOutputStream bout = new ByteArrayOutputStream();

            while ((bytesRead = stream.read(data)) != -1) {
                bout.write(data, 0, bytesRead);
            }
            stream.close();

            byte[] result = bout.toByteArray();
            helpText = new StringBuffer().append(helpText).append(new String(result, 0, result.length)).toString();
        } catch (Exception ex) {
            helpText = "Error opening help file.";
        }

        if (Game.app.hasExtraLink()) {
            helpText = new StringBuffer().append(helpText).append("\n\n").append(Game.text.moreGames).toString();
        }
        this.messageBox.setText(helpText);
        this.setFocus(this.messageBox);
    }

    /**
     * On select, every item is scanned and the one with id 0 sets soundMode from its value. Music
     * is then stopped or restarted to match before returning to 201. Leaving returns to 201
     * without changing anything.
     */
    private void handleOptionsKey(int keyState) {
        switch (keyState) {
            case 131072:
            case 8388608:
            case 67108864: {
                for (int i = 0; i < menu.items.size; i++) {
                    MenuItem item = (MenuItem) menu.items.get(i);
                    int id = item.id;
                    boolean on = item.value == 1;
                    switch (id) {
                        case 0:
                            Game.app.soundMode = on ? 1 : 0;
                            if (Game.app.soundMode == 0) {
                                Game.app.stopMusic();
                                break;
                            }
                            Game.app.playMusic(Game.app.titleMusic, -1, true);
                            break;
                        default:
                            break;
                    }
                }
                Dispatcher.changeState(new IntroScreen(null, 201));
                return;
            }
            case 16777216:
            case 33554432:
                Dispatcher.changeState(new IntroScreen(null, 201));
                break;
            default:
                break;
        }
    }

    /**
     * Selections 0 to 5 each set a year and a description. Any other value leaves both texts
     * unchanged, but the box bounds are still reapplied.
     */
    private void updateScenarioText() {
        switch (menu.selected()) {
            case 0:
                subtitleLabel.setText(Game.text.eraYear1560);
                messageBox.setText(Game.text.eraDescription1560);
                break;
            case 1:
                subtitleLabel.setText(Game.text.eraYear1600);
                messageBox.setText(Game.text.eraDescription1600);
                break;
            case 2:
                subtitleLabel.setText(Game.text.eraYear1620);
                messageBox.setText(Game.text.eraDescription1620);
                break;
            case 3:
                subtitleLabel.setText(Game.text.eraYear1640);
                messageBox.setText(Game.text.eraDescription1640);
                break;
            case 4:
                subtitleLabel.setText(Game.text.eraYear1660);
                messageBox.setText(Game.text.eraDescription1660);
                break;
            case 5:
                subtitleLabel.setText(Game.text.eraYear1680);
                messageBox.setText(Game.text.eraDescription1680);
                break;
            default:
                break;
        }
        messageBox.setBounds(4, 135, 168, 60);
    }

    /**
     * The frame number equals the selected value, and buildScreen gave the picture four frames,
     * one per faction.
     */
    private void updateFactionIcon() {
        int value = this.menu.selected();
        this.cursorSprite.image.setFrame(value);
    }

    /**
     * Selections 0 to 4 show the frame with the same number. Any other value keeps the current
     * frame.
     */
    private void updateSpecialtyIcon() {
        switch (this.menu.selected()) {
            case 0: {
                this.cursorSprite.image.setFrame(0);
                break;
            }
            case 1: {
                this.cursorSprite.image.setFrame(1);
                break;
            }
            case 2: {
                this.cursorSprite.image.setFrame(2);
                break;
            }
            case 3: {
                this.cursorSprite.image.setFrame(3);
                break;
            }
            case 4: {
                this.cursorSprite.image.setFrame(4);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Name entry. It rebuilds the ten letter labels from Game.state.nameBytes, so a name typed
     * earlier is shown again when the player comes back to this step.
     */
    private void createNameEntryScreen() {
        if (Game.state.nameBytes[0] == 0) {
            clearName();
        }
        this.theme = 1;
        this.style.textColor = -1;
        this.style.flags = 65536;
        this.style.opacity = 0;
        this.createIconSprite();

        this.messageBox = new MessageBox(this);
        this.messageBox.style.font = Game.app.fonts[1];
        this.messageBox.scrollOffset = 0;
        this.messageBox.setBounds(4, 90, 168, 30);
        this.messageBox.setText(Game.text.enterName);

        titleLabel = new TextLabel(this);
        titleLabel.setBounds(4, 162, 168, 30);
        titleLabel.style.font = Game.app.fonts[0];

        titleLabel.setText(Game.text.letterCountHint);

        int lastNameChar = 0;
        for (int i = 0; i < 10; i++) {
            this.letterLabels[i] = new TextLabel(this);
            this.letterLabels[i].setBounds(ValueTables.nameLetterX[i], 135, 12, 16);
            this.letterLabels[i].style.font = Game.app.fonts[4];

            // An empty slot shows 'A' in slot 0 and '-' elsewhere. A stored letter is shown as it
            // is and moves lastNameChar, so editing resumes on the last stored letter. For a
            // stored five-letter name, letterIndex starts at 4.
            if (Game.state.nameBytes[i] == 0) {
                if (i == 0) {
                    this.letterBuffer[0] = 'A';
                } else {
                    this.letterBuffer[0] = '-';
                }
            } else {
                this.letterBuffer[0] = (char) Game.state.nameBytes[i];
                lastNameChar = i;
            }

            this.letterBuffer[1] = '\0';

            this.letterLabels[i].setText(new String(this.letterBuffer));
        }

        this.letterIndex = lastNameChar;
        this.cursorSprite = new ImageBox(this);
        this.cursorSprite.setBounds(ValueTables.nameCursorX[0], 130, 7, 4);
        this.cursorSprite.image = Game.loadImage(Game.text.cursorImage);
        this.cursorSprite.image.setFrameCount(4);
        this.cursorSprite.image.setFrame(0);

        // The two markers use cursor frames 0 and 1, above (y 130) and below (y 151) the letter
        // row. updateNameCursor places both at letterIndex.
        this.secondCursorSprite = new ImageBox(this);
        this.secondCursorSprite.setBounds(ValueTables.nameCursorX[0], 151, 7, 4);
        this.secondCursorSprite.image = Game.loadImage(Game.text.cursorImage);
        this.secondCursorSprite.image.setFrameCount(4);
        this.secondCursorSprite.image.setFrame(1);

        this.popup = new ConfirmDialog(this);
        this.popup.setBounds(4, 70, 168, 60);
        this.popup.visible = false;

        this.style.opacity = 100;
        Display.softKeyMode = 2;
        updateNameCursor();
    }

    /**
     * Both markers move to nameCursorX[letterIndex]. Advancing stops at slot 9, so ten entries
     * cover every index this screen reaches.
     */
    private void updateNameCursor() {
        cursorSprite.setBounds(ValueTables.nameCursorX[letterIndex], 130, 7, 4);
        secondCursorSprite.setBounds(ValueTables.nameCursorX[letterIndex], 151, 7, 4);
    }

    /**
     * Shows a two-line popup. Fonts are set before layout and the texts after it. The key
     * handlers test popup.visible first, so the popup takes the keys while it shows.
     */
    private void showErrorPopup(String mainText, String subText) {
        this.popup.setLineCount(2);
        this.popup.header.style.font = Game.app.fonts[2];
        this.popup.body.style.font = Game.app.fonts[1];

        this.popup.layout();
        this.popup.header.setText(mainText);
        this.popup.body.setText(subText);
        this.popup.visible = true;
        this.repaint();
    }

    /**
     * clearName zeroes the first ten bytes, then slots 0 to letterIndex are copied. For
     * letterIndex 4, five bytes are written and bytes 5 to 9 stay 0.
     */
    private void storeName() {
        clearName();
        for (int i = 0; i <= letterIndex; i++) {
            Game.state.nameBytes[i] = (byte) letterLabels[i].text.charAt(0);
        }
    }

    /**
     * Hint pages, chosen by Game.state.hintPage. Page 0 names the current city, and page 1 lists
     * the nearest city of each other faction with its direction and a distance word.
     */
    private void createHintScreen() {
        // Both arrays are indexed by faction, so every cityFaction value must be between 0 and 3.
        // A faction with no other city keeps closest at -1 and is skipped later.
        int[] closest = new int[4];
        int[] closestDistance = new int[4];

        this.theme = 1;
        this.style.backgroundColor = -16769006;
        this.style.opacity = 0;
        this.style.textColor = -1;
        this.style.flags = 65536;

        this.cursorSprite = new ImageBox(this);
        this.cursorSprite.image = Game.loadImage(Game.text.hintImage);
        this.cursorSprite.setBounds(18, 80, Display.displayWidth, Display.displayHeight);
        this.messageBox = new MessageBox(this);
        this.messageBox.style.font = Game.app.fonts[1];
        this.messageBox.wrap = true;
        this.messageBox.style.textColor = -1;
        this.messageBox.setBounds(70, 10, 100, 180);
        String text;
        if (Game.state.hintPage == 0) {
            text = Formatter.replaceAll(Game.text.mateIdleWarning, "%s", new String(Game.state.cityNames[Game.state.currentCity]).trim()).trim();
        } else {
            for (int c = 0; c < 4; c++) {
                closest[c] = -1;
                closestDistance[c] = 32767;
            }

            short playerCityX = Game.state.cityX[Game.state.currentCity];
            short playerCityY = Game.state.cityY[Game.state.currentCity];

            text = "";

            // nearest city of every faction, measured in map steps
            for (int city = 0; city < Game.state.cityCount; city++) {
                int distance;
                // Distance is |dx| + |dy|; for example, cities at (10,4) and (13,8) are 7 apart.
                // The strict < keeps the first city found on a tie, and the current city is never
                // counted.
                if (city != Game.state.currentCity
                        && (distance = Math.abs(playerCityX - Game.state.cityX[city]) + Math.abs(playerCityY - Game.state.cityY[city])) < closestDistance[Game.state.cityFaction[city]]) {
                    closestDistance[Game.state.cityFaction[city]] = distance;
                    closest[Game.state.cityFaction[city]] = city;
                }
            }

            int entryWritten = 0;
            for (int nation = 0; nation < 4; nation++) {
                // The player's own faction, taken from the current city, is left out of the list.
                if (nation != Game.state.cityFaction[Game.state.currentCity] && closest[nation] != -1) {
                    int nearest = closest[nation];
                    int deltaX = Game.state.cityX[nearest] - playerCityX;
                    int deltaY = Game.state.cityY[nearest] - playerCityY;

                    // A direction snaps to an axis when one component is more than twice the
                    // other. dx 10, dy -3 becomes dx 10, dy 0 and reads as east, while dx 5, dy -4
                    // stays north-east, with negative dy treated as north. When both components
                    // are 0, no branch matches and direction stays empty.
                    if (Math.abs(deltaX) > 2 * Math.abs(deltaY)) {
                        deltaY = 0;
                    }

                    if (Math.abs(deltaY) > 2 * Math.abs(deltaX)) {
                        deltaX = 0;
                    }

                    String direction = "";
                    if (deltaY < 0 && deltaX < 0) {
                        direction = Game.text.headNorthWest;
                    }

                    if (deltaY < 0 && deltaX == 0) {
                        direction = Game.text.headNorth;
                    }

                    if (deltaY < 0 && deltaX > 0) {
                        direction = Game.text.headNorthEast;
                    }

                    if (deltaY == 0 && deltaX < 0) {
                        direction = Game.text.headWest;
                    }

                    if (deltaY == 0 && deltaX > 0) {
                        direction = Game.text.headEast;
                    }

                    if (deltaY > 0 && deltaX < 0) {
                        direction = Game.text.headSouthWest;
                    }

                    if (deltaY > 0 && deltaX == 0) {
                        direction = Game.text.headSouth;
                    }

                    if (deltaY > 0 && deltaX > 0) {
                        direction = Game.text.headSouthEast;
                    }

                    String distanceWord;
                    // The far/near test uses the snapped components. dx 25, dy -10 snaps to 25 and
                    // counts as a few days, although the sum was 35 before snapping.
                    if (Math.abs(deltaX) + Math.abs(deltaY) > 30) {
                        distanceWord = Game.text.farAway;
                    } else {
                        distanceWord = Game.text.fewDays;
                    }

                    // "\n\n" goes between entries but never before the first; entryWritten records
                    // that an entry has already been written.
                    if (entryWritten == 1) {
                        text = new StringBuffer().append(text).append("\n\n").toString();
                    }

                    entryWritten = 1;

                    // nearestCity's four %s are filled in order: faction name, city name, distance
                    // word, direction.
                    String cityClue = Game.text.nearestCity;
                    cityClue = Formatter.replace(cityClue, "%s", Game.text.nations[nation]);
                    cityClue = Formatter.replace(cityClue, "%s", new String(Game.state.cityNames[nearest]).trim());
                    cityClue = Formatter.replace(cityClue, "%s", distanceWord);
                    cityClue = Formatter.replace(cityClue, "%s", direction);

                    text = new StringBuffer().append(text).append(cityClue).toString();
                }
            }
        }

        this.messageBox.setText(text);
        this.setFocus(this.messageBox);
        this.style.opacity = 100;
    }

    /**
     * On page 0, select opens page 1; on page 1, it starts play. The leave codes go from page 1
     * back to page 0, and from page 0 back to screen 209.
     */
    private void handleHintKey(int keyState) {
        switch (keyState) {
            case 0x00020000:
            case 0x00800000:
            case 0x04000000:
                if (Game.state.hintPage == 0) {
                    Game.state.hintPage = 1;
                    Dispatcher.changeState(new IntroScreen(null, 210));
                    return;
                }
                if (Game.state.hintPage == 1) {
                    // Up to random(6) events are spawned before play. Each spawn is wrapped on its
                    // own, so one failure is printed and the rest still run.
                    int eventCount = Game.app.random(6);
                    for (int i = 0; i < eventCount; i++) {
                        try {
                            Game.app.spawnEvent(true);
                        } catch (Exception ex) {
                            System.out.println(new StringBuffer().append("Error: ").append(ex).toString());
                        }
                    }

                    // gameStarted is set and startGame called before PlayScreen replaces this
                    // screen.
                    Game.state.gameStarted = true;
                    Game.app.startGame();
                    Dispatcher.changeState(new PlayScreen(70));
                    return;
                }
                break;
            case 0x01000000:
            case 0x02000000:
                if (Game.state.hintPage == 1) {
                    Game.state.hintPage = 0;
                    Dispatcher.changeState(new IntroScreen(null, 210));
                    return;
                }
                Dispatcher.changeState(new IntroScreen(null, 209));
                break;
            default:
                break;
        }
    }

    private void loadStartLocation(int locationIdx) throws IOException {
        // The whole resource is copied into memory one byte at a time, then parsed from a byte
        // array; loadScenarioMap, loadCities and loadCityAddresses do the same. A missing resource
        // makes getResourceAsStream return null, and the first read then throws a
        // NullPointerException.
        InputStream resource = getClass().getResourceAsStream(Game.text.startLocationFile);
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        byte[] oneByte = new byte[1];
        while (resource.read(oneByte, 0, 1) != -1) {
            copy.write(oneByte[0]);
        }
        resource.close();
        ByteArrayInputStream bytes = new ByteArrayInputStream(copy.toByteArray());
        DataInputStream data = new DataInputStream(bytes);
        // each start record is 90 bytes long
        data.skipBytes(locationIdx * 90);

        // Only the first 72 bytes of each record are read. For location 3, parsing starts at byte
        // 270 and ends at byte 341.
        for (int i = 0; i < 20; i++) {
            Game.state.startTitle[i] = data.readByte();
        }

        // Multi-byte fields are read with the big-endian readShort and then passed through
        // Bytes.swapShort.
        Game.state.gold = Bytes.swapShort(data.readShort());
        Game.state.shipType = data.readByte();
        Game.state.shipCount = data.readByte();
        Game.state.crew = Bytes.swapShort(data.readShort());
        Game.state.food = data.readByte();
        Game.state.morale = data.readByte();
        Game.state.cannons = data.readByte();
        // This byte is read and discarded so the following fields stay at their offsets; the byte
        // after the cargo is handled the same way.
        data.readByte();
        Game.state.rank = data.readByte();
        Game.state.reputation = data.readByte();
        Game.state.wealthLevel = data.readByte();
        Game.state.cargo[0] = data.readByte();
        Game.state.cargo[1] = data.readByte();
        Game.state.cargo[2] = data.readByte();
        Game.state.cargo[3] = data.readByte();
        Game.state.cargo[4] = data.readByte();
        Game.state.cargo[5] = data.readByte();
        Game.state.cargo[6] = data.readByte();
        Game.state.cargo[7] = data.readByte();
        data.readByte();
        // All five fleet bytes are read to keep the offsets, then fleet slot 4 is set to -1
        // whatever was read.
        Game.state.fleet[0] = data.readByte();
        Game.state.fleet[1] = data.readByte();
        Game.state.fleet[2] = data.readByte();
        Game.state.fleet[3] = data.readByte();
        Game.state.fleet[4] = data.readByte();
        Game.state.fleet[4] = -1;
        Game.state.fleetCondition[0] = data.readByte();
        Game.state.fleetCondition[1] = data.readByte();
        Game.state.fleetCondition[2] = data.readByte();
        Game.state.fleetCondition[3] = data.readByte();
        Game.state.fleetCondition[4] = data.readByte();

        // A 4 × 4 table of relations between the four factions, read row by row. initWorldState
        // pairs entries from its upper triangle on a later scenario choice.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                Game.state.relations[i][j] = data.readByte();
            }
        }

        Game.state.health = 200;
        Game.app.random(4);
        Game.state.startX = Bytes.swapShort(data.readShort());
        Game.state.startY = Bytes.swapShort(data.readShort());
        // findCityAt searches the cities loaded by loadCities. Its result becomes both the current
        // city and the home city, and the home faction comes from that city's faction.
        Game.state.currentCity = Game.findCityAt(Game.state.startX, Game.state.startY, Game.state.cityCount);
        Game.state.homeCity = (byte) Game.state.currentCity;
        Game.state.homeFaction = (byte) Game.state.cityFaction[Game.state.currentCity];
        // Sets bit 0x80 and clears bit 0x20 in the home city's flags.
        Game.state.cityFlags[Game.state.currentCity] |= 0x80;
        Game.state.cityFlags[Game.state.currentCity] &= ~0x20;
        Game.state.stepCount = 0;
    }

    private void loadScenarioMap() throws IOException {
        InputStream resource = getClass().getResourceAsStream(Game.text.scenarioMapFile);
        ByteArrayOutputStream copy = new ByteArrayOutputStream();

        byte[] oneByte = new byte[1];
        while (resource.read(oneByte, 0, 1) != -1) {
            copy.write(oneByte[0]);
        }
        resource.close();

        ByteArrayInputStream bytes = new ByteArrayInputStream(copy.toByteArray());
        DataInputStream data = new DataInputStream(bytes);
        // each scenario block is 512 bytes long
        data.skipBytes(Game.state.scenario << 9);

        // The parts add up to exactly 512 bytes: 128 name bytes, 81 tiles, 39 skipped, 2 origin
        // bytes, 6 skipped, 154 terrain, 16 region types, 32 wind, 32 current, 16 region flags and
        // 6 skipped. Scenario 2 therefore starts at byte 1024.
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 16; j++) {
                Game.state.regionNames[i][j] = data.readByte();
            }
        }

        for (int i = 0; i < 81; i++) {
            Game.state.mapTiles[i] = data.readByte();
        }

        for (int i = 0; i < 39; i++) {
            data.readByte();
        }

        Game.state.mapOriginX = data.readByte();
        Game.state.mapOriginY = data.readByte();

        for (int i = 0; i < 6; i++) {
            data.readByte();
        }

        for (int i = 0; i < 154; i++) {
            Game.state.terrain[i] = data.readByte();
        }

        for (int i = 0; i < 16; i++) {
            Game.state.regionTypes[i] = data.readByte();
        }

        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 16; j++) {
                Game.state.windTable[i][j] = data.readByte();
            }
        }

        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 16; j++) {
                Game.state.currentTable[i][j] = data.readByte();
            }
        }

        for (int i = 0; i < 16; i++) {
            Game.state.regionFlags[i] = data.readByte();
        }

        for (int i = 0; i < 6; i++) {
            data.readByte();
        }
    }

    private void loadCities() throws IOException {
        String fileName = Game.text.cityFile0;
        // Scenarios 0 to 5 each pick their own file. Any other value keeps the scenario 0 file.
        switch (Game.state.scenario) {
            case 0: {
                fileName = Game.text.cityFile0;
                break;
            }
            case 1: {
                fileName = Game.text.cityFile1;
                break;
            }
            case 2: {
                fileName = Game.text.cityFile2;
                break;
            }
            case 3: {
                fileName = Game.text.cityFile3;
                break;
            }
            case 4: {
                fileName = Game.text.cityFile4;
                break;
            }
            case 5: {
                fileName = Game.text.cityFile5;
                break;
            }
            default:
                break;
        }
        InputStream resource = getClass().getResourceAsStream(fileName);
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        byte[] oneByte = new byte[1];
        while (resource.read(oneByte, 0, 1) != -1) {
            copy.write(oneByte[0]);
        }
        resource.close();
        ByteArrayInputStream bytes = new ByteArrayInputStream(copy.toByteArray());
        DataInputStream data = new DataInputStream(bytes);

        // Layout: 16 evening bytes, 16 morning bytes, a 2-byte city count, then 80 bytes per city.
        // Each city has 31 stored shorts, one skipped short and a 16-byte name, so city 2 starts
        // at byte 34 + 2 × 80 = 194.
        for (int i = 0; i < 16; i++) {
            Game.state.eveningTable[i] = data.readByte();
        }

        for (int i = 0; i < 16; i++) {
            Game.state.morningTable[i] = data.readByte();
        }

        // The count read here bounds the loop below, and every per-city array in Game.state must
        // hold at least that many entries.
        Game.state.cityCount = Bytes.swapShort(data.readShort());

        for (int i = 0; i < Game.state.cityCount; i++) {
            Game.state.cityFlags[i] = Bytes.swapShort(data.readShort());
            Game.state.cityX[i] = Bytes.swapShort(data.readShort());
            Game.state.cityY[i] = Bytes.swapShort(data.readShort());
            Game.state.cityFaction[i] = Bytes.swapShort(data.readShort());
            Game.state.cityType[i] = Bytes.swapShort(data.readShort());
            Game.state.citySize[i] = Bytes.swapShort(data.readShort());
            Game.state.cityWealth[i] = Bytes.swapShort(data.readShort());
            Game.state.cityPopulation[i] = Bytes.swapShort(data.readShort());
            Game.state.citySoldiers[i] = Bytes.swapShort(data.readShort());
            Game.state.cityGuns[i] = Bytes.swapShort(data.readShort());
            Game.state.cityGold[i] = Bytes.swapShort(data.readShort());
            Game.state.cityFood[i] = Bytes.swapShort(data.readShort());
            Game.state.citySugar[i] = Bytes.swapShort(data.readShort());
            Game.state.cityTobacco[i] = Bytes.swapShort(data.readShort());
            Game.state.citySpice[i] = Bytes.swapShort(data.readShort());
            Game.state.cityLuxuries[i] = Bytes.swapShort(data.readShort());
            Game.state.cityFoodPrice[i] = Bytes.swapShort(data.readShort());
            Game.state.citySugarPrice[i] = Bytes.swapShort(data.readShort());
            Game.state.cityTobaccoPrice[i] = Bytes.swapShort(data.readShort());
            Game.state.citySpicePrice[i] = Bytes.swapShort(data.readShort());
            Game.state.cityLuxuryPrice[i] = Bytes.swapShort(data.readShort());
            Game.state.cityShipyard[i] = Bytes.swapShort(data.readShort());
            Game.state.cityTavern[i] = Bytes.swapShort(data.readShort());
            Game.state.cityGovernor[i] = Bytes.swapShort(data.readShort());
            Game.state.cityMerchant[i] = Bytes.swapShort(data.readShort());
            Game.state.cityBank[i] = Bytes.swapShort(data.readShort());
            Game.state.cityChurch[i] = Bytes.swapShort(data.readShort());
            Game.state.cityFort[i] = Bytes.swapShort(data.readShort());
            Game.state.cityHarbor[i] = Bytes.swapShort(data.readShort());
            Game.state.cityIcon[i] = Bytes.swapShort(data.readShort());
            Game.state.cityEvent[i] = Bytes.swapShort(data.readShort());
            data.readShort();

            for (int j = 0; j < 16; j++) {
                Game.state.cityNames[i][j] = data.readByte();
            }
        }

        // Addresses are loaded last, so one call to loadCities fills both the city tables and the
        // address table for the chosen scenario.
        loadCityAddresses();
    }

    /**
     * A 2-byte count, then three chars per address, each swapped like the city shorts. A count of
     * 10 gives a 30-char array read from 62 bytes of file. The continue path of the welcome menu
     * also calls this after a saved game is loaded.
     */
    private void loadCityAddresses() throws IOException {
        String fileName = Game.text.addressFile0;

        switch (Game.state.scenario) {
            case 0: {
                fileName = Game.text.addressFile0;
                break;
            }
            case 1: {
                fileName = Game.text.addressFile1;
                break;
            }
            case 2: {
                fileName = Game.text.addressFile2;
                break;
            }
            case 3: {
                fileName = Game.text.addressFile3;
                break;
            }
            case 4: {
                fileName = Game.text.addressFile4;
                break;
            }
            case 5: {
                fileName = Game.text.addressFile5;
                break;
            }
            default:
                break;
        }
        InputStream resource = getClass().getResourceAsStream(fileName);
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        byte[] oneByte = new byte[1];
        while (resource.read(oneByte, 0, 1) != -1) {
            copy.write(oneByte[0]);
        }
        resource.close();

        ByteArrayInputStream bytes = new ByteArrayInputStream(copy.toByteArray());
        DataInputStream data = new DataInputStream(bytes);
        Game.state.addressCount = (short) Bytes.swapChar(data.readChar());
        Game.state.addresses = new char[Game.state.addressCount * 3];
        int charIdx = 0;

        for (int i = 0; i < Game.state.addressCount; i++) {
            Game.state.addresses[charIdx++] = Bytes.swapChar(data.readChar());
            Game.state.addresses[charIdx++] = Bytes.swapChar(data.readChar());
            Game.state.addresses[charIdx++] = Bytes.swapChar(data.readChar());
        }
    }

    private static void initWorldState() {
        Game.state.eventCursor = 0;
        // For example, 100 days gives years 0, dayOfYear 100 and months 3.
        Game.state.days = Game.app.random(150) + 65;
        Game.state.years = (byte) (Game.state.days / 360);
        int dayOfYear = Game.state.days % 360;
        Game.state.dayTicks = 0;
        Game.state.months = Game.state.days / 30;

        int eveningHour;
        // dayOfYear / 15 runs from 0 to 23, negative results wrap by adding 24, and odd scenarios
        // add 2. With dayOfYear 100, an even scenario gets evening hour 6 - 18 + 24 = 12 and
        // morning hour 0; an odd scenario gets 14 and 2.
        if ((eveningHour = dayOfYear / 15 - 18 + 2 * (Game.state.scenario & 1)) < 0) {
            eveningHour += 24;
        }
        Game.state.eveningHour = (byte) eveningHour;
        // Hours of 15 or more get -1 instead of a table lookup, so only entries 0 to 14 of each
        // 16-entry table are ever used.
        Game.state.eveningValue = eveningHour >= 15 ? (byte) -1 : Game.state.eveningTable[eveningHour];

        int morningHour;
        if ((morningHour = dayOfYear / 15 - 6 + 2 * (Game.state.scenario & 1)) < 0) {
            morningHour += 24;
        }
        Game.state.morningHour = (byte) morningHour;
        Game.state.morningValue = morningHour >= 15 ? (short) -1 : (short) Game.state.morningTable[morningHour];

        // The year so far is split into six steps, and entries start half a step in. For 100 days:
        // yearStart 0, step 16, and entries on days 8, 24, 40, 56, 72 and 88.
        int yearStart = Game.state.days - Game.state.days % 360;
        int step = (Game.state.days - yearStart) / 6;
        int eventDay = yearStart + step / 2;
        Game.state.logCount = 0;
        Game.state.season = (byte) Game.app.random(4);

        // one scheduled entry for every pair of the four factions
        for (int first = 0; first <= 2; first++) {
            for (int second = first + 1; second <= 3; second++) {
                // Pairs run (0,1) (0,2) (0,3) (1,2) (1,3) (2,3), so logCount ends at 6 and
                // schedule needs six rows. A non-zero relation is stored as relation + 17, with
                // the pair packed as first * 4 + second; for example, pair (1,3) packs to 7. A
                // zero relation gets 11 plus random(5) and a random city from random(cityCount -
                // 1) instead.
                byte relation = Game.state.relations[first][second];
                Game.state.logEntries[Game.state.logCount][0] = (short) eventDay;
                if (relation != 0) {
                    Game.state.logEntries[Game.state.logCount][1] = (short) (relation + 17);
                    Game.state.logEntries[Game.state.logCount][2] = (short) ((first << 2) + second);
                } else {
                    Game.state.logEntries[Game.state.logCount][1] = (short) (Game.app.random(5) + 11);
                    Game.state.logEntries[Game.state.logCount][2] = (short) Game.app.random(Game.state.cityCount - 1);
                }
                eventDay += step;
                Game.state.logCount++;
            }
        }

        // Each of the four quests retries random(16) until the target matches none of the four
        // current questCities entries, including slots not yet overwritten in this run. The reward
        // is random(4) + 6 and the type is random(4).
        for (int quest = 0; quest < 4; quest++) {
            int target = 0;
            int unique = 0;
            while (unique == 0) {
                unique = 1;
                target = Game.app.random(16);
                for (int i = 0; i < 4; i++) {
                    if (target == Game.state.questCities[i]) {
                        unique = 0;
                    }
                }
            }

            Game.state.questCities[quest] = (byte) target;
            Game.state.questRewards[quest] = (byte) (Game.app.random(4) + 6);
            Game.state.questTypes[quest] = (byte) Game.app.random(4);
        }
    }

    /**
     * Zeroes the first ten name bytes. createNameEntryScreen treats a zero byte as an empty slot.
     */
    private static void clearName() {
        for (int i = 0; i < 10; i++) {
            Game.state.nameBytes[i] = 0;
        }
    }

    /**
     * Rebuilds the table for scoreCategory: it clears five columns and the scroll state, then adds
     * a text cell and a value cell for each entry. Category 4 values go through formatNumber; the
     * others print as plain decimals. scoreCounts[scoreCategory] must not exceed the 10 rows each
     * category holds.
     */
    private void showScoreCategory() {
        titleLabel.setText(Game.text.topTenCategories[scoreCategory]);
        TableView table = this.scoreTable;
        for (int i = 0; i < 5; i++) {
            table.columns[i].clear();
            table.columnOffsets[i] = 0;
        }
        table.rowCount = 0;
        table.selectedRow = 0;
        table.topRow = 0;
        for (int i = 0; i < scoreCounts[scoreCategory]; i++) {
            this.scoreTable.addCell(0, scoreNames[scoreCategory][i]);
            if (scoreCategory == 4) {
                String value = Game.formatNumber(scoreValues[scoreCategory][i], 1);
                this.scoreTable.addCell(1, value);
            } else {
                this.scoreTable.addCell(1, new StringBuffer().append("").append(scoreValues[scoreCategory][i]).toString());
            }
        }
        titleLabel.visible = true;
        this.scoreTable.visible = true;
    }

    private void handleWelcomeKey(int keyState) {
        // Here the popup only carries the overwrite warning. Select starts a fresh game just as
        // the no-save path does, and also puts a non-zero first name byte in place. Leave hides
        // the popup and gives focus back to the menu.
        if (this.popup.visible) {
            switch (keyState) {
                case 0x00020000:
                case 0x00800000:
                case 0x04000000: {
                    Game.app.prepareNewGame();
                    Game.resetState();
                    Game.state.nameBytes[0] = 65;
                    Dispatcher.changeState(new IntroScreen(null, 202));
                    break;
                }
                case 0x01000000:
                case 0x02000000: {
                    this.setFocus(this.menu);
                    this.popup.visible = false;
                    this.repaint();
                    break;
                }
                default:
                    break;
            }
            return;
        }
        switch (keyState) {
            case 0x00020000:
            case 0x00800000:
            case 0x04000000: {
                int choice = this.menu.selected();
                switch (choice) {
                    case 0: {
                        // With a saved game, focus is taken off the menu and the warning shows
                        // instead. Its body gets flag 4 and moves up 10 pixels after layout, and
                        // the footer carries the detail line.
                        if (Game.hasSavedGame()) {
                            this.setFocus(null);
                            this.popup.setLineCount(2);
                            this.popup.header.style.font = Game.app.fonts[2];
                            this.popup.body.style.font = Game.app.fonts[1];
                            this.popup.footer.style.font = Game.app.fonts[1];
                            this.popup.layout();
                            this.popup.header.setText(Game.text.warningTitle);
                            this.popup.body.setText(Game.text.warningOverwrite);
                            this.popup.body.style.flags |= 4;
                            this.popup.body.origin.y -= 10;
                            this.popup.footer.setText(Game.text.warningDetail);
                            this.popup.visible = true;
                            this.repaint();
                            break;
                        }
                        Game.app.prepareNewGame();
                        Game.resetState();
                        Dispatcher.changeState(new IntroScreen(null, 202));
                        break;
                    }
                    case 1: {
                        // The saved game is loaded, then the address table is read again for its
                        // scenario; a failure there is printed and the game still resumes.
                        Game.app.prepareNewGame();
                        Game.app.loadGame();
                        try {
                            this.loadCityAddresses();
                        } catch (Exception ex) {
                            System.out.println("Error loading City Addresses in Intro.java");
                        }
                        // gameMode 0 or 2 goes straight to PlayScreen. Any other mode goes through
                        // ResumeScreen(0).
                        if (Game.state.gameMode != 2 && Game.state.gameMode != 0) {
                            Dispatcher.changeState(new ResumeScreen(0));
                            break;
                        }
                        Dispatcher.changeState(new PlayScreen(70));
                        break;
                    }
                    case 2: {
                        // A variantCode of "spri" opens screen 215, which has no widgets; any
                        // other value opens the score screen 216.
                        if (Game.app.variantCode.equals("spri")) {
                            Dispatcher.changeState(new IntroScreen(null, 215));
                            break;
                        }
                        Dispatcher.changeState(new IntroScreen(null, 216));
                        break;
                    }
                    case 3: {
                        // Only soundMode 0 and 1 are toggled. The label of item 3 and the music
                        // follow the new value, and the screen is marked invalid before it is
                        // repainted.
                        if (Game.app.soundMode == 0) {
                            Game.app.soundMode = 1;
                            this.menu.item(3).setLabel(Game.text.mapSoundOn, 0);
                            Game.app.playMusic(Game.app.titleMusic, -1, true);
                        } else if (Game.app.soundMode == 1) {
                            Game.app.soundMode = 0;
                            Game.app.stopMusic();
                            this.menu.item(3).setLabel(Game.text.mapSoundOff, 0);
                        }
                        this.valid = false;
                        this.repaint();
                        break;
                    }
                    case 4: {
                        // Guide, language, about and extra screens are pushed rather than swapped
                        // in. 211 and 212 return by popping, while 218 replaces itself with a new
                        // welcome screen.
                        Dispatcher.pushState(new IntroScreen(null, 211));
                        break;
                    }
                    case 5: {
                        Dispatcher.pushState(new IntroScreen(null, 218));
                        break;
                    }
                    case 6: {
                        Dispatcher.pushState(new IntroScreen(null, 212));
                        break;
                    }
                    case 7: {
                        Display.softKeyMode = 0;
                        Dispatcher.pushState(new ExtraScreen());
                        break;
                    }
                    case 8: {
                        System.out.println("Here");
                        Game.quit();
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case 0x01000000:
            case 0x02000000:
                // Either leave code quits the game outright from the welcome menu.
                System.out.println("RIGHT CLICK EXIT");
                Game.quit();
                break;
            default:
                break;
        }
    }
}
