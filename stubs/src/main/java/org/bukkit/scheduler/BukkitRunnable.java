// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    public synchronized void cancel() { Bukkit.getScheduler().cancelTask(getTaskId()); }
    public synchronized BukkitTask runTaskTimer(Plugin plugin, long delay, long period) { checkNotYetScheduled(); return setupTask(Bukkit.getScheduler().runTaskTimer(plugin, (Runnable) this, delay, period)); }
    public synchronized BukkitTask runTaskTimerAsynchronously(Plugin plugin, long delay, long period) { checkNotYetScheduled(); return setupTask(Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, (Runnable) this, delay, period)); }
    public synchronized int getTaskId() { checkScheduled(); return task.getTaskId(); }

    private void checkScheduled() { if (task == null) throw new IllegalStateException("Not scheduled yet"); }
    private void checkNotYetScheduled() { if (task != null) throw new IllegalStateException("Already scheduled as " + task.getTaskId()); }
    private BukkitTask setupTask(BukkitTask task) { this.task = task; return task; }
}
