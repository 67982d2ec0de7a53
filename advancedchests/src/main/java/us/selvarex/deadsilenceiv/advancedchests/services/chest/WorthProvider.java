/*
 * Lists the sources of item sell prices, each pairing a plugin name with a supplier of its
 * SellService. getAvailableProviders filters the constants by whether their plugin is enabled,
 * keeping CUSTOM every time because it has no plugin name, and getService creates a service from
 * the chosen constant. Available providers come back in the order the constants are declared, so
 * placing a constant earlier moves it ahead of the others in that list.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;

import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.SellService;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.compatibility.BossShopProWorth;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.compatibility.CMIWorth;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.compatibility.CustomWorth;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.compatibility.DeluxeBazaarWorth;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.compatibility.EconomyShopGUIWorth;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.compatibility.EssentialsXWorth;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.compatibility.ExcellentShopWorth;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.compatibility.OneStopShopWorth;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.compatibility.RoyaleEconomyWorth;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.compatibility.ShopGuiPlusWorth;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.compatibility.ZShopWorth;

/**
 * Sources of the item prices for sells (options.enhancement.sells_plugin)
 */
public enum WorthProvider {

    /**
     * Each name is passed as it stands to isPluginEnabled, so it must match the plugin's
     * registered name in spelling and case, as the lower-case start of "zShop" shows.
     */
    SHOPGUIPLUS("ShopGUIPlus", () -> new ShopGuiPlusWorth()),
    ESSENTIALS("Essentials", () -> new EssentialsXWorth()),
    CMI("CMI", () -> new CMIWorth()),
    BOSSSHOPPRO("BossShopPro", () -> new BossShopProWorth()),
    ECONOMYSHOPGUI("EconomyShopGUI", () -> new EconomyShopGUIWorth()),
    EXCELLENTSHOP("ExcellentShop", () -> new ExcellentShopWorth()),
    ONESTOPSHOP("OneStopShop", () -> new OneStopShopWorth()),
    ROYALEECONOMY("RoyaleEconomy", () -> new RoyaleEconomyWorth()),
    ZSHOP("zShop", () -> new ZShopWorth()),
    DELUXEBAZAAR("DeluxeBazaar", () -> new DeluxeBazaarWorth()),
    /* Prices of the custom-worth-provider section of config.yml */
    CUSTOM(null, () -> new CustomWorth());

    /**
     * Null marks a provider that needs no plugin; CUSTOM is the only constant that uses it.
     */
    private final String pluginName;
    private final Supplier<SellService> serviceFactory;

    WorthProvider(String pluginName, Supplier<SellService> serviceFactory) {
        this.pluginName = pluginName;
        this.serviceFactory = serviceFactory;
    }

    /**
     * @return The providers whose plugin is enabled
     */
    public static List<WorthProvider> getAvailableProviders() {
        // The null check comes first, so CUSTOM is kept without the plugin manager ever being
        // asked about a null name.
        return Arrays.stream(values())
                .filter(provider -> provider.pluginName == null || Bukkit.getPluginManager().isPluginEnabled(provider.pluginName))
                .collect(Collectors.toList());
    }

    /**
     * Every supplier here calls a constructor, so each call returns a new service instance; a
     * caller that needs one shared instance has to keep it.
     */
    public SellService getService() {
        return serviceFactory.get();
    }
}
