/*
 * Looks up the CMI worth entry for one unit of the stack and returns its sell price, or 0.0 when
 * there is no entry or no price.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.compatibility;

import com.Zrips.CMI.CMI;
import com.Zrips.CMI.Modules.Worth.WorthItem;

import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.SellService;

public class CMIWorth implements SellService {

    @Override
    public Double getSellPrice(OfflinePlayer player, ItemStack item) {
        // The clone lets the lookup see one item while the caller's stack keeps its amount.
        ItemStack clone = item.clone();
        clone.setAmount(1);
        WorthItem worth = CMI.getInstance().getWorthManager().getWorth(clone);
        if(worth != null) {
            Double price = worth.getSellPrice();
            return price == null ? 0.0D : price;
        }
        return 0.0D;
    }
}
