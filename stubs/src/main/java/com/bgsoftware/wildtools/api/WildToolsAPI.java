// Stand-in for WildTools' API (no registry serves it).
package com.bgsoftware.wildtools.api;

import com.bgsoftware.wildtools.WildToolsPlugin;
import org.bukkit.Bukkit;

public class WildToolsAPI {
    public static WildToolsPlugin getWildTools() { return (WildToolsPlugin) Bukkit.getPluginManager().getPlugin("WildTools"); }
}
