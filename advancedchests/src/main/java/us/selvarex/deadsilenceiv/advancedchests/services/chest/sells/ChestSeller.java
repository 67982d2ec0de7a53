package us.selvarex.deadsilenceiv.advancedchests.services.chest.sells;

/**
 * A class that implements this interface allows you to set a
 * worth provider service for AdvancedChests to get prices for
 * items from.
 */
public interface ChestSeller {

    /**
     * Updates the pages of all chests with the sells feature
     * available and sets the worth provider service for
     * future price look-ups.
     */
    void setService(SellService service);

    /**
     * Gets the worth provider service that's used
     * to lookup prices.
     */
    SellService getService();

}
