/*
 * Base for page compressors over an item type I: the constructor reads the compressor recipes from
 * the plugin configuration, and each subclass supplies the per-slot attempt that its own process
 * method drives.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.compressor;

import java.util.Map;
import java.util.Set;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.RecipeItem;

public abstract class BaseBatchCompressor<I> implements PageBatchCompressor {

    /**
     * Keyed by compression result, with each value holding the input recipes that produce it;
     * assigned in the constructor.
     */
    protected Map<RecipeItem, Set<RecipeItem>> recipeMap;

    public BaseBatchCompressor() {
        AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
        recipeMap = plugin.getConfiguration().getCompressorRecipes();
    }

    /**
     * NormalBatchCompressor reads null as "recipe does not apply", false as "no room, stop the
     * batch" and true as "done with this slot".
     */
    protected abstract Boolean tryToCompress(AdvancedChest<?, ?> chest,
                                              ChestPage<?> page,
                                              int[] slots,
                                              int slot,
                                              I item,
                                              RecipeItem recipeItem,
                                              RecipeItem result);
}
