/*
 * Turns the EconomyShopGUI sell price for the whole stack into a per-item price, or 0.0 when no
 * price exists.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.compatibility;

import me.gypopo.economyshopgui.api.EconomyShopGUIHook;

import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.SellService;

public class EconomyShopGUIWorth implements SellService {

    @Override
    public Double getSellPrice(OfflinePlayer player, ItemStack item) {
        Double price = EconomyShopGUIHook.getItemSellPrice(item);
        // For example, 64.0 for a stack of 32 gives 2.0 per item.
        return price == null ? 0.0D : price / item.getAmount();
    }
}
