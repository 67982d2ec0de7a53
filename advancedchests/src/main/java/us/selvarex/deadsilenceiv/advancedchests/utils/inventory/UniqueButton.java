/*
 * A button bound to a single inventory and slot, which shows a named item and redraws it.
 */
package us.selvarex.deadsilenceiv.advancedchests.utils.inventory;

import org.bukkit.inventory.Inventory;

public interface UniqueButton {

    Inventory getBukkitInventory();

    Integer getSlot();

    void show(String itemName);

    void refresh();
}
