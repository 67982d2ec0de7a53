/*
 * Recipe ingredient: a character key paired with its ItemStack.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.recipes;

import org.bukkit.inventory.ItemStack;

public interface RecipeItem {

    char getKey();

    ItemStack getStack();
}
