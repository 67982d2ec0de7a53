/*
 * Holds the sell service that chests use. The constructor takes the configured worth provider's
 * service only when that provider is in the available list, and otherwise leaves it null.
 * setService swaps the service and updates the pages of each loaded chest whose config type allows
 * sells.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.sells;

import java.util.Iterator;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.managers.DataManager;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.WorthProvider;

public class ChestSellerService implements ChestSeller {
    /**
     * Both fields are read from the plugin instance when the object is built, so the plugin and
     * its data manager must exist by then.
     */
    private AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
    private DataManager dataManager = this.plugin.getDataManager();
    private SellService service;

    public ChestSellerService() {
        WorthProvider provider = this.plugin.getConfiguration().getWorthProvider();
        if (WorthProvider.getAvailableProviders().contains(provider)) {
            this.service = provider.getService();
        }

    }

    public void setService(SellService service) {
        this.service = service;
        Iterator chestIterator = this.plugin.getChestsManager().getChests().iterator();

        while(chestIterator.hasNext()) {
            AdvancedChest<?, ?> chest = (AdvancedChest)chestIterator.next();
            // Chests whose config type has no sells available keep their pages as they are.
            if (this.dataManager.areSellsAvailable(chest.getConfigType())) {
                chest.updatePages();
            }
        }

    }

    public SellService getService() {
        return this.service;
    }
}
