// Stand-in for the Bukkit API (no registry serves it): a plugin's main class, set up by the stand-in server's loader.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private boolean enabled;
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private File file;
    private ClassLoader classLoader;
    private String resourcePrefix = "";
    private FileConfiguration newConfig;
    private File configFile;
    private Logger logger;

    /** Called by the stand-in server's loader right after the plugin's constructor. */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, File file, ClassLoader classLoader, String resourcePrefix) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.file = file;
        this.classLoader = classLoader;
        this.resourcePrefix = resourcePrefix;
        this.configFile = new File(dataFolder, "config.yml");
        // A plain logger named after the plugin; Bukkit's plugin logger also prefixes each message
        // with the plugin's name.
        this.logger = Logger.getLogger(description.getName());
    }

    public final File getDataFolder() { return dataFolder; }
    public final PluginDescriptionFile getDescription() { return description; }
    public final Server getServer() { return server; }
    public final boolean isEnabled() { return enabled; }
    public final String getName() { return description.getName(); }
    public Logger getLogger() { return logger; }

    public final void setEnabled(boolean value) {
        if (enabled == value) return;
        enabled = value;
        if (enabled) onEnable(); else onDisable();
    }

    public FileConfiguration getConfig() {
        if (newConfig == null) reloadConfig();
        return newConfig;
    }

    public void reloadConfig() {
        newConfig = YamlConfiguration.loadConfiguration(configFile);
        InputStream defaults = getResource("config.yml");
        if (defaults != null) newConfig.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save config to " + configFile, e);
        }
    }

    public void saveDefaultConfig() {
        if (!configFile.exists()) saveResource("config.yml", false);
    }

    public void saveResource(String resourcePath, boolean replace) {
        resourcePath = resourcePath.replace('\\', '/');
        InputStream in = getResource(resourcePath);
        if (in == null) throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found in " + file);
        File outFile = new File(dataFolder, resourcePath);
        try (in) {
            outFile.getParentFile().mkdirs();
            // An existing file with replace false is skipped silently here; Bukkit logs a warning
            // that it already exists.
            if (!outFile.exists() || replace) Files.copy(in, outFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + outFile.getName() + " to " + outFile, e);
        }
    }

    public InputStream getResource(String filename) {
        try {
            URL url = classLoader.getResource(resourcePrefix + filename);
            if (url == null) return null;
            java.net.URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    public PluginCommand getCommand(String name) {
        // Only the exact name is tried here; Bukkit lowercases it and, failing that, also tries
        // the plugin-name-prefixed command.
        PluginCommand command = server.getPluginCommand(name);
        return command != null && command.getPlugin() == this ? command : null;
    }

    public void onLoad() { }
    public void onEnable() { }
    public void onDisable() { }
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) { return null; }

    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        // Returns the first loaded plugin that is an instance of the class; Bukkit instead finds
        // the plugin through the class's own plugin class loader.
        for (Plugin plugin : org.bukkit.Bukkit.getPluginManager().getPlugins()) if (clazz.isInstance(plugin)) return clazz.cast(plugin);
        throw new IllegalStateException(clazz + " is not a loaded plugin");
    }

    public String toString() { return description.getFullName(); }
}
