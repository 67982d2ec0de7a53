// Stand-in for the OneStopShop plugin (no registry serves it): sell values from plugins/OneStopShop/prices.yml.
package lee.code.onestopshop;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import standin.StandInShopPlugin;

public class OneStopShop extends StandInShopPlugin {
    public static OneStopShop getPlugin() { return (OneStopShop) Bukkit.getPluginManager().getPlugin("OneStopShop"); }

    public Api getApi() { return new Api(); }

    public class Api {
        /** The sell value of the stack, 0 when the item is not sold. */
        public double getItemSellValue(ItemStack item) {
            Double price = price(null, item);
            return price == null ? 0 : price * item.getAmount();
        }
    }
}
