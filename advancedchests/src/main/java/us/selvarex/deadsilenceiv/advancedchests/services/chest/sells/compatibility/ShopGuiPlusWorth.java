/*
 * Prices one unit of an item from ShopGUI+. It searches the configured shop when that shop exists
 * and the global item lookup otherwise. For an online player, both the item search and the price
 * use the overloads that take that player. Offline or null players get the overloads that take no
 * player.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.compatibility;

import net.brcdev.shopgui.ShopGuiPlusApi;
import net.brcdev.shopgui.exception.player.PlayerDataNotLoadedException;
import net.brcdev.shopgui.player.PlayerData;
import net.brcdev.shopgui.shop.Shop;
import net.brcdev.shopgui.shop.item.ShopItem;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsAPI;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.SellService;

public class ShopGuiPlusWorth implements SellService {

    private String shopName;

    public ShopGuiPlusWorth() {
        this.shopName = AdvancedChestsAPI.getInstance().getConfiguration().getWorthProviderShop();
    }

    @Override
    public Double getSellPrice(OfflinePlayer player, ItemStack item) {
        ShopItem shopItem;
        // An empty or unknown shop name makes this null, which switches to the global item search
        // below.
        Shop shop = ShopGuiPlusApi.getShop(shopName);
        boolean isPlayerOnline = player != null && player.isOnline();
        Player onlinePlayer = isPlayerOnline ? player.getPlayer() : null;

        if (shop != null) {
            if (isPlayerOnline) {
                try {
                    PlayerData playerData = ShopGuiPlusApi.getPlugin().getPlayerManager().getPlayerData(player);
                    shopItem = shop.findShopItem(onlinePlayer, playerData, item, true);
                } catch (PlayerDataNotLoadedException e) {
                    shopItem = shop.findShopItem(item, true);
                }
            } else shopItem = shop.findShopItem(item, true);
        } else {
            shopItem = isPlayerOnline ? ShopGuiPlusApi.getItemStackShopItem(onlinePlayer, item) : ShopGuiPlusApi.getItemStackShopItem(item);
        }

        // The price is requested for an amount of one, so the result is per item whatever the
        // stack size.
        return shopItem == null ? 0.0D : isPlayerOnline ? shopItem.getSellPriceForAmount(onlinePlayer, 1) : shopItem.getSellPriceForAmount(1);
    }

}
