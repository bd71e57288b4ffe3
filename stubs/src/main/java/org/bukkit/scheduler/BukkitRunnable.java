// Stand-in: a plain replacement of this Bukkit API type for building and testing the plug-in; not the real API.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Runs on the server's ticks; see Server.schedule. */
public abstract class BukkitRunnable implements Runnable {
    private boolean cancelled;

    public void runTaskTimer(Plugin plugin, long delay, long period) {
        plugin.getServer().schedule(this, delay, Math.max(1, period));
    }

    public void runTaskLater(Plugin plugin, long delay) {
        plugin.getServer().schedule(this, delay, 0);
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
