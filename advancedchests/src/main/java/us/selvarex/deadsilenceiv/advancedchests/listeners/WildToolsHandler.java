/*
 * Responds to a WildTools cuboid wand by finding each affected location that holds an advanced
 * chest. For each one it schedules a task for one tick later that has the chest's container check
 * the block against the chest's direction. The task then puts a single string item into slot 0 of
 * that block's inventory.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners;

import com.bgsoftware.wildtools.api.events.CuboidWandUseEvent;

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

public class WildToolsHandler implements Listener {

    private AdvancedChestsPlugin plugin;
    private ChestsManager chestsManager;

    public WildToolsHandler() {
        this.plugin = AdvancedChestsPlugin.getInstance();
        this.chestsManager = plugin.getChestsManager();
    }

    @EventHandler
    public void handleBlockDigging(CuboidWandUseEvent event) {
        for (Location location : event.getBlocks()) {
            AdvancedChest<?, ?> chest;
            if ((chest = this.chestsManager.getAdvancedChest(location)) != null) {
                // The one-tick delay lets the wand's own block changes happen first; the chest and
                // location are captured per iteration, so each chest gets its own task.
                Bukkit.getScheduler().runTaskLater(this.plugin, () -> {
                    chest.getContainer().checkBlock(location, chest.getDirection());
                    Block block = location.getBlock();
                    // The cast requires the block at that location to be an inventory holder when
                    // the task runs, after checkBlock has run.
                    InventoryHolder state = (InventoryHolder) block.getState();
                    Inventory inventory = state.getInventory();
                    // Whatever slot 0 held before is replaced by one string item.
                    inventory.setItem(0, new ItemStack(Material.STRING));
                }, 1L);
            }
        }
    }

}
