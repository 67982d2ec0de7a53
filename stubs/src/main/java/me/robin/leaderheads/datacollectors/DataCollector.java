// Stand-in for LeaderHeads (no registry serves it): a collector registers itself by name; a board asks it for its entries.
package me.robin.leaderheads.datacollectors;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import me.robin.leaderheads.objects.BoardType;

public abstract class DataCollector {
    private static final Map<String, DataCollector> collectors = new ConcurrentHashMap<>();
    private final List<String> lines;

    public DataCollector(String name, String pluginName, BoardType type, String title, String command, List<String> lines, boolean addToCommand, Class<?> entryType) {
        this.lines = new ArrayList<>(lines);
        collectors.put(name, this);
    }

    public abstract List<Map.Entry<?, Double>> requestAll();

    public static DataCollector getCollector(String name) { return collectors.get(name); }

    /** The board as LeaderHeads shows it: for each entry, the lines with {name} and {amount} filled in, best first. */
    public List<String> board(int top) {
        List<String> out = new ArrayList<>();
        List<Map.Entry<?, Double>> entries = requestAll();
        for (int i = 0; i < Math.min(top, entries.size()); i++) {
            Map.Entry<?, Double> e = entries.get(i);
            for (String line : lines) out.add(line.replace("{name}", String.valueOf(e.getKey())).replace("{amount}", String.valueOf(e.getValue().longValue())));
        }
        return out;
    }
}
