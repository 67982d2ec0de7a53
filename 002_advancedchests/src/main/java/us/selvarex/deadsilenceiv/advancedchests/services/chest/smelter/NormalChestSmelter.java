/*
 * Smelts a normal chest in place. Every page is copied into a list, and each non-null item with a
 * smelt result from the plugin's shared ChestSmelter is replaced by that result. The list is then
 * written back to the page. The smelter is fetched when this object is constructed, so the plugin
 * must already have created it by then.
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
    private ChestSmelter chestSmelter = AdvancedChestsPlugin.getInstance().getChestSmelter();

    @Override
    public boolean smelt(AdvancedChest<?, ?> chest) {
        NormalChest normalChest = (NormalChest) chest;
        NormalPage page;
        List<ItemStack> items;
        boolean edited, smelt = false;
        // Walks pages by id from 0 up to the page count, so page ids are assumed to be contiguous
        // from 0.
        for (int i = 0; i < chest.getPages().size(); i++) {
            page = normalChest.getPageById(i);
            edited = false;
            // The page's items go into a separate list, so edits reach the page only through
            // setContent below.
            items = new ArrayList<>(Arrays.asList(page.getItems()));
            for (int j = 0; j < items.size(); j++) {
                ItemStack item;
                if ((item = items.get(j)) == null) {
                    continue;
                }
                if (smeltAt(items, j, item)) {
                    edited = true;
                }
            }
            // The return value is true if at least one item on any page was replaced.
            if (edited) smelt = true;
            // Content is written back for every page, even one that had no changes.
            page.setContent(items);
        }
        normalChest.resetLastCheckedPages();
        return smelt;
    }

    private boolean smeltAt(List<ItemStack> items, int slot, ItemStack oldItem) {
        ItemStack smeltResult;
        if ((smeltResult = chestSmelter.getSmeltResult(oldItem)) != null) {
            // The output keeps the input's stack size whatever the recipe yields, so 32 ores
            // become 32 ingots.
            smeltResult.setAmount(oldItem.getAmount());
            items.set(slot, smeltResult);
            return true;
        }
        return false;
    }
}
