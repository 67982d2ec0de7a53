/*
 * Reads a per-item sell price from RoyaleEconomy. The API handler and the configured shop name are
 * captured once in the constructor. Each call then uses either the named shop or every shop, and
 * applies boosters when the player is online.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.compatibility;

import me.qKing12.RoyaleEconomy.API.APIHandler;
import me.qKing12.RoyaleEconomy.RoyaleEconomy;
import me.qKing12.RoyaleEconomy.Shops.Shop;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsAPI;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.SellService;

public class RoyaleEconomyWorth implements SellService {
    private APIHandler apiHandler;
    private String shopName;

    /**
     * The shop name is read from configuration only here, so later configuration changes do not
     * reach an existing instance.
     */
    public RoyaleEconomyWorth() {
        apiHandler = RoyaleEconomy.apiHandler;
        shopName = AdvancedChestsAPI.getInstance().getConfiguration().getWorthProviderShop();
    }

    @Override
    public Double getSellPrice(OfflinePlayer player, ItemStack stack) {
        // With no shops defined, there is nothing to price against, so the result is 0.0.
        if (apiHandler.shops.getShopsList().isEmpty()) {
            return 0.0;
        }
        boolean isOnline = player != null && player.isOnline();
        Player onlinePlayer = isOnline ? player.getPlayer() : null;

        // An empty shop name means any shop may price the item, so the overloads without a Shop
        // argument are used.
        if (shopName.isEmpty()) {
            // Online players get booster-adjusted prices. Both branches divide by the amount: a
            // 10-item stack worth 50.0 yields 5.0.
            return isOnline ? apiHandler.shops.getPriceOfItemWithBoosters(onlinePlayer, stack) / stack.getAmount() : apiHandler.shops.getPriceOfItem(stack) / stack.getAmount();
        }

        Shop shop = apiHandler.shops.getShopByName(shopName);
        if (shop != null) {
            return isOnline ? apiHandler.shops.getPriceOfItemWithBoosters(onlinePlayer, stack, shop) / stack.getAmount() : apiHandler.shops.getPriceOfItem(stack, shop) / stack.getAmount();
        }

        // A configured name that matches no shop falls through to 0.0.
        return 0.0;
    }
}
