/*
 * Sends item moves between inventories to the HopperHandler at LOW priority, so the transfer logic
 * runs early in the listener order.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.inventorymoveitem;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryMoveItemEvent;

import us.selvarex.deadsilenceiv.advancedchests.listeners.HopperHandler;

public class InventoryMoveItemLow implements Listener {

    private HopperHandler hopperHandler;

    public InventoryMoveItemLow(HopperHandler hopperHandler) {
        this.hopperHandler = hopperHandler;
    }

    /**
     * LOWEST listeners run first, along with any earlier LOW ones; if they cancelled the move,
     * this call is skipped.
     */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onHop(InventoryMoveItemEvent e) {
        hopperHandler.handleInventoryMoveItemEvent(e);
    }
}
