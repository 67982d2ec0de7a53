/*
 * Adapts an Iridium skyblock island to the plugin's Island interface. Whether a location is inside
 * is answered by delegating directly to the wrapped island's own check.
 */
package us.selvarex.deadsilenceiv.advancedchests.hooks.skyblock.compatibility;

import org.bukkit.Location;

import us.selvarex.deadsilenceiv.advancedchests.hooks.skyblock.Island;

public class IridiumIsland implements Island {

    private com.iridium.iridiumskyblock.database.Island island;

    @Override
    public boolean isInside(Location location) {
        return island.isInIsland(location);
    }

    public IridiumIsland(com.iridium.iridiumskyblock.database.Island island) {
        this.island = island;
    }
}
