/*
 * Base for compressing a chest page by page, as a SplitOperation over ChestPage items. The
 * constructor takes from the plugin instance what a compression needs: configuration, the Vault
 * economy, languages, the task manager, the chest type's page batch compressor, the compress max
 * delay and the compressor price of the chest's config type. Unlike SellProcess, its constructor
 * does not start the operation or register with the task manager.
 */
package us.selvarex.deadsilenceiv.advancedchests.tasks.compress;

import net.milkbowl.vault.economy.Economy;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;
import us.selvarex.deadsilenceiv.advancedchests.managers.LanguagesManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.TaskManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.compressor.PageBatchCompressor;
import us.selvarex.deadsilenceiv.advancedchests.tasks.SplitOperation;

/**
 * Compresses the chest pages in batches; the subclass starts the operation
 */
public abstract class CompressProcess extends SplitOperation<ChestPage<?>> {

    protected AdvancedChest<?, ?> chest;
    protected Configuration config;
    protected Economy economy;
    protected LanguagesManager languagesManager;
    protected TaskManager taskManager;
    protected PageBatchCompressor batchCompressor;
    protected int maxDelay;
    protected double price;

    public CompressProcess(AdvancedChest<?, ?> chest) {
        AdvancedChestsPlugin instance = AdvancedChestsPlugin.getInstance();
        this.chest = chest;
        this.config = instance.getConfiguration();
        this.economy = instance.getEcon();
        this.languagesManager = instance.getLanguagesManager();
        this.taskManager = instance.getTaskManager();
        this.batchCompressor = chest.getChestType().getPageBatchCompressor();
        // Read once here, so a later change to the configured delay does not affect a process
        // already created.
        this.maxDelay = config.getCompressTimeMaxDelay();
        this.price = instance.getDataManager().getCompressorPrice(chest.getConfigType());
    }

    public AdvancedChest<?, ?> getChest() {
        return chest;
    }
}
