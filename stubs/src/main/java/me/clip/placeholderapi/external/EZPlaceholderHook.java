// Stand-in for PlaceholderAPI's old EZPlaceholderHook (no registry serves it): the members the project's code calls.
package me.clip.placeholderapi.external;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public abstract class EZPlaceholderHook {
    private final String identifier;

    public EZPlaceholderHook(Plugin plugin, String identifier) {
        this.identifier = identifier;
    }

    public boolean hook() {
        if (!Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) return false;
        return PlaceholderAPI.registerPlaceholderHook(identifier, this);
    }

    public abstract String onPlaceholderRequest(Player player, String identifier);
}
