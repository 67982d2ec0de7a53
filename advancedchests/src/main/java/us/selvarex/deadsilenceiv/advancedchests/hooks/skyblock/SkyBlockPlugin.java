/*
 * Lists the four supported skyblock plugins with the names they are looked up by. Each one is
 * hooked only when the server's plugin manager has a plugin registered under that name. Hooking
 * consists of constructing the matching handler from the skyblock listeners package.
 */
package us.selvarex.deadsilenceiv.advancedchests.hooks.skyblock;

import org.bukkit.Bukkit;

import us.selvarex.deadsilenceiv.advancedchests.hooks.SoftDependency;
import us.selvarex.deadsilenceiv.advancedchests.listeners.skyblock.BentoBoxHandler;
import us.selvarex.deadsilenceiv.advancedchests.listeners.skyblock.FabledHandler;
import us.selvarex.deadsilenceiv.advancedchests.listeners.skyblock.IridiumHandler;
import us.selvarex.deadsilenceiv.advancedchests.listeners.skyblock.SuperiorHandler;

public enum SkyBlockPlugin implements SoftDependency {

    SUPERIOR_SKYBLOCK("SuperiorSkyblock2"),
    IRIDIUM_SKYBLOCK("IridiumSkyblock"),
    BENTOBOX_SKYBLOCK("BentoBox"),
    FABLED_SKYBLOCK("FabledSkyblock");

    final private String pluginName;

    @Override
    public final void hook() {

        // When the named plugin is absent, the method returns early and no handler is created.
        if (Bukkit.getPluginManager().getPlugin(getPluginName()) == null)
            return;

        // Each of the four constants has its own branch, so every present plugin gets exactly one
        // handler. The created handler is not kept by this enum.
        if (this == SkyBlockPlugin.FABLED_SKYBLOCK)
                new FabledHandler();
        else if (this == SkyBlockPlugin.IRIDIUM_SKYBLOCK)
                new IridiumHandler();
        else if (this == SkyBlockPlugin.BENTOBOX_SKYBLOCK)
                new BentoBoxHandler();
        else if (this == SkyBlockPlugin.SUPERIOR_SKYBLOCK)
                new SuperiorHandler();

    }

    SkyBlockPlugin(String pluginName) {
        this.pluginName = pluginName;
    }

    public final String getPluginName() {
        return pluginName;
    }
}
