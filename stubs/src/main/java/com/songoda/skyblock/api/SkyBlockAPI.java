// Stand-in for FabledSkyblock's API (no registry serves it).
package com.songoda.skyblock.api;

import com.songoda.skyblock.api.island.Island;
import org.bukkit.Location;

public class SkyBlockAPI {
    public static IslandManager getIslandManager() { return new IslandManager(); }

    public static class IslandManager {
        public boolean isLocationAtIsland(Island island, Location location) { return island.contains(location); }
    }
}
