/*
 * Holds the compressor recipe map, read from the plugin configuration when each instance is built,
 * with results as keys and their accepted ingredients as values, and declares the per-slot
 * compression step that subclasses implement.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.compressor;

import java.util.Map;
import java.util.Set;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.RecipeItem;

/**
 * @param <I> Item type
 */
public abstract class BaseBatchCompressor<I> implements PageBatchCompressor {

    protected Map<RecipeItem, Set<RecipeItem>> recipeMap;

    public BaseBatchCompressor() {
        recipeMap = AdvancedChestsPlugin.getInstance().getConfiguration().getCompressorRecipes();
    }

    /**
     * Tri-state result: in the normal subclass, null means this ingredient does not apply, false
     * means there is no room for leftovers, and true means the slot was handled.
     */
    protected abstract Boolean tryToCompress(AdvancedChest<?, ?> chest, ChestPage<?> container,
                                             int[] slots, int actualSlot, I item, RecipeItem ingredient,
                                             RecipeItem result);

}
