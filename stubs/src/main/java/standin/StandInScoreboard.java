// Stand-in server (not the real Minecraft server): scoreboards are plain maps of objectives and scores.
package standin;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class StandInScoreboard implements Scoreboard {
    private final Map<String, Obj> objectives = new LinkedHashMap<>();

    public Objective registerNewObjective(String name, String criteria) { return registerNewObjective(name, criteria, name); }

    public Objective registerNewObjective(String name, String criteria, String displayName) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        Obj objective = new Obj(name, criteria, displayName);
        objectives.put(name, objective);
        return objective;
    }

    public Objective getObjective(String name) { return objectives.get(name); }

    public Objective getObjective(DisplaySlot slot) {
        for (Obj o : objectives.values()) if (o.slot == slot) return o;
        return null;
    }

    public Set<Objective> getObjectives() { return new LinkedHashSet<>(objectives.values()); }

    public Set<Score> getScores(String entry) {
        Set<Score> result = new LinkedHashSet<>();
        for (Obj o : objectives.values()) if (o.scores.containsKey(entry)) result.add(o.getScore(entry));
        return result;
    }

    public void resetScores(String entry) { for (Obj o : objectives.values()) o.scores.remove(entry); }

    public Set<String> getEntries() {
        Set<String> result = new LinkedHashSet<>();
        for (Obj o : objectives.values()) result.addAll(o.scores.keySet());
        return result;
    }

    public void clearSlot(DisplaySlot slot) { for (Obj o : objectives.values()) if (o.slot == slot) o.slot = null; }

    class Obj implements Objective {
        private final String name, criteria;
        private String displayName;
        private DisplaySlot slot;
        final Map<String, Integer> scores = new LinkedHashMap<>();

        Obj(String name, String criteria, String displayName) { this.name = name; this.criteria = criteria; this.displayName = displayName; }

        public String getName() { return name; }
        public String getDisplayName() { return displayName; }
        public void setDisplayName(String displayName) { this.displayName = displayName; }
        public String getCriteria() { return criteria; }
        public Scoreboard getScoreboard() { return StandInScoreboard.this; }
        public void unregister() { objectives.remove(name); }

        public void setDisplaySlot(DisplaySlot slot) {
            for (Obj o : objectives.values()) if (o.slot == slot) o.slot = null;
            this.slot = slot;
        }

        public DisplaySlot getDisplaySlot() { return slot; }

        public Score getScore(String entry) {
            return new Score() {
                public String getEntry() { return entry; }
                public Objective getObjective() { return Obj.this; }
                public int getScore() { return scores.getOrDefault(entry, 0); }
                public void setScore(int score) { scores.put(entry, score); }
                public boolean isScoreSet() { return scores.containsKey(entry); }
                public Scoreboard getScoreboard() { return StandInScoreboard.this; }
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
