/*
 * Picks the economy that charges for each feature (shop, upgrades, sorts, smelting); each constant
 * holds the configuration key naming its economy type. get() reads that type from the plugin
 * configuration on every call and returns one of two instances cached in static fields, so all
 * constants share the same object for the same type.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.economy;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.services.economy.compatibility.ExperienceEconomy;
import us.selvarex.deadsilenceiv.advancedchests.services.economy.compatibility.VaultEconomy;

public enum EconomyProvider {
    SHOP("shop_economy"), UPGRADES("upgrades_economy"), SORTS("sorts_economy"), SMELTER("smelts_economy");

    private static VaultEconomy vaultEconomy;
    private static ExperienceEconomy experienceEconomy;

    private String economyKey;

    EconomyProvider(final String economyKey) {
        this.economyKey = economyKey;
    }

    public final EconomyService get() {
        final Configuration configuration;
        final PluginEconomy servicePluginEconomy;
        // MONEY yields the Vault economy only when the plugin's economy hook is non-null;
        // otherwise, and for any type other than MONEY or EXPERIENCE, the result is null and
        // callers must check for it.
        if ((servicePluginEconomy = (configuration = AdvancedChestsPlugin.getInstance().getConfiguration()).getServicePluginEconomy(economyKey)) == PluginEconomy.MONEY) {
            if (AdvancedChestsPlugin.getInstance().getEcon() != null) {
                if (EconomyProvider.vaultEconomy == null) {
                    EconomyProvider.vaultEconomy = new VaultEconomy();
                }
                return EconomyProvider.vaultEconomy;
            }
            return null;
        } else if (servicePluginEconomy == PluginEconomy.EXPERIENCE) {
            if (EconomyProvider.experienceEconomy == null) {
                EconomyProvider.experienceEconomy = new ExperienceEconomy();
            }
            return EconomyProvider.experienceEconomy;
        }
        return null;
    }

    /**
     * Creates the shared instance on first use, the same object get() hands out.
     */
    private static VaultEconomy getVaultEconomy() {
        if (EconomyProvider.vaultEconomy == null) {
            EconomyProvider.vaultEconomy = new VaultEconomy();
        }
        return EconomyProvider.vaultEconomy;
    }

    private static ExperienceEconomy getExperienceEconomy() {
        if (EconomyProvider.experienceEconomy == null) {
            EconomyProvider.experienceEconomy = new ExperienceEconomy();
        }
        return EconomyProvider.experienceEconomy;
    }
}
