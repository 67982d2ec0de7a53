/*
 * Picks the economy that each paid feature charges through, based on the plugin configuration.
 * Each constant holds a config key and derives its currency key from it. get() reads which economy
 * that key selects and returns a shared Vault or experience instance, or an UltraEconomy wrapper
 * cached per currency name. UltraEconomy falls back to experience when the plugin or currency is
 * unavailable, while MONEY without a Vault economy, or any other setting, yields null.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.economy;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import me.TechsCode.UltraEconomy.objects.Currency;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.services.economy.compatibility.ExperienceEconomy;
import us.selvarex.deadsilenceiv.advancedchests.services.economy.compatibility.UltraEconomy;
import us.selvarex.deadsilenceiv.advancedchests.services.economy.compatibility.VaultEconomy;

public enum EconomyProvider {
    SHOP("shop_economy"),
    UPGRADES("upgrades_economy"),
    SORTS("sorts_economy"),
    SMELTER("smelts_economy");

    private static VaultEconomy vaultEconomy;
    private static ExperienceEconomy experienceEconomy;
    /**
     * One wrapper per currency name, shared by all constants; entries are only added, never
     * removed.
     */
    private static final Map<String, UltraEconomy> ultraEconomies = new HashMap<>();
    private String configPath;
    private String currencyPath;

    EconomyProvider(final String configPath) {
        this.configPath = configPath;
        // For example SORTS reads its currency from "sorts_economy_currency".
        this.currencyPath = this.configPath + "_currency";
    }

    public final EconomyService get() {
        final AdvancedChestsPlugin advancedChestsPlugin = AdvancedChestsPlugin.getInstance();
        final Configuration configuration = advancedChestsPlugin.getConfiguration();
        final PluginEconomy economy = configuration.getServicePluginEconomy(this.configPath);

        if (economy == PluginEconomy.MONEY) {
            // When no Vault economy is loaded this branch falls through to the final null.
            if (advancedChestsPlugin.getEcon() != null)
                return getVaultEconomy();
        }
        else if (economy == PluginEconomy.EXPERIENCE) {
            return getExperienceEconomy();
        }
        else if (economy == PluginEconomy.ULTRA_ECONOMY) {
            if (AdvancedChestsPlugin.getInstance().isUltraEconomyAvailable()) {
                final String currencyName = configuration.getServicePluginEconomyCurrency(this.currencyPath);
                // Checking the cache first means the UltraEconomy API is only queried once per
                // currency name.
                if (ultraEconomies.containsKey(currencyName)) return ultraEconomies.get(currencyName);

                final Optional<Currency> currencyOptional = me.TechsCode.UltraEconomy.UltraEconomy.getAPI().getCurrencies()
                        .name(currencyName);
                // An unknown currency name is not cached, so it is looked up again on each call.
                if (currencyOptional.isPresent()) {
                    final UltraEconomy ultraEconomy = new UltraEconomy(currencyOptional.get());
                    ultraEconomies.put(currencyName, ultraEconomy);
                    return ultraEconomy;
                }
            }

            // Si la moneda no está disponible se usa la economía de experiencia
            return getExperienceEconomy();
        }

        return null;
    }

    private static VaultEconomy getVaultEconomy() {
        // Created on first use and then reused by every constant.
        if (vaultEconomy == null) vaultEconomy = new VaultEconomy();
        return vaultEconomy;
    }

    private static ExperienceEconomy getExperienceEconomy() {
        if (experienceEconomy == null) experienceEconomy = new ExperienceEconomy();
        return experienceEconomy;
    }

}
