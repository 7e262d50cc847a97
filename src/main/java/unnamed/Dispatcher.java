package unnamed;

import java.util.Vector;

/**
 * The stack of screens; the top one is shown and gets the keys. A screen is built when it comes
 * on top; popping shows the screen below as it was left.
 */
public final class Dispatcher {
    private static final Vector stack = new Vector();

    public static BaseScreen current() {
        return stack.isEmpty() ? null : (BaseScreen) stack.lastElement();
    }

    /**
     * Replaces the top screen with s.
     */
    public static void changeState(BaseScreen s) {
        if (!stack.isEmpty()) {
            stack.removeElementAt(stack.size() - 1);
        }
        pushState(s);
    }

    /**
     * Puts s on top; popState returns to the screen below.
     */
    public static void pushState(BaseScreen s) {
        stack.addElement(s);
        s.buildScreen();
        Display.refresh();
    }

    public static void popState() {
        if (stack.size() > 1) {
            stack.removeElementAt(stack.size() - 1);
        }
        current().repaint();
    }

    /**
     * Drops every screen above the bottom one.
     */
    public static void clear() {
        while (stack.size() > 1) {
            stack.removeElementAt(stack.size() - 1);
        }
        current().repaint();
    }

    public static boolean isBusy() {
        return Flags.busy;
    }
}
