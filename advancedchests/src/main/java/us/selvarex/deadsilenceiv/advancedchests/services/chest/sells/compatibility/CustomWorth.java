/*
 * Prices an item from the configured custom worth table, looked up by material alone, so an item's
 * name, enchantments and other meta do not change its price.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.compatibility;

import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.SellService;

public class CustomWorth implements SellService {
    @Override
    public Double getSellPrice(OfflinePlayer player, ItemStack stack) {
        // Materials absent from the table are worth 0.0.
        return AdvancedChestsPlugin.getInstance().getConfiguration().getCustomWorthProvider().
            getOrDefault(stack.getType(), 0.0);
    }
}
