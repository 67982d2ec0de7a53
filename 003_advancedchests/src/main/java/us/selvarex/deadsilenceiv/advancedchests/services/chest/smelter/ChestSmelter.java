/*
 * Maps an item to what a furnace would make from it. Two special cases are answered first.
 * Otherwise the server's furnace recipes are read once into a set that both methods share. The
 * first recipe whose input has the same XMaterial supplies the result, or null is returned if none
 * matches.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.smelter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Optional;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XMaterial;

public class ChestSmelter {

    /**
     * Null until the first lookup, then a one-time snapshot of the server's furnace recipes;
     * recipes registered afterwards are not picked up.
     */
    private Set<FurnaceRecipe> recipes;



    public ItemStack getSmeltResult(ItemStack itemStack) {
        XMaterial xMaterial = XMaterial.matchXMaterial(itemStack);
        if (xMaterial == XMaterial.NETHER_GOLD_ORE) return XMaterial.GOLD_INGOT.parseItem();
        // logs to charcoal
        if (xMaterial.toString().contains("Log")) return XMaterial.CHARCOAL.parseItem();
        if (recipes == null) {
            recipes = new HashSet<>();
            Iterator<Recipe> iterator = Bukkit.getServer().recipeIterator();
            while (iterator.hasNext()) {
                Recipe next = iterator.next();
                if (next instanceof FurnaceRecipe) {
                    FurnaceRecipe recipe = (FurnaceRecipe) next;
                    recipes.add(recipe);
                }
            }
        }
        // The set is a HashSet, so when several recipes share an input material, which one is
        // found first is not fixed.
        Optional<FurnaceRecipe> optionalFurnaceRecipe = recipes.stream().filter(r -> {
            XMaterial recipeMaterial = XMaterial.matchXMaterial(r.getInput());
            return recipeMaterial.equals(xMaterial);
        }).findFirst();
        return optionalFurnaceRecipe.isPresent() ? optionalFurnaceRecipe.get().getResult() : null;
    }

    /**
     * Fills the same cache as getSmeltResult if it is still null, so whichever method runs first
     * builds it.
     */
    private Set<FurnaceRecipe> getRecipes() {
        if (recipes == null) {
            recipes = new HashSet<>();
            Iterator<Recipe> iterator = Bukkit.getServer().recipeIterator();
            while (iterator.hasNext()) {
                Recipe next = iterator.next();
                if (next instanceof FurnaceRecipe) {
                    FurnaceRecipe recipe = (FurnaceRecipe) next;
                    recipes.add(recipe);
                }
            }
        }
        return recipes;
    }


}
