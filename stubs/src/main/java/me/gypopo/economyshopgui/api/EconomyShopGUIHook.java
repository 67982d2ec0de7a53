// Stand-in for EconomyShopGUI's API (no registry serves it): sell prices from plugins/EconomyShopGUI/prices.yml.
package me.gypopo.economyshopgui.api;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import standin.StandInShopPlugin;

public class EconomyShopGUIHook {
    /** The sell price of the whole stack, or null when the item is not sold in the shops. */
    public static Double getItemSellPrice(ItemStack item) {
        Double price = ((StandInShopPlugin) Bukkit.getPluginManager().getPlugin("EconomyShopGUI")).price(null, item);
        return price == null ? null : price * item.getAmount();
    }
}
