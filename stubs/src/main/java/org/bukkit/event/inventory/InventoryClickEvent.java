// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private static final HandlerList handlers = new HandlerList();
    private final ClickType click;
    private final InventoryAction action;
    private final Inventory clickedInventory;
    private final SlotType slotType;
    private final int whichSlot;
    private final int rawSlot;
    private ItemStack current;

    public InventoryClickEvent(InventoryView view, SlotType type, int slot, ClickType click, InventoryAction action) {
        super(view);
        this.slotType = type;
        this.rawSlot = slot;
        this.clickedInventory = slot < 0 ? null : view.getInventory(slot);
        this.whichSlot = slot < 0 ? slot : view.convertSlot(slot);
        this.click = click;
        this.action = action;
    }

    public Inventory getClickedInventory() { return clickedInventory; }
    public SlotType getSlotType() { return slotType; }
    public ItemStack getCursor() { return getView().getCursor(); }

    public ItemStack getCurrentItem() {
        // Outside the window this stays null, since there is no setCurrentItem as in Bukkit; other
        // slots read the view at the raw slot.
        if (slotType == SlotType.OUTSIDE) return current;
        return getView().getItem(rawSlot);
    }

    public int getSlot() { return whichSlot; }
    public int getRawSlot() { return rawSlot; }
    public InventoryAction getAction() { return action; }
    public ClickType getClick() { return click; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
