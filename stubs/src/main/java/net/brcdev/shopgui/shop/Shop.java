// Stand-in for ShopGUIPlus's API (no registry serves it): a shop, a section of prices.yml.
package net.brcdev.shopgui.shop;

import net.brcdev.shopgui.ShopGuiPlusApi;
import net.brcdev.shopgui.player.PlayerData;
import net.brcdev.shopgui.shop.item.ShopItem;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Shop {
    private final String id;

    public Shop(String id) { this.id = id; }

    public ShopItem findShopItem(ItemStack item, boolean sell) {
        Double price = ShopGuiPlusApi.getPlugin().price(id, item);
        return price == null ? null : new ShopItem(price);
    }

    public ShopItem findShopItem(Player player, PlayerData data, ItemStack item, boolean sell) { return findShopItem(item, sell); }
}
