// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class FurnaceRecipe implements Recipe {
    private final ItemStack output;
    private final ItemStack ingredient;

    public FurnaceRecipe(NamespacedKey key, ItemStack result, Material source, float experience, int cookingTime) {
        this.output = new ItemStack(result); this.ingredient = new ItemStack(source);
    }

    public ItemStack getInput() { return ingredient.clone(); }
    public ItemStack getResult() { return output.clone(); }
}
