package us.selvarex.deadsilenceiv.advancedchests.managers.yml.config;

import org.bukkit.inventory.ItemStack;

import com.cryptomorin.xseries.XMaterial;

/**
 * Class representing a recipe item.
 */
public class RecipeItem {

    // The material of the recipe item
    private XMaterial material;

    // The amount of the recipe item
    private int amount;

    /**
     * Check if the recipe item is similar to the given item.
     *
     * @param item The item to check.
     * @return True if the recipe item is similar to the given item.
     */
    public boolean isSimilarMaterial(ItemStack item) {
        // The material must not be null here. The amount plays no part in the match.
        return material.isSimilar(item);
    }

    /**
     * Check if the recipe item is equal to the given object.
     *
     * @param o The object to check.
     * @return True if the recipe item is equal to the given object.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        RecipeItem that = (RecipeItem) o;

        // Equality looks at the material only and ignores the amount. Two items with the same
        // material but different amounts are equal and share one key in hash-based collections.
        if (material == that.material)
            return true;

        return false;
    }


    /**
     * Get the hash code of the recipe item.
     *
     * @return The hash code of the recipe item.
     */
    @Override
    public int hashCode() {
        // Hashes only the material, to stay consistent with equals. A null material hashes to 0.
        return material != null ? material.hashCode() : 0;
    }

    /**
     * Constructor for the RecipeItem class.
     *
     * @param xMaterial The material of the recipe item.
     * @param amount    The amount of the recipe item.
     */
    public RecipeItem(XMaterial xMaterial, int amount) {
        // Neither argument is validated.
        this.material = xMaterial;
        this.amount = amount;
    }

    /**
     * Get the material of the recipe item.
     *
     * @return The material of the recipe item.
     */
    public XMaterial getXMaterial() {
        return material;
    }

    /**
     * Get the amount of the recipe item.
     *
     * @return The amount of the recipe item.
     */
    public int getAmount() {
        return amount;
    }
}
