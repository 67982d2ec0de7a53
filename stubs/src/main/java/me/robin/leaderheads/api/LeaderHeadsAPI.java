// Stand-in for LeaderHeads (no registry serves it): the members the project's code calls.
package me.robin.leaderheads.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class LeaderHeadsAPI {
    private LeaderHeadsAPI() { }

    /** The entries sorted by value, highest first. */
    public static List<Map.Entry<?, Double>> sortMap(Map<?, Double> map) {
        List<Map.Entry<?, Double>> entries = new ArrayList<>(map.entrySet());
        entries.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
        return entries;
    }
}
