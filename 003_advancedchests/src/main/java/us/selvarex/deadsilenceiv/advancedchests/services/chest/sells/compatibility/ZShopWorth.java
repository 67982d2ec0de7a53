/*
 * Prices stacks through zShop's ShopManager, which is fetched from Bukkit's services manager when
 * the object is built. The item button for the stack supplies the sell price, player-specific when
 * the player is online. 0.0 is returned when no button matches.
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

    public ZShopWorth() {
        // If zShop has not registered its ShopManager by this point, the field ends up null.
        shopManager = getService(ShopManager.class);
    }

    @Override
    public Double getSellPrice(OfflinePlayer player, ItemStack stack) {
        Optional<ItemButton> itemButtonOpt = shopManager.getItemButton(stack);
        boolean isOnline = player != null && player.isOnline();
        if (isOnline) {
            // Online players get the button's price for that player. An empty Optional turns into
            // 0.0.
            return itemButtonOpt.map(itemButton -> itemButton.getSellPrice(player.getPlayer())).orElse(0.0);
        }
        return itemButtonOpt.map(ItemButton::getSellPrice).orElse(0.0);
    }

    /**
     * Returns the registered provider for the given service class, or null when no registration
     * exists.
     */
    private static <T> T getService(Class<T> classOfService) {
        RegisteredServiceProvider<T> registeredProvider = Bukkit.getServer().getServicesManager().getRegistration(classOfService);
        return registeredProvider == null ? null : (registeredProvider.getProvider() != null ? registeredProvider.getProvider() : null);
    }
}
