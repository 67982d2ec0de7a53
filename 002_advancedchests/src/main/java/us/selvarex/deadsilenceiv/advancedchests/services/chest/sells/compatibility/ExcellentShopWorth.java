/*
 * Prices an item through the ExcellentShop virtual shop by asking for the best sell product for an
 * online player; offline players and items with no matching product get 0.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.compatibility;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import su.nightexpress.nexshop.ShopAPI;
import su.nightexpress.nexshop.api.shop.product.VirtualProduct;
import su.nightexpress.nexshop.api.shop.type.TradeType;

import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.SellService;

public class ExcellentShopWorth implements SellService {

	@Override
	public Double getSellPrice(OfflinePlayer offlinePlayer, ItemStack item) {
		Player player = offlinePlayer.getPlayer();
		if (player != null) {
			VirtualProduct product = ShopAPI.getVirtualShop().getBestProductFor(player, item, TradeType.SELL);
			return product == null ? 0 : product.getPricer().getSellPrice();
		}
		
		return 0d;
	}
}
