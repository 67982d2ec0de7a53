/*
 * Passes each item move between inventories to the HopperHandler at NORMAL, Bukkit's default
 * priority; the handler holds the transfer logic.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.inventorymoveitem;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryMoveItemEvent;

import us.selvarex.deadsilenceiv.advancedchests.listeners.HopperHandler;

public class InventoryMoveItemNormal implements Listener {

    private HopperHandler hopperHandler;

    public InventoryMoveItemNormal(HopperHandler hopperHandler) {
        this.hopperHandler = hopperHandler;
    }

    /**
     * Runs after LOWEST and LOW listeners; because ignoreCancelled is set, moves they cancelled
     * are not forwarded.
     */
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onHop(InventoryMoveItemEvent e) {
        hopperHandler.handleInventoryMoveItemEvent(e);
    }
}
