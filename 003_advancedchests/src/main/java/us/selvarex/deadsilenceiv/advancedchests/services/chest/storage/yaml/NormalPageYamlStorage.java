/*
 * Saves chest pages to a YAML configuration and loads them back, with each item stored under the
 * key pages.<page index>.<slot index> and empty slots left out. Loading rebuilds pages from the
 * stored size value, split into pages of up to 45 slots, so the size decides how many pages come
 * back.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.storage.yaml;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.NormalPage;

public class NormalPageYamlStorage implements YamlService {

    @Override
    public void writePages(final YamlConfiguration fileConfiguration, final AdvancedChest<?, ?> chest) {
        // Empty slots are skipped below, so the section is cleared first; otherwise an item
        // removed since the last save would reappear on load.
        fileConfiguration.set("pages", null);

        for (int i = 0; i < chest.getPages().size(); i++) {
            final ChestPage<?> page = chest.getPageById(i);
            // For a 54-slot inventory the loop below covers slots 0 to 44, the same 45 slots per
            // page that getPages rebuilds.
            final Inventory bukkitInventory = page.getBukkitInventory();

            // the last nine slots hold the page's menu bar and are not stored
            for (int i2 = 0; i2 <= bukkitInventory.getSize() - 10; i2++) {
                final ItemStack item;
                if ((item = bukkitInventory.getItem(i2)) != null) {
                    fileConfiguration.set("pages." + i + "." + i2, item);
                }
            }
        }
    }

    @Override
    public void writePages(final YamlConfiguration fileConfiguration, final ChestPage<?>[] pages) {

        for (int i = 0; i < pages.length; i++) {
            // Every element must be a NormalPage or the cast throws ClassCastException; existing
            // keys under pages are not cleared here.
            final NormalPage normalPage = (NormalPage) pages[i];
            final ItemStack[] pageItems = normalPage.getItems();

            // Store only non-null items to avoid null entries in YAML
            for (int i2 = 0; i2 < pageItems.length; i2++) {
                final ItemStack item = pageItems[i2];
                if (item != null) {
                    fileConfiguration.set("pages." + i + "." + i2, item);
                }
            }
        }
    }

    @Override
    public Map<Integer, ? extends ChestPage<?>> getPages(
        final YamlConfiguration advancedChestLoc
    ) {
        final Map<Integer, NormalPage> pages = new HashMap<>();
        ConfigurationSection section = advancedChestLoc
            .getConfigurationSection("pages");

        // An empty section stands in when none is saved, so every page loads as empty instead of
        // failing on null; this also adds the section to the passed configuration.
        if (section == null) {
            section = advancedChestLoc.createSection("pages");
        }

        // A missing size reads as 0, giving zero pages and an empty map.
        final int size = advancedChestLoc.getInt("size");
        // Example: size 100 gives ceil(100/45) = 3 pages of 45, 45 and 100 - 90 = 10 slots; size
        // 90 gives two full pages.
        final int amount = (int) Math.ceil(size / 45.0);
        for (int i = 0; i <= amount - 1; i++) {
            int itemsAmount = 45;
            if (i == amount - 1 && size % 45 != 0) {
                itemsAmount = size - ((int) Math.floor(size / 45.0) * 45);
            }
            final NormalPage page;
            if (section.isConfigurationSection(i + "")) {
                final ItemStack[] items = new ItemStack[itemsAmount];
                for (int i2 = 0; i2 <= items.length - 1; i2++) {
                    if (section.isSet(i + "." + i2)) {
                        items[i2] = (ItemStack) section.get(i + "." + i2);
                    } else {
                        items[i2] = null;
                    }
                }
                page = new NormalPage(i, items, null);
            } else {
                page = new NormalPage(i, new ItemStack[itemsAmount], null);
            }
            pages.put(i, page);
        }
        return pages;
    }

}
