package us.selvarex.deadsilenceiv.advancedchests.services.chest.smelter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

import com.cryptomorin.xseries.XMaterial;

/**
 * Looks up what an item turns into when smelted.
 */
public class ChestSmelter {

    private Set<FurnaceRecipe> furnaceRecipes;

    /**
     * Method que obtiene el resultado de un item pasado como ItemStack
     *
     * @param burnable Objeto que se desea fundir
     * @return Resultado del item a fundir
     */
    public ItemStack getSmeltResult(ItemStack burnable) {
        // The special cases are checked before the server recipes, so they win over any recipe for
        // the same material. Recipes match on material only, not on amount or meta. Null means
        // nothing smelts from this item.
        XMaterial burnableMaterial = XMaterial.matchXMaterial(burnable); // Tipo de material del item a fundir

        // Si el material a fundir es mena de oro del nether, retornar lingote de oro
        if (burnableMaterial == XMaterial.NETHER_GOLD_ORE) return XMaterial.GOLD_INGOT.parseItem();

        // Obtener carbon vegetal de los diferentes tipos de logs
        if (burnableMaterial.toString().contains("Log")) return XMaterial.CHARCOAL.parseItem();

        // Si el material a fundir es arena roja, retornar cristal
        if (burnableMaterial == XMaterial.RED_SAND) return XMaterial.GLASS.parseItem();

        // Bucle que compara todas las furnaceRecipes del server,
        // buscando aquella que coincida con el material de la variable burnableMaterial (En otras palabras, el material a fundir)
        for (final FurnaceRecipe recipe : this.getFurnaceRecipes())
            // Si el material de la furnaceRecipe coincide, retornar resultado de la recipe
            if (XMaterial.matchXMaterial(recipe.getInput()).equals(burnableMaterial))
                return recipe.getResult();

        // Si ninguna furnaceRecipe coincide, retornar null
        return null;
    }

    /**
     * Metodo que obtiene las furnaceRecipes de todo el servidor.
     * Solo obtiene una vez todas las furnaceRecipes para evitar recorrer getServer().recipeIterator() al fundir cada item
     *
     * @return Furnace Recipes del server
     */
    private Set<FurnaceRecipe> getFurnaceRecipes() {
        // Filled on the first call only, so furnace recipes registered later are never seen by
        // this instance.
        if (this.furnaceRecipes == null) {
            this.furnaceRecipes = new HashSet<>();

            final Iterator<Recipe> it = Bukkit.getServer().recipeIterator();
            Recipe recipe;
            while (it.hasNext()) {
                recipe = it.next();

                // Every other recipe kind is skipped.
                if (recipe instanceof FurnaceRecipe)
                    this.furnaceRecipes.add((FurnaceRecipe) recipe);
            }
        }

        return this.furnaceRecipes;
    }

}
