/*
 * Pairs each supported hologram plugin with a factory that builds a ChestTitle for a chest and its
 * lines. getAvailableProviders keeps only the providers whose plugin the Bukkit plugin manager
 * reports as enabled, and getTitle runs the chosen provider's factory.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.title.ChestTitle;
import us.selvarex.deadsilenceiv.advancedchests.chest.title.compatibility.CMITitle;

/**
 * Plugins that can show the chest holograms (options.enhancement.holograms_plugin)
 */
public enum HologramProvider {

    /**
     * The name must match the plugin's registered name exactly, because it is what isPluginEnabled
     * is asked about.
     */
    CMI("CMI", (chest, lines) -> new CMITitle(chest, lines));

    private final String pluginName;
    private final BiFunction<AdvancedChest<?, ?>, List<String>, ChestTitle> titleFactory;

    HologramProvider(String pluginName, BiFunction<AdvancedChest<?, ?>, List<String>, ChestTitle> titleFactory) {
        this.pluginName = pluginName;
        this.titleFactory = titleFactory;
    }

    /**
     * @return The providers whose plugin is enabled
     */
    public static List<HologramProvider> getAvailableProviders() {
        return Arrays.stream(values()).filter(provider -> Bukkit.getPluginManager().isPluginEnabled(provider.pluginName))
                .collect(Collectors.toList());
    }

    /**
     * For CMI each call builds a new CMITitle; nothing is cached per chest.
     */
    public ChestTitle getTitle(AdvancedChest<?, ?> chest, List<String> lines) {
        return titleFactory.apply(chest, lines);
    }
}
