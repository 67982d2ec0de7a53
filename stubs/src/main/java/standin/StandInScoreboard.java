// Stand-in server (not the real Minecraft server): scoreboards are plain maps of objectives and scores.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Objectives keep only a display name, a slot and the scores set on them; the criteria argument is
 * dropped, so no objective follows health or other stats as objectives with such criteria do in
 * Bukkit.
 */
public class StandInScoreboard implements Scoreboard {
    private final Map<String, Obj> objectives = new LinkedHashMap<>();

    public Objective registerNewObjective(String name, String criteria) { return registerNewObjective(name, criteria, name); }

    public Objective registerNewObjective(String name, String criteria, String displayName) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        Obj objective = new Obj(displayName);
        objectives.put(name, objective);
        return objective;
    }

    public Objective getObjective(DisplaySlot slot) {
        for (Obj o : objectives.values()) if (o.slot == slot) return o;
        return null;
    }

    class Obj implements Objective {
        private String displayName;
        private DisplaySlot slot;
        final Map<String, Integer> scores = new LinkedHashMap<>();

        Obj(String displayName) { this.displayName = displayName; }

        public void setDisplayName(String displayName) { this.displayName = displayName; }

        public void setDisplaySlot(DisplaySlot slot) {
            for (Obj o : objectives.values()) if (o.slot == slot) o.slot = null;
            this.slot = slot;
        }

        public Score getScore(String entry) {
            return new Score() {
                public void setScore(int score) { scores.put(entry, score); }
            };
        }
    }

    /** The scoreboard manager: one main scoreboard, and new ones on demand. */
    public static class Manager implements ScoreboardManager {
        private final StandInScoreboard main = new StandInScoreboard();

        public Scoreboard getMainScoreboard() { return main; }
        public Scoreboard getNewScoreboard() { return new StandInScoreboard(); }
    }

    /** The sidebar's lines, highest score first, as a client would show them. */
    public static java.util.List<String> sidebar(Scoreboard board) {
        Objective o = board.getObjective(DisplaySlot.SIDEBAR);
        java.util.List<String> lines = new java.util.ArrayList<>();
        if (o == null) return lines;
        ((Obj) o).scores.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> lines.add(e.getKey()));
        return lines;
    }
}
