// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR;

    public int getSlot() { return ordinal(); }
}
