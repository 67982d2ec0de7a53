// Stand-in for RoyaleEconomy's API (no registry serves it): the shops' prices (of a whole stack; no boosters in the stand-in).
package me.qKing12.RoyaleEconomy.API;

import java.util.ArrayList;
import java.util.List;
import me.qKing12.RoyaleEconomy.RoyaleEconomy;
import me.qKing12.RoyaleEconomy.Shops.Shop;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class APIHandler {
    public final Shops shops;

    public APIHandler(RoyaleEconomy plugin) { shops = new Shops(plugin); }

    public static class Shops {
        private final RoyaleEconomy plugin;

        Shops(RoyaleEconomy plugin) { this.plugin = plugin; }

        public List<Shop> getShopsList() {
            List<Shop> list = new ArrayList<>();
            for (String name : plugin.prices.getKeys(false)) list.add(new Shop(name));
            return list;
        }

        public Shop getShopByName(String name) { return plugin.prices.isConfigurationSection(name) ? new Shop(name) : null; }

        public double getPriceOfItem(ItemStack item, Shop shop) {
            Double price = plugin.price(shop.getName(), item);
            return price == null ? 0 : price * item.getAmount();
        }

        public double getPriceOfItem(ItemStack item) {
            for (Shop shop : getShopsList()) if (plugin.price(shop.getName(), item) != null) return getPriceOfItem(item, shop);
            return 0;
        }

        public double getPriceOfItemWithBoosters(Player player, ItemStack item, Shop shop) { return getPriceOfItem(item, shop); }
        public double getPriceOfItemWithBoosters(Player player, ItemStack item) { return getPriceOfItem(item); }
    }
}
