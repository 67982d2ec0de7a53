/*
 * Registers a shaped crafting recipe whose ingredients must match exact item stacks. load builds
 * the recipe and its three-line shape. It registers the recipe at once, or one tick later when any
 * ingredient is a ChestIcon. registerRecipe maps each ingredient key found in the shape to an
 * exact-stack choice and then adds the recipe to the server.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.recipes;

import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;

import us.selvarex.deadsilenceiv.advancedchests.chest.recipes.items.ChestIcon;

public class DefaultRecipe extends ChestRecipe {

    public DefaultRecipe(String chestType, Set<RecipeItem> items, List<String> recipeLines, ItemStack result) {
        super(chestType, items, recipeLines, result);
    }

    @Override
    public void load() throws IllegalArgumentException {
        ShapedRecipe recipe;

        // If creating the namespaced key or calling the keyed constructor throws anything, the
        // recipe falls back to the keyless ShapedRecipe constructor.
        try {
            var key = new NamespacedKey(plugin, getChestType());
            recipe = new ShapedRecipe(key, result);
        } catch (Throwable ignored) {
            recipe = new ShapedRecipe(result);
        }

        // Only the first three lines form the shape. A list with fewer than three throws
        // IndexOutOfBoundsException.
        recipe.shape(recipeLines.get(0), recipeLines.get(1), recipeLines.get(2));

        boolean needsATickToLoad = false;

        for (RecipeItem item : items) {
            if (item instanceof ChestIcon)
                needsATickToLoad = true;
        }

        // A single ChestIcon ingredient is enough to defer registration by one server tick. The
        // recipe is copied to finalRecipe because the lambda can only capture an effectively final
        // variable.
        if (needsATickToLoad) {
            var finalRecipe = recipe;
            Bukkit.getScheduler().runTaskLater(plugin, () -> registerRecipe(finalRecipe), 1);
        } else {
            registerRecipe(recipe);
        }

    }

    private void registerRecipe(ShapedRecipe recipe) {
        for (RecipeItem item : items) {
            for (String line : recipeLines) {
                // An ingredient is set only when its key character appears in a shape line; adding
                // "" turns the char into a String for contains. For example, key 'D' with lines
                // "DDD", "D D", "DDD" matches all three lines, so the same choice is set three
                // times.
                if (line.contains(item.getKey() + "")) {
                    var choice = new RecipeChoice.ExactChoice(item.getStack());

                    recipe.setIngredient(item.getKey(), choice);
                }
            }
        }

        Bukkit.addRecipe(recipe);
    }

}
