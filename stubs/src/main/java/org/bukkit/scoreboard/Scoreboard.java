// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.scoreboard;

import java.util.Set;

public interface Scoreboard {
    Objective registerNewObjective(String name, String criteria);
    Objective registerNewObjective(String name, String criteria, String displayName);
    Objective getObjective(String name);
    Objective getObjective(DisplaySlot slot);
    Set<Objective> getObjectives();
    Set<Score> getScores(String entry);
    void resetScores(String entry);
    Set<String> getEntries();
    void clearSlot(DisplaySlot slot);
}
