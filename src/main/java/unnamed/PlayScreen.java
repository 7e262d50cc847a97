package unnamed;

/**
 * The port town of Game.state.currentCity, where play starts (70).
 */
public final class PlayScreen extends BaseScreen {
    public PlayScreen(int id) {
        super(null);
    }

    public void buildScreen() {
        Game.setSoftKeys(-1, -1);
        theme = 1;
        style.textColor = -1;
        style.flags = 65536;
        TextLabel name = new TextLabel(this);
        name.style.font = Game.app.fonts[2];
        name.setBounds(0, 90, 176, 16);
        name.setText(new String(Game.state.cityNames[Game.state.currentCity]).trim());
    }
}
