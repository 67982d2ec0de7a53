// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.NamespacedKey;
import org.bukkit.material.MaterialData;

public class ShapedRecipe implements Recipe {
    private final NamespacedKey key;
    private final ItemStack output;
    private String[] rows;
    private final Map<Character, RecipeChoice> ingredients = new HashMap<>();

    @Deprecated
    public ShapedRecipe(ItemStack result) { this(NamespacedKey.minecraft(String.valueOf(System.nanoTime())), result); }
    public ShapedRecipe(NamespacedKey key, ItemStack result) { this.key = key; this.output = new ItemStack(result); }

    public ShapedRecipe shape(String... shape) {
        // Bukkit also rejects rows not 1 to 3 characters long; this stub checks only the row
        // count.
        if (shape.length < 1 || shape.length > 3) throw new IllegalArgumentException("Crafting recipes should be 1, 2 or 3 rows, not " + shape.length);
        rows = shape.clone();
        ingredients.keySet().removeIf(c -> String.join("", rows).indexOf(c) < 0);
        return this;
    }

    public ShapedRecipe setIngredient(char key, RecipeChoice ingredient) {
        if (String.join("", rows).indexOf(key) < 0) throw new IllegalArgumentException("Symbol does not appear in the shape:" + key);
        ingredients.put(key, ingredient);
        return this;
    }

    @Deprecated
    public ShapedRecipe setIngredient(char key, MaterialData ingredient) { return setIngredient(key, new RecipeChoice.MaterialChoice(ingredient.getItemType())); }

    public String[] getShape() { return rows.clone(); }
    /**
     * Unlike Bukkit, symbols without an ingredient are absent here, not mapped to null.
     */
    public Map<Character, RecipeChoice> getChoiceMap() { return new HashMap<>(ingredients); }
    public NamespacedKey getKey() { return key; }
    public ItemStack getResult() { return output.clone(); }
}
