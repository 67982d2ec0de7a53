/*
 * Prices an item through the DeluxeBazaar API by first mapping the stack to its bazaar item name
 * and then asking for the sell price of that name.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.compatibility;

import me.sedattr.deluxebazaar.api.BazaarItemHook;

import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.SellService;

public class DeluxeBazaarWorth implements SellService {
    @Override
    public Double getSellPrice(OfflinePlayer player, ItemStack stack) {
        String itemName = BazaarItemHook.getItemName(stack);
        return BazaarItemHook.getSellPrice(itemName);
    }
}
