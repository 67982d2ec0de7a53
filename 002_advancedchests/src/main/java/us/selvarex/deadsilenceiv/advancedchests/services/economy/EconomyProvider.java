/*
 * Chooses the economy backend for one plugin feature. Each constant holds that feature's config
 * key. get() reads the configured backend on every call, so config changes apply without
 * rebuilding anything. The Vault and experience backends are single instances created on first use
 * and shared by all constants. UltraEconomy backends are cached per currency name.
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

/**
 * Returns a specified {@link EconomyService} from a plugin economy service
 */
public enum EconomyProvider {
    SHOP("shop_economy"),
    UPGRADES("upgrades_economy"),
    SORTS("sorts_economy"),
    SMELTER("smelts_economy");
    private String configKey;
    private String currencyConfigKey;

    private static VaultEconomy vaultEconomy;
    private static ExperienceEconomy experienceEconomy;
    private static final Map<String, UltraEconomy> ultraEconomies = new HashMap<>();

    EconomyProvider(final String configKey) {
        this.configKey = configKey;
        // The currency key is derived from the feature key, for example "shop_economy_currency".
        currencyConfigKey = configKey + "_currency";
    }

    /**
     * Return the {@link EconomyService} matching the set config parameter
     *
     * @return economy
     */
    public final EconomyService get() {
        final AdvancedChestsPlugin advancedChestsPlugin = AdvancedChestsPlugin.getInstance();
        final Configuration config = advancedChestsPlugin.getConfiguration();
        final PluginEconomy pluginEconomy = config.getServicePluginEconomy(configKey);
        EconomyService economyService;
        if (pluginEconomy == PluginEconomy.MONEY) {
            // Money without a loaded Vault economy returns null rather than falling back to
            // another backend.
            if (advancedChestsPlugin.getEcon() == null) {
                return null;
            }
            economyService = getVaultEconomy();
        } else if (pluginEconomy == PluginEconomy.EXPERIENCE) {
            economyService = getExperienceEconomy();
        } else if (pluginEconomy == PluginEconomy.ULTRA_ECONOMY) {
            if (AdvancedChestsPlugin.getInstance().isUltraEconomyAvailable()) {
                String currencyIdentifier = config.getServicePluginEconomyCurrency(currencyConfigKey);
                // This cache is static and keyed only by currency name, so features that use the
                // same currency share one UltraEconomy object.
                if (ultraEconomies.containsKey(currencyIdentifier)) {
                    return ultraEconomies.get(currencyIdentifier);
                }
                Optional<Currency> optionalCurrency = me.TechsCode.UltraEconomy.UltraEconomy.getAPI().getCurrencies().name(currencyIdentifier);
                if (optionalCurrency.isPresent()) {
                    economyService = new UltraEconomy(optionalCurrency.get());
                    ultraEconomies.put(currencyIdentifier, (UltraEconomy) economyService);
                    return economyService;
                } else return getExperienceEconomy();
            }
            // If the UltraEconomy plugin is not available, experience is used instead.
            economyService = getExperienceEconomy();
        } else {
            // Any other configured value yields null, which callers must handle.
            economyService = null;
        }
        return economyService;
    }

    private static VaultEconomy getVaultEconomy() {
        // The first call creates the instance, and every constant reuses it afterwards.
        if (vaultEconomy == null) vaultEconomy = new VaultEconomy();
        return vaultEconomy;
    }

    private static ExperienceEconomy getExperienceEconomy() {
        if (experienceEconomy == null) experienceEconomy = new ExperienceEconomy();
        return experienceEconomy;
    }
}
