/*
 * Adapts a BentoBox island to the plugin's Island interface. Whether a location is inside is
 * answered by delegating to the wrapped island's own island-space check.
 */
package us.selvarex.deadsilenceiv.advancedchests.hooks.skyblock.compatibility;

import org.bukkit.Location;

import us.selvarex.deadsilenceiv.advancedchests.hooks.skyblock.Island;

public class BentoIsland implements Island {

    private world.bentobox.bentobox.database.objects.Island island;

    @Override
    public boolean isInside(Location location) {
        return island.inIslandSpace(location);
    }

    public BentoIsland(world.bentobox.bentobox.database.objects.Island island) {
        this.island = island;
    }
}
