/*
 * Holds the sell service used to price chest contents and lets it be swapped at runtime. The
 * constructor takes the service from the configured worth provider only when that provider is
 * among the available ones, and leaves it null otherwise. setService replaces it and then calls
 * updatePages on every loaded chest whose config type has sells available.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.sells;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.managers.DataManager;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.WorthProvider;

public class ChestSellerService implements ChestSeller {

    private AdvancedChestsPlugin plugin;
    private DataManager dataManager;
    private SellService service;

    public ChestSellerService() {
        this.plugin = AdvancedChestsPlugin.getInstance();
        this.dataManager = this.plugin.getDataManager();
        WorthProvider worthProvider = this.plugin.getConfiguration().getWorthProvider();
        if (WorthProvider.getAvailableProviders().contains(worthProvider)) {
            this.service = worthProvider.getService();
        }
    }

    @Override
    public void setService(SellService sellService) {
        this.service = sellService;
        for (AdvancedChest advancedChest : this.plugin.getChestsManager().getChests()) {
            if (this.dataManager.areSellsAvailable(advancedChest.getConfigType())) {
                advancedChest.updatePages();
            }
        }
    }

    @Override
    public SellService getService() {
        return this.service;
    }
}
