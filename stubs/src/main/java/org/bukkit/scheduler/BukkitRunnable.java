// Stand-in for the Paper server API (see README): a task that schedules and cancels itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    public BukkitTask runTaskLater(Plugin plugin, long delay) {
        return task = Bukkit.getScheduler().schedule(plugin, this, delay, -1);
    }

    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        return task = Bukkit.getScheduler().schedule(plugin, this, delay, period);
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin) {
        return task = Bukkit.getScheduler().schedule(plugin, this, 0, -1);
    }

    public void cancel() {
        task.cancel();
    }
}
