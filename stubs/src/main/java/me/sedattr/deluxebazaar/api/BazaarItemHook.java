// Stand-in for DeluxeBazaar's API (no registry serves it): the bazaar's items and sell prices, from plugins/DeluxeBazaar/prices.yml.
package me.sedattr.deluxebazaar.api;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import standin.StandInShopPlugin;

public class BazaarItemHook {
    private static StandInShopPlugin plugin() { return (StandInShopPlugin) Bukkit.getPluginManager().getPlugin("DeluxeBazaar"); }

    /** The bazaar's name of the item, or null when the bazaar has no such item. */
    public static String getItemName(ItemStack item) { return plugin().price(null, item) == null ? null : item.getType().name(); }

    public static double getSellPrice(String name) { return name == null ? 0 : plugin().prices.getDouble(name); }
}
