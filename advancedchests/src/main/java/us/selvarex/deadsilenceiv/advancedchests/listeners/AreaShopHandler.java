/*
 * Removes AdvancedChests that lie inside an AreaShop region when that region is being unrented.
 * Each chest in the region's world is tested against the region's block bounds, and every chest
 * found inside is removed.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners;

import me.wiefferink.areashop.events.ask.UnrentingRegionEvent;
import me.wiefferink.areashop.regions.GeneralRegion;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.managers.ChestsManager;

public class AreaShopHandler implements Listener {
    /**
     * Fetched from the plugin instance when the listener is constructed, so the plugin must
     * already be set up by then.
     */
    private ChestsManager chestsManager = AdvancedChestsPlugin.getInstance().getChestsManager();

    @EventHandler
    public void onDeleteShop(UnrentingRegionEvent e) {
        GeneralRegion region = e.getRegion();
        World world = region.getWorld();
        Location minPoint = region.getMinimumPoint().toLocation(world);
        Location maxPoint = region.getMaximumPoint().toLocation(world);
        // Only chests in the region's own world are considered, so the plain coordinate comparison
        // below is enough.
        for (AdvancedChest<?, ?> advancedChest : chestsManager.getAdvancedChests(world)) {
            Location chestLocation = advancedChest.getLocation();
            // Chests without a location cannot be placed in the region and are left untouched.
            if (chestLocation == null) {
                continue;
            }
            // Min and max are taken per axis, so the test is correct whichever corner AreaShop
            // reports first.
            int lowerX = Math.min(minPoint.getBlockX(), maxPoint.getBlockX());
            int lowerY = Math.min(minPoint.getBlockY(), maxPoint.getBlockY());
            int lowerZ = Math.min(minPoint.getBlockZ(), maxPoint.getBlockZ());
            int upperX = Math.max(minPoint.getBlockX(), maxPoint.getBlockX());
            int upperY = Math.max(minPoint.getBlockY(), maxPoint.getBlockY());
            int upperZ = Math.max(minPoint.getBlockZ(), maxPoint.getBlockZ());
            int chestX = chestLocation.getBlockX();
            int chestY = chestLocation.getBlockY();
            int chestZ = chestLocation.getBlockZ();

            // Both bounds are inclusive: for corners (0,0,0) and (10,5,10), a chest at (10,5,3)
            // counts as inside.
            boolean insideRegion = chestX >= lowerX && chestX <= upperX &&
                    chestY >= lowerY && chestY <= upperY &&
                    chestZ >= lowerZ && chestZ <= upperZ;

            if (insideRegion) {
                // Removed with null arguments and false.
                advancedChest.remove(null, null, false);
            }
        }
    }

    /**
     * Same inclusive block-coordinate box test as in onDeleteShop; the order of the two corners
     * makes no difference.
     */
    private static boolean isWithinArea(Location corner1, Location corner2, Location targetLocation) {
        // Get the minimum and maximum coordinates of the area
        int lowerX = Math.min(corner1.getBlockX(), corner2.getBlockX());
        int lowerY = Math.min(corner1.getBlockY(), corner2.getBlockY());
        int lowerZ = Math.min(corner1.getBlockZ(), corner2.getBlockZ());
        int upperX = Math.max(corner1.getBlockX(), corner2.getBlockX());
        int upperY = Math.max(corner1.getBlockY(), corner2.getBlockY());
        int upperZ = Math.max(corner1.getBlockZ(), corner2.getBlockZ());

        // Get the coordinates of the target location
        int targetX = targetLocation.getBlockX();
        int targetY = targetLocation.getBlockY();
        int targetZ = targetLocation.getBlockZ();

        // Check if the target location is within the area
        return targetX >= lowerX && targetX <= upperX &&
                targetY >= lowerY && targetY <= upperY &&
                targetZ >= lowerZ && targetZ <= upperZ;
    }
}
