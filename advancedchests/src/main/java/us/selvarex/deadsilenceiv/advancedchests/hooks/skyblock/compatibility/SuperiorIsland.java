/*
 * Adapts a SuperiorSkyblock island to the plugin's Island interface. Whether a location is inside
 * is answered by the wrapped island's range check for that location.
 */
package us.selvarex.deadsilenceiv.advancedchests.hooks.skyblock.compatibility;

import org.bukkit.Location;

import us.selvarex.deadsilenceiv.advancedchests.hooks.skyblock.Island;

public class SuperiorIsland implements Island {

    private com.bgsoftware.superiorskyblock.api.island.Island island;

    @Override
    public boolean isInside(Location location) {
        return island.isInsideRange(location);
    }

    public SuperiorIsland(com.bgsoftware.superiorskyblock.api.island.Island island) {
        this.island = island;
    }
}
