/*
 * Supplies a recipe ingredient shown as a chest icon. The chest type is turned into a stack the
 * first time the stack is asked for, and that same stack is returned on every later call.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.recipes.items;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.recipes.RecipeItem;
import us.selvarex.deadsilenceiv.advancedchests.managers.DataManager;

public class ChestIcon implements RecipeItem {

    private char key;
    private String chestType;
    private ItemStack icon;

    public ChestIcon(char key, String chestType) {
        this.key = key;
        this.chestType = chestType;
    }

    @Override
    public ItemStack getStack() {
        // The icon is resolved lazily, so the data manager is only consulted on first use, not at
        // construction. A type the data manager does not report as an advanced chest falls back to
        // a plain chest stack.
        if (icon == null){
            DataManager dataManager = AdvancedChestsPlugin.getInstance().getDataManager();

            if (dataManager.isAdvancedChest(chestType))
                this.icon = dataManager.getIcon(chestType);
            else
                this.icon = new ItemStack(Material.CHEST);
        }
        return icon;
    }

    @Override
    public char getKey() {
        return key;
    }

}
