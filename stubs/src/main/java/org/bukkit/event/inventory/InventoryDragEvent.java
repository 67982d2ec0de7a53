// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.event.inventory;

import java.util.Map;
import java.util.Set;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryDragEvent extends InventoryInteractEvent {
    private static final HandlerList handlers = new HandlerList();
    private final Map<Integer, ItemStack> addedItems;

    /**
     * Only the slot map is kept; both cursors and the right-drag flag are dropped, unlike Bukkit.
     */
    public InventoryDragEvent(InventoryView what, ItemStack newCursor, ItemStack oldCursor, boolean right, Map<Integer, ItemStack> slots) {
        super(what);
        this.addedItems = slots;
    }

    public Set<Integer> getRawSlots() { return addedItems.keySet(); }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
