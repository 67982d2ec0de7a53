// Stand-in for ExcellentShop's API (no registry serves it): its virtual shop sells at the prices of plugins/ExcellentShop/prices.yml.
package su.nightexpress.nexshop;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import standin.StandInShopPlugin;
import su.nightexpress.nexshop.api.type.TradeType;
import su.nightexpress.nexshop.shop.virtual.impl.product.VirtualProduct;

public class ShopAPI {
    public static VirtualShop getVirtualShop() { return new VirtualShop(); }

    public static class VirtualShop {
        public VirtualProduct getBestProductFor(Player player, ItemStack item, TradeType type) {
            Double price = type == TradeType.SELL ? ((StandInShopPlugin) Bukkit.getPluginManager().getPlugin("ExcellentShop")).price(null, item) : null;
            return price == null ? null : new VirtualProduct(price);
        }
    }
}
