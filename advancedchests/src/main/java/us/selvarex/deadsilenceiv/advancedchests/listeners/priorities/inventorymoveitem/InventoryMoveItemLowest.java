/*
 * Sends item moves between inventories to the HopperHandler at LOWEST priority, the first that
 * Bukkit dispatches, so the handler sees them before higher-priority listeners.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.inventorymoveitem;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryMoveItemEvent;

import us.selvarex.deadsilenceiv.advancedchests.listeners.HopperHandler;

public class InventoryMoveItemLowest implements Listener {

    private HopperHandler hopperHandler;

    public InventoryMoveItemLowest(HopperHandler hopperHandler) {
        this.hopperHandler = hopperHandler;
    }

    /**
     * A move that a LOWEST listener running earlier has already cancelled is skipped.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onHop(InventoryMoveItemEvent e) {
        hopperHandler.handleInventoryMoveItemEvent(e);
    }
}
