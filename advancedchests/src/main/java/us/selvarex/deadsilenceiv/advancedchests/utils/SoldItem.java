/*
 * Immutable record of one sale: the stack, its price, and the chest page and slot it was taken
 * from, so listeners of the sell event can tell where each sold stack came from.
 */
package us.selvarex.deadsilenceiv.advancedchests.utils;

import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;

/**
 * A stack sold from a chest page, handed to other plugins by the PostChestSellEvent
 */
public class SoldItem {

    private final ItemStack item;
    /**
     * Boxed, so a price may be absent where a caller passes null.
     */
    private final Double price;
    private final ChestPage<?> page;
    private final int slot;

    public SoldItem(ItemStack item, Double price, ChestPage<?> page, int slot) {
        this.item = item;
        this.price = price;
        this.page = page;
        this.slot = slot;
    }

    public ItemStack getItem() {
        return item;
    }

    public Double getPrice() {
        return price;
    }

    public ChestPage<?> getPage() {
        return page;
    }

    public int getSlot() {
        return slot;
    }
}
