package us.selvarex.deadsilenceiv.advancedchests.utils;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import com.cryptomorin.xseries.XMaterial;

public final class ItemUtils {

    /* Glass colours in the order of their legacy data values 0-15 */
    private static final String[] COLORS = {"WHITE", "ORANGE", "MAGENTA", "LIGHT_BLUE", "YELLOW", "LIME", "PINK", "GRAY",
            "LIGHT_GRAY", "CYAN", "PURPLE", "BLUE", "BROWN", "GREEN", "RED", "BLACK"};

    private ItemUtils() {
    }

    /**
     * A nameless stained glass pane of the given legacy colour, used to fill the menus
     */
    public static ItemStack getInventoryBackground(short color) {
        // color must be 0-15, or indexing throws. For example, 7 gives GRAY_STAINED_GLASS_PANE.
        ItemStack item = XMaterial.matchXMaterial(COLORS[color] + "_STAINED_GLASS_PANE").get().parseItem();
        ItemMeta meta = item.getItemMeta();
        // A single space hides the default item name.
        meta.setDisplayName(" ");
        item.setItemMeta(meta);
        return item;
    }

    public static boolean isAShulkerBox(ItemStack item) {
        // Matches every colour variant by its name suffix. A null item gives false.
        return item != null && item.getType().name().endsWith("SHULKER_BOX");
    }
}
