/*
 * Registers a shaped chest recipe through the older MaterialData ingredient API instead of exact
 * item matching. It shapes three rows, binds each item whose key appears in them, and adds the
 * recipe at once with no delay.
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
    public void load() {
        ShapedRecipe shapedRecipe;
        try {
            final NamespacedKey key = new NamespacedKey(plugin, getChestType());
            shapedRecipe = new ShapedRecipe(key, result);
        } catch (Throwable e) {
            // Falls back to the unkeyed constructor whenever building the keyed one throws.
            shapedRecipe = new ShapedRecipe(result);
        }
        // recipeLines needs at least three entries, or get throws IndexOutOfBoundsException.
        shapedRecipe.shape(recipeLines.get(0), recipeLines.get(1), recipeLines.get(2));
        for (final RecipeItem recipeItem : items) {
            for (String matchLine : recipeLines) {
                // An item is bound only if its key character appears in some row. It is rebound
                // with the same value for each extra matching row.
                if (!matchLine.contains(String.valueOf(recipeItem.getKey()))) continue;
                //noinspection deprecation
                shapedRecipe.setIngredient(recipeItem.getKey(), recipeItem.getStack().getData());
            }
        }
        // Any ingredients are matched by their MaterialData from getData, so item meta on the
        // configured stacks plays no part in matching.
        Bukkit.addRecipe(shapedRecipe);
    }
}
