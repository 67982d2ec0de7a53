package us.selvarex.deadsilenceiv.advancedchests.services.economy;

/**
 * An economy service that a {@link EconomyService} can fetch from
 */
public enum PluginEconomy {
    /**
     * Vault economy
     * </p>
     * Plugins that require this economy service have to hook into vault
     */
    MONEY,

    /**
     * Player total exp points
     */
    EXPERIENCE,

    /**
     * A currency from Ultra Economy
     */
    ULTRA_ECONOMY
}
