/*
 * Smelts a normal chest's items in place, page by page, through the plugin's shared ChestSmelter,
 * so all chests use one recipe cache. Each slot whose item has a smelt result gets that result at
 * the same amount.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.smelter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.NormalChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.NormalPage;

public class NormalChestSmelter implements SmelterService {
    private ChestSmelter chestSmelter;

    public NormalChestSmelter() {
        this.chestSmelter = AdvancedChestsPlugin.getInstance().getChestSmelter();
    }

    @Override
    public boolean smelt(AdvancedChest<?, ?> advancedChest) {
        boolean hasSmelt = false;

        for (int i = 0; i < advancedChest.getPages().size(); i++) {
            // The cast requires a NormalChest, and page ids are taken to run from 0 to the page
            // count minus one.
            NormalPage page = ((NormalChest) advancedChest).getPageById(i);
            List<ItemStack> items = new ArrayList<>(Arrays.asList(page.getItems()));
            for (int i2 = 0; i2 < items.size(); i2++) {
                ItemStack item = items.get(i2);
                if (item == null) continue;
                if (smeltItem(items, i2, item)) hasSmelt = true;
            }
            // The whole copied list is written back, so slots that were not smelted keep their
            // items.
            page.setContent(items);
        }

        return hasSmelt;
    }

    private boolean smeltItem(List<ItemStack> items, int i, ItemStack item) {
        ItemStack smelted;
        if ((smelted = chestSmelter.getSmeltResult(item)) != null) {
            // The count is carried over as is: 10 smeltable items become 10 of the result,
            // whatever the result's own stack size.
            smelted.setAmount(item.getAmount());
            items.set(i, smelted);
            return true;
        }
        return false;
    }
}
