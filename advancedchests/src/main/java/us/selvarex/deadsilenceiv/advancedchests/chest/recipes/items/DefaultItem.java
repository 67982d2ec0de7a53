/*
 * Pairs a recipe key character with a fixed item stack given at construction. Both getters return
 * exactly what was passed in, and nothing here checks the stack for null.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.recipes.items;

import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.chest.recipes.RecipeItem;

public class DefaultItem implements RecipeItem {

    private char key;
    private ItemStack stack;

    public DefaultItem(char key, ItemStack stack) {
        this.key = key;
        this.stack = stack;
    }

    @Override
    public char getKey() {
        return key;
    }

    @Override
    public ItemStack getStack() {
        return stack;
    }
}
