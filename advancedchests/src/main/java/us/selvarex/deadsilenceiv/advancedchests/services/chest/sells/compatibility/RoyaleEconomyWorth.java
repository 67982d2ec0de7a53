/*
 * Computes a per-item sell price through RoyaleEconomy's shop API by dividing the stack's price by
 * its amount. With no configured shop name, it prices the item across the shops. Otherwise, it
 * uses only the named shop. An online player gets the price with boosters.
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

    public RoyaleEconomyWorth() {
        this.apiHandler = RoyaleEconomy.apiHandler;
        this.shopName = AdvancedChestsAPI.getInstance().getConfiguration().getWorthProviderShop();
    }

    @Override
    public Double getSellPrice(OfflinePlayer player, ItemStack item) {
        // When RoyaleEconomy has no shops at all, the lookup falls through to 0.0.
        if(!apiHandler.shops.getShopsList().isEmpty()) {
            boolean isPlayerOnline = player != null && player.isOnline();
            Player onlinePlayer = isPlayerOnline ? player.getPlayer() : null;
            // An empty name means no particular shop. For example, a price of 50.0 for a stack of
            // 10 returns 5.0.
            if(shopName.isEmpty()) {
                return isPlayerOnline ?
                        apiHandler.shops.getPriceOfItemWithBoosters(onlinePlayer, item) / item.getAmount() :
                        apiHandler.shops.getPriceOfItem(item) / item.getAmount();

            } else {
                Shop shop = apiHandler.shops.getShopByName(shopName);
                // A named shop that cannot be found returns 0.0 rather than falling back to the
                // other shops.
                if(shop != null) {
                    return isPlayerOnline ?
                            apiHandler.shops.getPriceOfItemWithBoosters(onlinePlayer, item, shop) / item.getAmount() :
                            apiHandler.shops.getPriceOfItem(item, shop) / item.getAmount();
                }
            }
        }
        return 0.0D;
    }
}
