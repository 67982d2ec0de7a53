/*
 * Sells a chest's pages in batches, as a SplitOperation over its ordered pages. The constructor
 * gathers the plugin services and the chest type's page batch seller, then starts the operation
 * and registers itself with the task manager, so creating an instance begins the sell.
 * soldContents and totalValue are left for subclasses to build up the result.
 */
package us.selvarex.deadsilenceiv.advancedchests.tasks.sells;

import java.util.HashSet;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;
import us.selvarex.deadsilenceiv.advancedchests.managers.DataManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.LanguagesManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.TaskManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.PageBatchSeller;
import us.selvarex.deadsilenceiv.advancedchests.tasks.SplitOperation;
import us.selvarex.deadsilenceiv.advancedchests.utils.SoldItem;

/**
 * Sells the chest pages in batches, one batch a second, within the sell time max delay
 */
public abstract class SellProcess extends SplitOperation<ChestPage<?>> {

    protected AdvancedChest<?, ?> chest;
    protected Configuration config;
    protected DataManager dataManager;
    protected Economy economy;
    protected LanguagesManager languagesManager;
    protected TaskManager taskManager;
    protected PageBatchSeller batchSeller;
    /**
     * A HashSet, so SoldItem entries that are equal by their equals method are kept only once.
     */
    protected Set<SoldItem> soldContents = new HashSet<>();
    protected double totalValue;
    protected int maxDelay;

    public SellProcess(AdvancedChest<?, ?> chest) {
        AdvancedChestsPlugin instance = AdvancedChestsPlugin.getInstance();
        this.chest = chest;
        this.config = instance.getConfiguration();
        this.dataManager = instance.getDataManager();
        this.economy = instance.getEcon();
        this.languagesManager = instance.getLanguagesManager();
        this.taskManager = instance.getTaskManager();
        this.batchSeller = chest.getChestType().getPageBatchSeller();
        this.maxDelay = config.getSellTimeMaxDelay();

        // Subclass fields are still unset while this constructor runs, so anything start triggers
        // at once can rely only on the fields assigned above.
        start(0, 20, maxDelay, chest.getOrderedPages());
        // The task manager is told about the process only after start has been called.
        taskManager.register(this);
    }

    public AdvancedChest<?, ?> getChest() {
        return chest;
    }
}
