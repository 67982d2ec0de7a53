/*
 * Gets sell prices from a zShop ShopManager, which is taken from the Bukkit services registry when
 * this is constructed. The item's button, if any, supplies the sell price, using the player's
 * price when they are online. An item without a button gives 0.0.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.compatibility;

import fr.maxlego08.shop.api.ShopManager;
import fr.maxlego08.shop.api.button.buttons.ItemButton;

import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;

import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.SellService;

public class ZShopWorth implements SellService {

    private ShopManager shopManager;

    public ZShopWorth(){
        this.shopManager = getService(ShopManager.class);
    }

    @Override
    public Double getSellPrice(OfflinePlayer player, ItemStack itemStack) {
        Optional<ItemButton> optional = shopManager.getItemButton(itemStack);
        boolean isOnline = player != null && player.isOnline();
        if(isOnline) {
            // Because of the online check above, getPlayer() here yields the live Player for the
            // button's player-aware price.
            return optional.map(itemButton -> itemButton.getSellPrice(player.getPlayer())).orElse(0.0D);
        }
        return optional.map(ItemButton::getSellPrice).orElse(0.0D);
    }

    private static <T> T getService(Class<T> clazz) {
        // Looks up the service registration for the given class and returns its provider, or null
        // when nothing is registered.
        RegisteredServiceProvider<T> serviceProvider = Bukkit.getServer().getServicesManager().getRegistration(clazz);
        if (serviceProvider == null) {
            return null;
        }
        return serviceProvider.getProvider() == null ? null : serviceProvider.getProvider();
    }
}
