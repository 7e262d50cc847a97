package unnamed;

/**
 * The port town of Game.state.currentCity (70), where play starts: the town's name, what is known
 * of it, and a menu of the tavern and the way to sea. The town's governor, trade, bank and
 * shipyard are not part of this game.
 */
public final class PlayScreen extends BaseScreen {
    private OptionMenu menu;

    public PlayScreen(int id) {
        super(null);
        Flags.busy = true;
        Display.refresh();
    }

    public void buildScreen() {
        Game.setSoftKeys(Game.text.keySelect, -1);
        Game.state.gameMode = 0;
        int city = Game.state.currentCity;
        theme = 1;
        style.textColor = -1;
        style.flags = 65536;
        style.opacity = 0;
        TextLabel name = new TextLabel(this);
        name.style.font = Game.app.fonts[2];
        name.setBounds(0, 10, 176, 16);
        name.setText(Game.placeName(city).trim());
        MessageBox info = new MessageBox(this);
        info.style.font = Game.app.fonts[1];
        info.setBounds(8, 34, 160, 96);
        info.setText(Game.app.portInfo(city, 0));
        menu = new OptionMenu(this);
        menu.setCircular(true);
        menu.setBounds(8, 140, 160, 56);
        menu.style.font = Game.app.fonts[1];
        menu.style.selectedColor = 0xFFFF0000;
        menu.addItem(Game.text.townTavern, 1);
        menu.addItem(Game.text.townLeave, 0);
        menu.layout();
        setFocus(menu);
        BaseScreen.hideHourglass();
    }

    public void onKeyPressed(int key) {
        super.onKeyPressed(key);
        if (key != 131072 && key != 8388608 && key != 67108864) {
            return;
        }
        if (menu.selected() == 1) {
            enterTavern();
        } else if (menu.selected() == 0) {
            Player p = Game.state;
            p.shipX = p.cityX[p.currentCity];
            p.shipY = p.cityY[p.currentCity];
            p.dayCount = 0;
            Dispatcher.changeState(new ResumeScreen(0));
        }
    }

    /**
     * The tavern: sets the show flag of each dialog (ResultScreen 90 to 97) that has something to
     * say, with its data, and opens the first, the keeper.
     */
    private void enterTavern() {
        Player p = Game.state;
        App app = Game.app;
        int city = p.currentCity;
        p.showScreen90 = true;
        p.showScreen97 = true;
        // The barmaid: an informant (affection past 10) has news, otherwise she asks.
        p.showScreen91 = true;
        p.phase = p.counters[city] > 10 ? 1 : 0;
        // Recruits: a random number of men, possibly none, hailing the title this town's nation
        // gave the player.
        p.lastDelta = app.random(p.crew / 4 + 10);
        p.levelIndex = p.cityFaction[city];
        p.showScreen92 = p.lastDelta > 0;
        // The informant sells news of a city still unknown.
        p.showScreen93 = false;
        for (int i = app.random(p.cityCount), n = 0; n < p.cityCount; i = (i + 1) % p.cityCount, n++) {
            if ((p.cityFlags[i] & 0x80) == 0) {
                p.unitIndex = i;
                p.dayLimit = 50 + app.random(150);
                p.showScreen93 = true;
                break;
            }
        }
        // The map seller, while no buried-treasure map is held.
        p.maxDays = 100 + app.random(150);
        p.showScreen94 = p.encounterFlags[0] == 0;
        // Now and then the villain slips out, while he still holds a relative.
        p.showScreen95 = false;
        for (int i = 0; i < p.flags.length; i++) {
            if (p.flags[i] != 0 && app.random(3) == 0) {
                p.selectedSlot = i;
                p.showScreen95 = true;
                break;
            }
        }
        // A letter or papers (quest types 1 and 2) for this city.
        p.showScreen96 = (p.eventType == 1 || p.eventType == 2) && p.eventPort == city;
        p.showScreen98 = false;
        Dispatcher.changeState(new ResultScreen(null, 90));
    }
}
