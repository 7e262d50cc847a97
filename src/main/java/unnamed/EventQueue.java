package unnamed;

import java.util.Vector;

/**
 * Events for the current screen's onEvent, delivered by the canvas in the order posted. A timer's
 * firing becomes event 5 with the timer's id, delivered only while the timer still runs.
 */
public final class EventQueue {
    private static final Vector queue = new Vector();

    public static void post(int event, int param, int param2) {
        queue.addElement(new int[]{event, param, param2});
    }

    static void add(Timer timer) {
        queue.addElement(timer);
    }

    /**
     * The oldest event not yet delivered, or null.
     */
    static synchronized int[] next() {
        while (!queue.isEmpty()) {
            Object e = queue.firstElement();
            queue.removeElementAt(0);
            if (e instanceof int[]) {
                return (int[]) e;
            }
            if (((Timer) e).task != null) {
                return new int[]{5, ((Timer) e).id, 0};
            }
        }
        return null;
    }
}
