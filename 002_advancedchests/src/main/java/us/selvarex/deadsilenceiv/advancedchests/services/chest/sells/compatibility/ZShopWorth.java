package us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.compatibility;

import fr.maxlego08.zshop.api.ShopManager;
import fr.maxlego08.zshop.api.buttons.ItemButton;

import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;

import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.SellService;

public class ZShopWorth implements SellService {

	private ShopManager shopManager;
	
	public ZShopWorth() {
		shopManager = getRegisteredService(ShopManager.class);
	}
	
	@Override
	public Double getSellPrice(OfflinePlayer offlinePlayer, ItemStack item) {
		// The button is looked up by material alone, so any item of the same type gets the same
		// button.
		Optional<ItemButton> button = shopManager.getItemButton(item.getType());
		boolean hasCustomPrice = offlinePlayer != null && offlinePlayer.isOnline();
		
		// Online players get the player-specific price for an amount of 1, others get the button's
		// plain sell price, and 0 is used when no button exists.
		return hasCustomPrice
				? button.map(itemButton -> itemButton.getSellPrice(offlinePlayer.getPlayer(), 1)).orElse(0D)
				: button.map(ItemButton::getSellPrice).orElse(0D);
	}
	
	/**
	 * Returns the registered provider for the class, or null when nothing is registered for it.
	 */
	private static <T> T getRegisteredService(Class<T> clazz) {
		RegisteredServiceProvider<T> rsp = Bukkit.getServer().getServicesManager().getRegistration(clazz);
		
		if (rsp == null) {
			return null;
		}

		if (rsp.getProvider() != null) {
			return rsp.getProvider();
		}
		
		return null;
	}
}
