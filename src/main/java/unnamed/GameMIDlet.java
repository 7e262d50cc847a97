package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * The start: sets up the texts, the state and the application object, shows the canvas and
 * opens the language list (IntroScreen 217).
 */
public final class GameMIDlet extends MIDlet {
    private ScreenCanvas canvas;

    protected void startApp() {
        if (canvas != null) {
            return;
        }
        Display.midlet = this;
        Game.text = new GameStrings();
        Game.state = new Player();
        Game.app = new App();
        canvas = new ScreenCanvas();
        Display.canvas = canvas;
        javax.microedition.lcdui.Display.getDisplay(this).setCurrent(canvas);
        synchronized (ScreenCanvas.lock) {
            Dispatcher.changeState(new IntroScreen(null, 217));
        }
        canvas.start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        canvas.stop();
    }

    void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
