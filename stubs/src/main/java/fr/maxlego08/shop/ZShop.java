// Stand-in for the zShop plugin (no registry serves it): registers its ShopManager service; prices from plugins/zShop/prices.yml.
package fr.maxlego08.shop;

import fr.maxlego08.shop.api.ShopManager;
import fr.maxlego08.shop.api.button.buttons.ItemButton;
import java.util.Optional;
import org.bukkit.entity.Player;
import org.bukkit.plugin.ServicePriority;
import standin.StandInShopPlugin;

public class ZShop extends StandInShopPlugin {
    public void onEnable() {
        super.onEnable();
        ShopManager manager = item -> Optional.ofNullable(price(null, item)).map(price -> new ItemButton() {
            public double getSellPrice() { return price; }
            public double getSellPrice(Player player) { return price; }
        });
        getServer().getServicesManager().register(ShopManager.class, manager, this, ServicePriority.Normal);
    }
}
