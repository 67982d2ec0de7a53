/*
 * Prices an item from ExcellentShop's virtual shop by asking it for the best sell product for the
 * player. The player is the parameter here, not a placeholder.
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
    public Double getSellPrice(OfflinePlayer player, ItemStack itemStack) {
        Player onlinePlayer;
        // The product search needs an online Player, so an offline player gets 0.0, as does an
        // item with no sell product.
        if((onlinePlayer = player.getPlayer()) != null) {
            VirtualProduct bestProduct = ShopAPI.getVirtualShop().getBestProductFor(onlinePlayer, itemStack, TradeType.SELL);
            return bestProduct == null  ? 0.0D : bestProduct.getPricer().getPriceSell();
        }
        return 0.0D;
    }
}
