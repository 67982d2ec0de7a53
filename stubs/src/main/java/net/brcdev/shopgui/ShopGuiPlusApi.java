// Stand-in for ShopGUIPlus's API (no registry serves it).
package net.brcdev.shopgui;

import net.brcdev.shopgui.shop.Shop;
import net.brcdev.shopgui.shop.item.ShopItem;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ShopGuiPlusApi {
    public static ShopGuiPlugin getPlugin() { return (ShopGuiPlugin) Bukkit.getPluginManager().getPlugin("ShopGUIPlus"); }

    public static Shop getShop(String shopId) { return getPlugin().prices.isConfigurationSection(shopId) ? new Shop(shopId) : null; }

    public static ShopItem getItemStackShopItem(ItemStack item) {
        for (String shop : getPlugin().prices.getKeys(false)) {
            ShopItem found = new Shop(shop).findShopItem(item, true);
            if (found != null) return found;
        }
        return null;
    }

    public static ShopItem getItemStackShopItem(Player player, ItemStack item) { return getItemStackShopItem(item); }
}
