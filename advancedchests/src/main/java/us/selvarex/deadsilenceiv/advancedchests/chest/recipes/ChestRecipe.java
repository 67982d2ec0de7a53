/*
 * Holds the data for one chest type's crafting recipe: the chest type, the ingredient set, the
 * shape lines and the result stack. load is left to subclasses, which turn these values into a
 * shaped recipe registered with the server.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.recipes;

import java.util.List;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChests;
import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsAPI;

public abstract class ChestRecipe {

    /**
     * The plugin instance is fetched when the object is created. Subclasses use it to build the
     * recipe's namespaced key and, in DefaultRecipe, to schedule a delayed registration.
     */
    protected AdvancedChests plugin = AdvancedChestsAPI.getInstance();

    protected String chestType;
    protected Set<RecipeItem> items;
    protected List<String> recipeLines;
    protected ItemStack result;


    public ChestRecipe(String chestType, Set<RecipeItem> items, List<String> recipeLines, ItemStack result) {
        this.chestType = chestType;
        this.items = items;
        this.recipeLines = recipeLines;
        this.result = result;
    }

    public abstract void load() throws IllegalArgumentException;

    public String getChestType() {
        return chestType;
    }

    public Set<RecipeItem> getItems() {
        return items;
    }

    public List<String> getRecipeLines() {
        return recipeLines;
    }

    public ItemStack getResult() {
        return result;
    }

}
