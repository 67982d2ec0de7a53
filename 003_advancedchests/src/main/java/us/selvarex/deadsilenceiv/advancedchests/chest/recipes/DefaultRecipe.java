/*
 * Registers a shaped chest recipe whose ingredients must match each item's stack exactly. The
 * three shape rows come first, then each ingredient is bound to its key character, and then the
 * recipe is added. When any ingredient is a ChestIcon, the binding and adding are pushed back one
 * server tick.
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
    public void load() {
        ShapedRecipe shapedRecipe;
        // If creating a keyed recipe throws anything, the code falls back to the unkeyed
        // ShapedRecipe constructor. The key is the plugin plus the chest type.
        try {
            final NamespacedKey key = new NamespacedKey(plugin, getChestType());
            shapedRecipe = new ShapedRecipe(key, result);
        } catch (Throwable e) {
            shapedRecipe = new ShapedRecipe(result);
        }
        // Requires recipeLines to hold at least three rows. A shorter list throws
        // IndexOutOfBoundsException, and any rows after the third are ignored by the shape.
        shapedRecipe.shape(recipeLines.get(0), recipeLines.get(1), recipeLines.get(2));
        boolean isCustomItem = false;
        for (final RecipeItem recipeItem : items) {
            if (recipeItem instanceof ChestIcon) {
                isCustomItem = true;
                break;
            }
        }
        // A single ChestIcon among the items is enough to delay the whole registration.
        if (isCustomItem) {
            // Chest icon ingredients are registered one tick later
            final ShapedRecipe finalShapedRecipe = shapedRecipe;
            Bukkit.getScheduler().runTaskLater(plugin, () -> registerRecipe(finalShapedRecipe), 1L);
            return;
        }
        registerRecipe(shapedRecipe);

    }

    private void registerRecipe(ShapedRecipe shapedRecipe) {
        for (final RecipeItem recipeItem : items) {
            for (String matchLine : recipeLines) {
                // Skips items whose key character appears in no row. For example, with rows "ABA",
                // "B B" and "ABA", an item keyed 'C' is never bound, while 'A' is bound once for
                // each row that contains it.
                if (!matchLine.contains(String.valueOf(recipeItem.getKey()))) continue;
                // ExactChoice matches the given stack exactly rather than by material alone, so
                // only that exact item is accepted.
                final RecipeChoice recipeChoice = new RecipeChoice.ExactChoice(recipeItem.getStack());
                shapedRecipe.setIngredient(recipeItem.getKey(), recipeChoice);
            }
        }
        // Only ingredients bound above become part of the recipe added to the server.
        Bukkit.addRecipe(shapedRecipe);
    }
}
