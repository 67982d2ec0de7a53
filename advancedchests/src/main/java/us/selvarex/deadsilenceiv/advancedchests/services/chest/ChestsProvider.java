package us.selvarex.deadsilenceiv.advancedchests.services.chest;

import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.managers.DataManager;

/**
 * Static helpers only. The private constructor stops instances from being made.
 */
public final class ChestsProvider {

    private ChestsProvider() {
    }

    /**
     * @return A new item of the chest type
     */
    public static ItemStack getAdvancedChest(String configType) {
        return AdvancedChestsPlugin.getInstance().getDataManager().getIcon(configType);
    }

    /**
     * @return The chest type of the item, recognised by its icon (the icons differ in name or lore), or null
     */
    public static String getAdvancedChestTypeByItem(ItemStack item) {
        if (item == null) return null;
        DataManager dataManager = AdvancedChestsPlugin.getInstance().getDataManager();
        // Returns the first matching type in the order of getAdvancedChestNames, so if two icons
        // are similar the earlier type wins.
        for (String configType : dataManager.getAdvancedChestNames()) {
            // isSimilar ignores stack size, so a stack of several chests still matches.
            if (dataManager.getIcon(configType).isSimilar(item)) return configType;
        }
        return null;
    }
}
