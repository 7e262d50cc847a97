package unnamed;

/**
 * The port town of Game.state.currentCity (70), where play starts: the town's name, what is known
 * of it, and a menu. The town's governor, trade, bank and shipyard are not part of this game.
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
        if (menu.selected() == 0) {
            Player p = Game.state;
            p.shipX = p.cityX[p.currentCity];
            p.shipY = p.cityY[p.currentCity];
            p.dayCount = 0;
            Dispatcher.changeState(new ResumeScreen(0));
        }
    }
}
