package unnamed;

/**
 * The welcome menu's link to more games (item 7): it asks first; confirming hands the address to
 * the phone and ends the game, back returns to the welcome menu.
 */
public final class ExtraScreen extends BaseScreen {
    public ExtraScreen() {
        super(null);
        Flags.busy = true;
        Display.refresh();
    }

    public void buildScreen() {
        Game.setSoftKeys(Game.text.keySelect, Game.text.keyBack);
        theme = 2;
        style.textColor = 0xFF000000;
        style.flags = 65536;
        style.opacity = 0;
        MessageBox question = new MessageBox(this);
        question.style.font = Game.app.fonts[1];
        question.setBounds(8, 70, 160, 60);
        question.setText(Game.text.exitToBrowser);
        BaseScreen.hideHourglass();
    }

    public void onKeyPressed(int key) {
        super.onKeyPressed(key);
        switch (key) {
            case 131072:
            case 8388608:
            case 67108864:
                Game.app.openExtraLink();
                break;
            case 16777216:
            case 33554432:
                Dispatcher.popState();
                Game.setSoftKeys(Game.text.keySelect, Game.text.keyExit);
                break;
            default:
                break;
        }
    }
}
