// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.scoreboard;

public interface Objective {
    void setDisplayName(String displayName);
    void setDisplaySlot(DisplaySlot slot);
    Score getScore(String entry);
}
