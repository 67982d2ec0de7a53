package us.selvarex.deadsilenceiv.advancedchests;

/**
 * Entry point of the API for other plugins
 */
public final class AdvancedChestsAPI {

    private AdvancedChestsAPI() {
    }

    /**
     * Returns null until the plugin's onEnable has run, because that is where the instance is set.
     */
    public static AdvancedChests getInstance() {
        return AdvancedChestsPlugin.getInstance();
    }
}
