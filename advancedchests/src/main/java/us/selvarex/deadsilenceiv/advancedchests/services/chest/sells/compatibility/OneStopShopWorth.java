/*
 * Returns the OneStopShop sell value of one unit of the item, using a one-amount clone so the
 * caller's stack keeps its amount.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.compatibility;

import lee.code.onestopshop.OneStopShop;

import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.SellService;

public class OneStopShopWorth implements SellService {

    @Override
    public Double getSellPrice(OfflinePlayer player, ItemStack item) {
        ItemStack clone = item.clone();
        clone.setAmount(1);
        return OneStopShop.getPlugin().getApi().getItemSellValue(clone);
    }
}
