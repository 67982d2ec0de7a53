/*
 * Contract for inventories that handle their own clicks and drags. getBukkitInventory is the
 * window compared against the clicked inventory, and actions and named buttons are registered on
 * it.
 */
package us.selvarex.deadsilenceiv.advancedchests.utils.inventory;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;

import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.InventoryAction;

public interface InteractiveInventory {

    Inventory getBukkitInventory();

    void handleInventoryInteraction(InventoryClickEvent event);

    void handleInventoryDragging(InventoryDragEvent event);

    void addAction(InventoryAction action);

    BaseButton<?> getButtonByName(String name);
}
