// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.scoreboard;

public interface ScoreboardManager {
    Scoreboard getNewScoreboard();
}
