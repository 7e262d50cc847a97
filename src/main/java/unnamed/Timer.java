package unnamed;

import java.util.TimerTask;

/**
 * Screen timers post event 5 with their id when they fire. The static start and stop run and
 * pause the game clock, which counts the time played.
 */
public final class Timer {
    private static final java.util.Timer thread = new java.util.Timer();
    private static long clockStart = -1;
    final int id;
    TimerTask task;

    private Timer(int id) {
        this.id = id;
    }

    public static Timer create(int id) {
        return new Timer(id);
    }

    public void start(long delay, boolean repeat) {
        stop(false);
        task = new TimerTask() {
            public void run() {
                if (task == this) {
                    EventQueue.add(Timer.this);
                } else {
                    cancel();
                }
            }
        };
        if (repeat) {
            thread.schedule(task, delay, delay);
        } else {
            thread.schedule(task, delay);
        }
    }

    public void stop(boolean unused) {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * Runs the game clock.
     */
    public static void start() {
        if (clockStart < 0) {
            clockStart = System.currentTimeMillis();
        }
    }

    /**
     * Pauses the game clock and adds the time run to Game.state.playTime.
     */
    public static void stop() {
        if (clockStart >= 0) {
            Game.state.playTime += System.currentTimeMillis() - clockStart;
            clockStart = -1;
        }
    }
}
