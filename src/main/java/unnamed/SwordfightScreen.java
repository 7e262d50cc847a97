package unnamed;

/**
 * Stand-in for the sword duel. The real duel, a fencing game of its own, is not part of this
 * project; this screen keeps its place in the game. It shows the duel's opening text
 * (Game.state.duelIntro), then the opponent's status with a choice of sword, and decides the
 * duel from the player's fencing skill, the sword chosen against the opponent's and a random
 * roll. Kind 0 is the duel of the new-game story, 2 the villain in the tavern, 1 the boarding of
 * a ship at sea, 4 the storming of a town and 5 the guards of a town sneaked into; each hands on
 * by its outcome. Kinds 1, 4 and 5 ask for no sword: they fight with the one chosen on the screen
 * before them (Game.state.swordChoice).
 */
public final class SwordfightScreen extends BaseScreen {
    public static boolean online;
    private static int enemyMen;
    private static int enemySword;
    private static int enemyMorale;
    private static int enemySkill;
    private final int kind;
    private int phase;
    private boolean won;
    /** How far the player's roll passed the opponent's. */
    private int margin;
    private MessageBox messageBox;
    private OptionMenu menu;

    public SwordfightScreen(int kind) {
        super(null);
        Flags.busy = true;
        Display.refresh();
        this.kind = kind;
    }

    /**
     * Sets up the opponent of the next duel of this kind; a adds men, b adds skill.
     */
    public static void prepare(int kind, int a, int b) {
        enemyMen = 10 + Game.app.random(40) + a;
        enemySword = Game.app.random(Game.text.swordNames.length);
        enemyMorale = Game.app.random(Game.text.duelMoraleLevels.length);
        enemySkill = b;
    }

    public void buildScreen() {
        Game.setSoftKeys(Game.text.keySelect, -1);
        theme = 1;
        style.textColor = -1;
        style.flags = 65536;
        style.opacity = 0;
        messageBox = new MessageBox(this);
        messageBox.style.font = Game.app.fonts[1];
        messageBox.wrap = true;
        messageBox.setBounds(8, 10, 160, 130);
        messageBox.setText(Game.state.duelIntro);
        menu = new OptionMenu(this);
        menu.setCircular(true);
        menu.setBounds(8, 140, 160, 56);
        menu.style.font = Game.app.fonts[1];
        menu.style.selectedColor = 0xFFFF0000;
        for (int i = 0; i < Game.text.swordNames.length; i++) {
            menu.addItem(Game.text.swordNames[i], i);
        }
        menu.layout();
        menu.visible = false;
        setFocus(messageBox);
        BaseScreen.hideHourglass();
    }

    private String opponent() {
        switch (kind) {
            case 0:
            case 1:
                return Game.text.duelCaptain;
            case 2:
                return Game.text.pirateLabel;
            default:
                return Game.text.duelGuard;
        }
    }

    /**
     * The player's sword beats the one before it in the list, and the first beats the last.
     */
    private void fight(int sword) {
        int player = 50 + Game.app.random(50);
        if (Game.state.specialty == 0) {
            player += 25;
        }
        if (sword == (enemySword + 1) % 3) {
            player += 20;
        } else if (enemySword == (sword + 1) % 3) {
            player -= 20;
        }
        int enemy = 45 + enemySkill + Game.state.difficulty * 5 + enemyMorale * 3 + Game.app.random(50);
        won = player >= enemy;
        margin = player - enemy;
    }

    public void onKeyPressed(int key) {
        super.onKeyPressed(key);
        if (key != 131072 && key != 8388608 && key != 67108864) {
            return;
        }
        switch (phase) {
            case 0: {
                String status = Formatter.replace(Game.text.duelStatusFormat, "%s", opponent());
                status = Formatter.replace(status, "%s", Integer.toString(enemyMen));
                status = Formatter.replace(status, "%s", Game.text.duelMoraleLevels[enemyMorale]);
                status = Formatter.replace(status, "%s", Game.text.swordNames[enemySword]);
                messageBox.setText(status);
                menu.visible = kind == 0 || kind == 2;
                if (menu.visible) {
                    setFocus(menu);
                }
                phase = 1;
                break;
            }
            case 1:
                fight(menu.visible ? menu.selected() : Game.state.swordChoice);
                menu.visible = false;
                messageBox.setText(Game.text.duelOver + "\n\n" + (won ? Game.text.duelWon : Game.text.duelLost));
                setFocus(messageBox);
                phase = 2;
                break;
            default:
                if (!won && kind != 0) {
                    // The wounds of a lost fight wear the captain down.
                    Game.state.health -= 10;
                }
                handOn();
                break;
        }
        repaint();
    }

    private void handOn() {
        switch (kind) {
            case 0:
                Dispatcher.changeState(new IntroScreen(null, 209));
                break;
            case 2:
                // The villain of the tavern: beaten, he confesses (98); otherwise back to town.
                if (won) {
                    Dispatcher.changeState(new ResultScreen(null, 98));
                } else {
                    Dispatcher.changeState(new PlayScreen(70));
                }
                break;
            case 1:
                // Boarding: the ship is taken (25), or ours is lost (19).
                Dispatcher.changeState(new VoyageScreen(null, won ? 25 : 19));
                break;
            case 4:
                // Storming: a quick win leaves the town less time to hide its wealth.
                if (won) {
                    Game.state.battleScore = Math.max(0, 50 - margin);
                    Dispatcher.changeState(new VoyageScreen(null, 36));
                } else {
                    Game.addLogEntry((short) 23, (short) Game.state.currentCity);
                    Dispatcher.changeState(new VoyageScreen(null, 20));
                }
                break;
            default:
                // Sneaking in: past the guards into the town, or into its prison.
                if (won) {
                    ResumeScreen.enterTown(Game.state.currentCity);
                } else {
                    Dispatcher.changeState(new VoyageScreen(null, 20));
                }
                break;
        }
    }
}
