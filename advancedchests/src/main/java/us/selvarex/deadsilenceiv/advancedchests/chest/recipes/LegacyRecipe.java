/*
 * Registers a shaped crafting recipe whose ingredients match only the material data of each item
 * stack. The recipe is built with a namespaced key, or without one if that fails, takes its shape
 * from the first three lines, and is added to the server immediately with no scheduled delay.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.recipes;

import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

public class LegacyRecipe extends ChestRecipe {

    public LegacyRecipe(String chestType, Set<RecipeItem> items, List<String> recipeLines, ItemStack result) {
        super(chestType, items, recipeLines, result);
    }

    @Override
    public void load() throws IllegalArgumentException {
        ShapedRecipe recipe;

        try {
            var key = new NamespacedKey(plugin, getChestType());
            recipe = new ShapedRecipe(key, result);
        } catch (Throwable ignored) {
            recipe = new ShapedRecipe(result);
        }

        // Fewer than three recipe lines make this call throw IndexOutOfBoundsException.
        recipe.shape(recipeLines.get(0), recipeLines.get(1), recipeLines.get(2));

        for (RecipeItem item : items) {
            for (String line : recipeLines) {
                // Ingredients whose key appears in no shape line are skipped. A key that appears
                // on several lines is set once per matching line, with the same value each time.
                if (line.contains(item.getKey() + ""))
                    recipe.setIngredient(item.getKey(), item.getStack().getData());
            }
        }

        Bukkit.addRecipe(recipe);
    }

}
