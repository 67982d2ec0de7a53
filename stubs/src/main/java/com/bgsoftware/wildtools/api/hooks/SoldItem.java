// Stand-in for WildTools' API (no registry serves it): an item sold and its price.
package com.bgsoftware.wildtools.api.hooks;

import org.bukkit.inventory.ItemStack;

public class SoldItem {
    private final ItemStack item;
    private final double price;

    public SoldItem(ItemStack item, double price) { this.item = item; this.price = price; }
}
