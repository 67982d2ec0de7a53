// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.scoreboard;

public interface Objective {
    String getName();
    String getDisplayName();
    void setDisplayName(String displayName);
    String getCriteria();
    Scoreboard getScoreboard();
    void unregister();
    void setDisplaySlot(DisplaySlot slot);
    DisplaySlot getDisplaySlot();
    Score getScore(String entry);
}
