// Stand-in for the Paper server's BukkitRunnable: a task that the server's ticks run.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private long wait, period;
    private boolean cancelled;

    /** Runs on the tick after delay ticks (delay 0: the next tick), then every period ticks, at least one. */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.wait = Math.max(1, delay);
        this.period = Math.max(1, period);
        plugin.getServer().schedule(this);
    }

    public void cancel() {
        cancelled = true;
    }

    /** Called by the server once a tick; false once the task is cancelled. */
    public boolean tick() {
        if (!cancelled && --wait == 0) {
            run();
            wait = period;
        }
        return !cancelled;
    }
}
