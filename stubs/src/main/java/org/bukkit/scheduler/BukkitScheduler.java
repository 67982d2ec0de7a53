// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.scheduler;

import java.util.function.Consumer;
import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);
    int scheduleSyncDelayedTask(Plugin plugin, Runnable task);
    int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);
    int scheduleAsyncDelayedTask(Plugin plugin, Runnable task, long delay);
    int scheduleAsyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);
    void cancelTask(int taskId);
    void cancelTasks(Plugin plugin);
    boolean isCurrentlyRunning(int taskId);
    boolean isQueued(int taskId);
    BukkitTask runTask(Plugin plugin, Runnable task);
    void runTask(Plugin plugin, Consumer<BukkitTask> task);
    BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);
    void runTaskAsynchronously(Plugin plugin, Consumer<BukkitTask> task);
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);
    void runTaskLater(Plugin plugin, Consumer<BukkitTask> task, long delay);
    BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay);
    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);
    void runTaskTimer(Plugin plugin, Consumer<BukkitTask> task, long delay, long period);
    BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period);
    void runTaskTimerAsynchronously(Plugin plugin, Consumer<BukkitTask> task, long delay, long period);
}
