// Stand-in for the PlaceholderAPI plugin (no registry serves it): its presence; hooks go through PlaceholderAPI.
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin {
}
