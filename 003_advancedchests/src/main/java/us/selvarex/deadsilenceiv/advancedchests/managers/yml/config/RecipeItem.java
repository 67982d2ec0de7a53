/*
 * Holds one recipe ingredient as a material paired with a required amount. Equality and hashing
 * use only the material, so two items that differ just in amount count as the same key.
 */
package us.selvarex.deadsilenceiv.advancedchests.managers.yml.config;

import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XMaterial;

public class RecipeItem {

    private XMaterial material;
    private int amount;

    /**
     * Delegates matching of a stack to the material's own similarity check.
     */
    public boolean isSimilarMaterial(ItemStack itemStack) {
        return material.isSimilar(itemStack);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        RecipeItem that = (RecipeItem) o;
        // Compares materials by reference, ignoring amount.
        if (material == that.material) return true;
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only the material to stay consistent with equals; a null material gives 0.
        return material != null ? material.hashCode() : 0;
    }

    public RecipeItem(XMaterial material, int amount) {
        this.material = material;
        this.amount = amount;
    }

    public XMaterial getXMaterial() {
        return material;
    }

    public int getAmount() {
        return amount;
    }

}
