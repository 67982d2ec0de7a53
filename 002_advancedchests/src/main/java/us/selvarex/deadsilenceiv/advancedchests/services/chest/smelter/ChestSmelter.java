/*
 * Works out what a chest item smelts into. A few materials get a fixed result first. Anything else
 * is looked up among the server's furnace recipes by matching the input material. The recipe set
 * is built on the first lookup and kept for the life of this object, so recipes registered after
 * that first call are not seen.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.smelter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XMaterial;

public class ChestSmelter {
    private Set<FurnaceRecipe> recipes;

    public ItemStack getSmeltResult(ItemStack item) {
        XMaterial xMaterial = XMaterial.matchXMaterial(item);
        // The fixed cases are checked before any recipe scan, so they win over whatever a furnace
        // recipe would give for the same material.
        if (xMaterial == XMaterial.NETHER_GOLD_ORE) {
            return XMaterial.GOLD_INGOT.parseItem();
        } else if (xMaterial.toString().contains("Log")) {
            return XMaterial.CHARCOAL.parseItem();
        } else if (xMaterial == XMaterial.RED_SAND) {
            return XMaterial.GLASS.parseItem();
        }

        // Returns the result of the first recipe whose input has the same material. Because the
        // set is a HashSet, which recipe counts as first is unspecified when several match. Null
        // means the item cannot be smelted.
        for (Iterator<FurnaceRecipe> itr = getRecipes().iterator(); itr.hasNext(); ) {
            FurnaceRecipe recipe = itr.next();
            if (XMaterial.matchXMaterial(recipe.getInput()).equals(xMaterial)) {
                return recipe.getResult();
            }
        }
        return null;
    }

    private Set<FurnaceRecipe> getRecipes() {
        // The server recipe list is walked only once, and only furnace recipes are kept.
        if (recipes == null) {
            recipes = new HashSet<>();
            Recipe recipe;
            for (Iterator<Recipe> it = Bukkit.getServer().recipeIterator(); it.hasNext(); ) {
                if ((recipe = it.next()) instanceof FurnaceRecipe) {
                    recipes.add((FurnaceRecipe) recipe);
                }
            }
        }
        return recipes;
    }
}
