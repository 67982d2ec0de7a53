/*
 * Finds the best sell listing for an online player in ExcellentShop's virtual shop and returns
 * that listing's sell price.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.compatibility;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import su.nightexpress.nexshop.ShopAPI;
import su.nightexpress.nexshop.api.type.TradeType;
import su.nightexpress.nexshop.shop.virtual.impl.product.VirtualProduct;

import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.SellService;

public class ExcellentShopWorth implements SellService {
    @Override
    public Double getSellPrice(OfflinePlayer player, ItemStack stack) {
        Player player1 = player.getPlayer();
        // An offline player has no Player object, and the shop lookup needs one, so such players
        // get 0.0.
        if (player1 == null) return 0.0;
        // The product is chosen for this player and stack with the SELL trade type, so buy-only
        // listings are not used.
        VirtualProduct virtualProduct = ShopAPI.getVirtualShop().getBestProductFor(player1, stack, TradeType.SELL);
        if (virtualProduct == null) return 0.0;
        return virtualProduct.getPricer().getPriceSell();
    }
}
