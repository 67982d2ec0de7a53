/*
 * Resolves a ShopGUI+ shop item for a stack and returns its sell price for one unit. Resolution
 * first tries the shop named in configuration and otherwise searches all shops. When the player is
 * online, player-specific lookups and prices are used.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.compatibility;

import net.brcdev.shopgui.ShopGuiPlusApi;
import net.brcdev.shopgui.exception.player.PlayerDataNotLoadedException;
import net.brcdev.shopgui.shop.Shop;
import net.brcdev.shopgui.shop.item.ShopItem;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsAPI;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.SellService;

public class ShopGuiPlusWorth implements SellService {
    private String shopName;

    /**
     * The configured shop name is fixed at construction, but the shop itself is looked up again on
     * every call.
     */
    public ShopGuiPlusWorth() {
        shopName = AdvancedChestsAPI.getInstance().getConfiguration().getWorthProviderShop();
    }

    @Override
    public Double getSellPrice(OfflinePlayer player, ItemStack stack) {
        Shop shop = ShopGuiPlusApi.getShop(shopName);
        ShopItem item;
        boolean isOnline = player != null && player.isOnline();
        Player onlinePlayer = isOnline ? player.getPlayer() : null;
        if (shop != null) {
            if (isOnline) {
                try {
                    // The player-aware search needs the player's loaded ShopGUI+ data. If that
                    // data is not loaded yet, the exception falls back to the plain search below.
                    item = shop.findShopItem(onlinePlayer, ShopGuiPlusApi.getPlugin().getPlayerManager().getPlayerData(player), stack, true);
                } catch (PlayerDataNotLoadedException e) {
                    item = shop.findShopItem(stack, true);
                }
            } else {
                item = shop.findShopItem(stack, true);
            }
        } else {
            // When no shop matches the configured name, the item is searched across ShopGUI+ as a
            // whole.
            item = isOnline ? ShopGuiPlusApi.getItemStackShopItem(onlinePlayer, stack) : ShopGuiPlusApi.getItemStackShopItem(stack);
        }
        if (item != null) {
            // The price is always taken for an amount of 1, whatever the stack's size.
            return isOnline ? item.getSellPriceForAmount(onlinePlayer, 1) : item.getSellPriceForAmount(1);
        }
        return 0.0;
    }
}
