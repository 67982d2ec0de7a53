/*
 * Saves and loads normal chest pages in a YAML file under "pages.<pageId>.<slot>", storing only
 * non-null slots. Loading rebuilds the pages from the "size" key, 45 slots per page. A page or
 * slot missing from the file comes back empty, with the correct length.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.storage.yaml;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.NormalPage;

public class NormalPageYamlStorage implements YamlService {
    @Override
    public void writePages(YamlConfiguration file, AdvancedChest<?, ?> advancedChest) {
        // The whole pages section is cleared first, so slots emptied since the last save do not
        // survive in the file.
        file.set("pages", null);
        for (int pageId = 0; pageId < advancedChest.getPages().size(); pageId++) {
            NormalPage page = (NormalPage) advancedChest.getPageById(pageId);
            // Get all content
            final ItemStack[] itemStacks = page.getItems();
            // write page content
            for (int i = 0; i < itemStacks.length; i++) {
                final ItemStack itemStack = itemStacks[i];
                if (itemStack == null) continue;
                file.set("pages." + pageId + "." + i, itemStack);
            }
        }
    }

    @Override
    public void writePages(YamlConfiguration file, ChestPage<?>[] pages) {
        // Unlike the chest variant, this does not clear "pages" first, so stale slots already in
        // the file are kept.
        for (int pageId = 0; pageId < pages.length; pageId++) {
            NormalPage page = (NormalPage) pages[pageId];
            // Get all content
            final ItemStack[] itemStacks = page.getItems();
            // write page content
            for (int i = 0; i < itemStacks.length; i++) {
                final ItemStack itemStack = itemStacks[i];
                if (itemStack == null) continue;
                file.set("pages." + pageId + "." + i, itemStack);
            }
        }
    }

    @Override
    public Map<Integer, ? extends ChestPage<?>> getPages(YamlConfiguration file) {
        Map<Integer, NormalPage> pages = new HashMap<>();
        ConfigurationSection pagesSection = file.getConfigurationSection("pages");
        // A missing section is created in memory so the lookups below never see null.
        if (pagesSection == null)
            pagesSection = file.createSection("pages");
        NormalPage page;
        int size = file.getInt("size"), pagesSize, endSlot;
        // The page count is rounded up. For example, size 100 gives ceil(100/45) = 3 pages, and
        // size 0 gives no pages and an empty map.
        pagesSize = (int) Math.ceil((double) size / 45);
        for (int i = 0; i <= pagesSize - 1; i++) {
            // Full pages hold 45 slots. For size 100, the last page gets 100 - 2*45 = 10.
            endSlot = 45;
            // The last page only holds the slots left over after the full pages
            if (i == pagesSize - 1 && (size % 45) != 0)
                endSlot = (size) - (((int) Math.floor((double) (size) / 45)) * 45);
            // A page absent from the file still gets an empty array of endSlot slots, so each page
            // id up to the count is present.
            if (pagesSection.isConfigurationSection(i + "")) {
                ItemStack[] content = new ItemStack[endSlot];
                for (int j = 0; j <= endSlot - 1; j++) {
                    // Saved slots at or beyond endSlot are never read.
                    if (pagesSection.isSet(i + "." + j))
                        content[j] = (ItemStack) pagesSection.get(i + "." + j);
                    else content[j] = null;
                }
                page = new NormalPage(i, content, null);
            } else {
                page = new NormalPage(i, new ItemStack[endSlot], null);
            }
            pages.put(i, page);
        }
        return pages;
    }

}
