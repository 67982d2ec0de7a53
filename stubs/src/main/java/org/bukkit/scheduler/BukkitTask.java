// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.scheduler;


public interface BukkitTask {
    int getTaskId();
}
