/*
 * When a WildTools cuboid wand is used, finds the advanced chests at the affected locations. For
 * each one it schedules work one tick later that re-checks the container block against the chest's
 * direction and then writes into the block's inventory.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners;

import com.bgsoftware.wildtools.api.events.CuboidWandUseEvent;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.managers.ChestsManager;

public class WildToolsHandler implements Listener
{
    private AdvancedChestsPlugin plugin;
    private ChestsManager chestsManager;

    public WildToolsHandler()
    {
        this.plugin = AdvancedChestsPlugin.getInstance();
        this.chestsManager = plugin.getChestsManager();
    }

    @EventHandler
    public void handleBlockDigging(CuboidWandUseEvent event)
    {
        // These are the locations the wand affects.
        List<Location> blocks = event.getBlocks();

        for(Location location : blocks)
        {
            final AdvancedChest advancedChest;
            // The chest is resolved at event time and captured for the delayed task, so the task
            // acts on that chest even if the manager changes during the tick.
            if((advancedChest = chestsManager.getAdvancedChest(location)) != null)
            {
                // Handled one tick later, after the
                // cuboid wand has processed the blocks
                Bukkit.getScheduler().runTaskLater(plugin, () -> {
                    advancedChest.getContainer().checkBlock(location, advancedChest.getDirection());

                    // Put a string item into the first
                    // slot of the block's inventory
                    Block block = location.getBlock();
                    // The cast assumes the block at the location still has an inventory after
                    // checkBlock; any other block state makes the cast fail.
                    InventoryHolder inventoryHolder = (InventoryHolder) block.getState();
                    Inventory inventory = inventoryHolder.getInventory();
                    inventory.setItem(0, new ItemStack(Material.STRING));
                }, 1);
            }
        }
    }
}
