package us.selvarex.deadsilenceiv.advancedchests.services.chest.compressor;

import java.util.Set;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.CompressionStatus;

/**
 * Implementations check a whole set of one chest's pages in one call and return a single
 * CompressionStatus for that batch.
 */
public interface PageBatchCompressor {

    /**
     * Processes the given pages.
     *
     * @param chest     The chest to check compression items on.
     * @param container The pages to check compression items on.
     * @return {@link CompressionStatus} to check if items could be compressed or not.
     */
    CompressionStatus process(AdvancedChest<?, ?> chest, Set<ChestPage<?>> container);

}
