/*
 * Hands every inventory click, at HIGHEST priority, to the InventoryInteraction supplied at
 * construction, so its click logic runs after handlers of all lower priorities.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.inventoryclick;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

import us.selvarex.deadsilenceiv.advancedchests.listeners.InventoryInteraction;

public class InventoryClickHighest implements Listener {

    private InventoryInteraction interaction;

    public InventoryClickHighest(InventoryInteraction inventoryInteraction) {
        interaction = inventoryInteraction;
    }

    /**
     * HIGHEST is the last priority before MONITOR; clicks already cancelled by then are skipped.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onClick(InventoryClickEvent e) {
        interaction.handleOnInventoryClickEvent(e);
    }
}
