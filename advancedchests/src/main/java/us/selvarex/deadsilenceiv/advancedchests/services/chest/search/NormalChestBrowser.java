/*
 * Finds the pages of a normal chest that hold at least one item matching a search text. On each
 * page only slots 0 through size minus 10 are checked, which leaves the last nine out. Matching is
 * a case-insensitive substring test on the material name, display name, lore lines and enchantment
 * keys, tried in that order. Only the first query is used.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.search;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.NormalChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.NormalPage;
import com.cryptomorin.xseries.XMaterial;

public class NormalChestBrowser implements SearchService {

    @Override
    public final Set<Integer> searchPageIds(AdvancedChest<?, ?> advancedChest, String... queries) {
        Set<Integer> pageIds = new HashSet<>();
        // The cast needs a NormalChest, and any other chest type throws ClassCastException here.
        for (NormalPage page : ((NormalChest) advancedChest).getPages().values()) {
            Inventory pageInventory = page.getBukkitInventory();
            for (int i = 0; i <= pageInventory.getSize() - 10; i++) {
                ItemStack itemStack = pageInventory.getItem(i);
                if (itemStack == null) {
                    continue;
                }

                // This loop runs exactly once and reads only queries[0], so at least one query
                // must be passed.
                for (int index = 0; index <= 0; index++) {
                    if (matchesQuery(itemStack, queries[0].toLowerCase())) {
                        // Because this is a set, a page with several matching items is listed
                        // once.
                        pageIds.add(page.getId());
                    }
                }
            }
        }
        return pageIds;
    }

    /**
     * The query must already be lower case, since only the item's texts are lowered here; the
     * first field that matches ends the search.
     */
    private static boolean matchesQuery(ItemStack itemStack, String query) {
        String itemMaterial = XMaterial.matchXMaterial(itemStack).toString().toLowerCase();
        if (itemMaterial.contains(query)) {
            return true;
        }

        if (!itemStack.hasItemMeta()) {
            return false;
        }

        ItemMeta itemMeta = itemStack.getItemMeta();
        if (itemMeta.hasDisplayName()) {
            if (itemMeta.getDisplayName().toLowerCase().contains(query)) {
                return true;
            }
        }

        if (itemMeta.hasLore()) {
            for (String line : itemMeta.getLore()) {
                if (line.toLowerCase().contains(query)) {
                    return true;
                }
            }
        }

        if (itemMeta.hasEnchants()) {
            for (Enchantment enchantment : itemMeta.getEnchants().keySet()) {
                // Only the key part of the namespaced key is compared, so the text "sharp" matches
                // the key "sharpness".
                if (enchantment.getKey().getKey().toLowerCase().contains(query)) {
                    return true;
                }
            }
        }

        return false;
    }
}
