/*
 * Adapts a Fabled skyblock island to the plugin's Island interface. Unlike the island object calls
 * in the other adapters, the inside check goes through the SkyBlock API's static island manager,
 * passing the wrapped island and the location.
 */
package us.selvarex.deadsilenceiv.advancedchests.hooks.skyblock.compatibility;

import com.songoda.skyblock.api.SkyBlockAPI;

import org.bukkit.Location;

import us.selvarex.deadsilenceiv.advancedchests.hooks.skyblock.Island;

public class FabledIsland implements Island {

    private com.songoda.skyblock.api.island.Island island;

    @Override
    public boolean isInside(Location location) {
        return SkyBlockAPI.getIslandManager().isLocationAtIsland(island, location);
    }

    public FabledIsland(com.songoda.skyblock.api.island.Island island){
        this.island = island;
    }
}
