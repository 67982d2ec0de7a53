/*
 * Asks EconomyShopGUI's hook for the stack's sell price and turns it into a price per item.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.compatibility;

import me.gypopo.economyshopgui.api.EconomyShopGUIHook;

import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.SellService;

public class EconomyShopGUIWorth implements SellService {
    @Override
    public Double getSellPrice(OfflinePlayer player, ItemStack stack) {
        Double itemSellPrice = EconomyShopGUIHook.getItemSellPrice(stack);
        // When EconomyShopGUI has no price for the item, the result is 0.0.
        if (itemSellPrice == null) return 0.0;
        // The hook prices the whole stack, so this divides by the amount: 64.0 for 32 items gives
        // 2.0 each.
        return itemSellPrice / stack.getAmount();
    }
}
