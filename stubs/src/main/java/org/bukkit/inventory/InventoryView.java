// Stand-in for the Bukkit API (no registry serves it): a player's view of a top and a bottom inventory.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public class InventoryView {
    public static final int OUTSIDE = -999;
    private final Inventory top;
    private final Inventory bottom;
    private final HumanEntity player;
    private final String title;

    public InventoryView(Inventory top, Inventory bottom, HumanEntity player, String title) {
        this.top = top; this.bottom = bottom; this.player = player; this.title = title;
    }

    public Inventory getTopInventory() { return top; }
    public Inventory getBottomInventory() { return bottom; }
    public HumanEntity getPlayer() { return player; }
    public String getTitle() { return title; }
    public int countSlots() { return top.getSize() + 36; }
    public ItemStack getCursor() { return player.getItemOnCursor(); }

    /** Raw slots count the top inventory first, then the 36 storage slots of the player's inventory. */
    public Inventory getInventory(int rawSlot) {
        if (rawSlot == OUTSIDE || rawSlot < 0 || rawSlot >= countSlots()) return null;
        return rawSlot < top.getSize() ? top : bottom;
    }

    public int convertSlot(int rawSlot) {
        if (rawSlot < top.getSize()) return rawSlot;
        int slot = rawSlot - top.getSize();
        return slot >= 27 ? slot - 27 : slot + 9;
    }

    public ItemStack getItem(int slot) {
        Inventory inventory = getInventory(slot);
        return inventory == null ? null : inventory.getItem(convertSlot(slot));
    }

    public void setItem(int slot, ItemStack item) {
        Inventory inventory = getInventory(slot);
        if (inventory != null) inventory.setItem(convertSlot(slot), item);
    }
}
