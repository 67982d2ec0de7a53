/*
 * Supplies a LeaderHeads data collector for kills. The constructor passes its identifier, board
 * title and display lines to the superclass. Each requestAll call reads the "kills" leaderboard
 * through a fresh PlayerStats and returns it sorted by LeaderHeadsAPI.
 */
package us.selvarex.deadsilenceiv.cubecore.leaderboard;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.robin.leaderheads.api.LeaderHeadsAPI;
import me.robin.leaderheads.datacollectors.DataCollector;
import me.robin.leaderheads.objects.BoardType;

import us.selvarex.deadsilenceiv.cubecore.CubeCore;
import us.selvarex.deadsilenceiv.cubecore.data.PlayerStats;

public class KillsBoard extends DataCollector {
    CubeCore plugin;
    public KillsBoard(CubeCore main) {
        super("cubecore-kills",
                "CubeCore",
                BoardType.DEFAULT,
                "&8CubeCore Kills", "cbckills",
                Arrays.asList("&8-------------","&e&l{name}","&6{amount} &bKills","&8-------------"),
                true, String.class);
        this.plugin = main;
    }

    @Override
    public List<Map.Entry<?, Double>> requestAll() {
        // A new PlayerStats is built on every request, so no results are kept here between calls.
        PlayerStats data = new PlayerStats(plugin);
        HashMap<String, Double> map = data.getLeaderboard("kills");
        return LeaderHeadsAPI.sortMap(map);
    }
}
