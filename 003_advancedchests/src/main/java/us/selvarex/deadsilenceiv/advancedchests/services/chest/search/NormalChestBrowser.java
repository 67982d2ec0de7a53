/*
 * Finds which pages of a normal chest hold an item matching a search keyword, ignoring case. Each
 * page's inventory is scanned slot by slot, and every non-empty item is tested against its
 * material name, display name, lore lines and enchantment keys. A match adds the page's id to a
 * set, so a page with several matching items is reported once.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.search;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.NormalChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.NormalPage;
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XMaterial;

public class NormalChestBrowser implements SearchService {
    @Override
    public final Set<Integer> search(AdvancedChest<?, ?> chest, String... keywords) {
        Set<Integer> result = new HashSet<>();
        NormalChest nc = (NormalChest)chest;
        Iterator pageIterator = nc.getPages().values().iterator();

        while(pageIterator.hasNext()) {
            NormalPage chestPage = (NormalPage)pageIterator.next();
            Inventory inventory = chestPage.getBukkitInventory();

            // The bound leaves out the last nine slots: on a 54-slot page only slots 0 to 44 are
            // checked.
            for(int i = 0; i <= inventory.getSize() - 10; ++i) {
                ItemStack itemStack = inventory.getItem(i);
                if (itemStack != null) {
                    // only the first keyword is used
                    String keyword = keywords[0];
                    // With an empty keywords array the access above throws
                    // ArrayIndexOutOfBoundsException. The keyword is lowered here and every item
                    // text is lowered in matchesKeyword, so both sides compare in lower case.
                    if (matchesKeyword(itemStack, keyword.toLowerCase())) {
                        result.add(chestPage.getId());
                    }
                }
            }
        }

        return result;
    }

    /**
     * Checks return on the first hit, in the order material, display name, lore, enchantments. An
     * item without meta can only match by its material name.
     */
    private static boolean matchesKeyword(ItemStack item, String keyword) {
        if (XMaterial.matchXMaterial(item).toString().toLowerCase().contains(keyword)) {
            return true;
        } else if (!item.hasItemMeta()) {
            return false;
        } else {
            ItemMeta meta = item.getItemMeta();
            if (meta.hasDisplayName() && meta.getDisplayName().toLowerCase().contains(keyword)) {
                return true;
            } else {
                if (meta.hasLore()) {
                    Iterator loreIterator = meta.getLore().iterator();

                    while(loreIterator.hasNext()) {
                        String s = (String)loreIterator.next();
                        if (s.toLowerCase().contains(keyword)) {
                            return true;
                        }
                    }
                }

                if (meta.hasEnchants()) {
                    Iterator enchantIterator = meta.getEnchants().keySet().iterator();

                    while(enchantIterator.hasNext()) {
                        Enchantment enchantment = (Enchantment)enchantIterator.next();
                        // Only the key part of the enchantment's namespaced key is compared,
                        // without its namespace.
                        if (enchantment.getKey().getKey().toLowerCase().contains(keyword)) {
                            return true;
                        }
                    }
                }

                return false;
            }
        }
    }
}
