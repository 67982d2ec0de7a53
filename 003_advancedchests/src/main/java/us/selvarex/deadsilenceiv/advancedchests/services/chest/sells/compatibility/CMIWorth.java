/*
 * Looks up the single-item sell price of a stack in CMI's worth manager. A copy of the stack with
 * its amount set to 1 is what gets priced. A missing worth entry or a null price both come back as
 * 0.0.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.compatibility;

import com.Zrips.CMI.CMI;
import com.Zrips.CMI.Modules.Worth.WorthItem;

import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.SellService;

public class CMIWorth implements SellService {
    @Override
    public Double getSellPrice(OfflinePlayer player, ItemStack stack) {
        // The copy keeps the caller's stack amount unchanged while the lookup is forced to a
        // one-item stack.
        ItemStack clonedStack = stack.clone();
        clonedStack.setAmount(1);
        WorthItem worthItem = CMI.getInstance().getWorthManager().getWorth(clonedStack);
        if (worthItem != null) {
            Double sellPrice = worthItem.getSellPrice();
            // An entry without a sell price gives 0.0 rather than null, so callers always get a
            // number.
            return sellPrice != null ? sellPrice : 0.0;
        }
        return 0.0;
    }

}
