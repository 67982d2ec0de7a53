// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.TabExecutor;

public interface Plugin extends TabExecutor {
    File getDataFolder();
    PluginDescriptionFile getDescription();
    Server getServer();
    boolean isEnabled();
    void onDisable();
    void onEnable();
    Logger getLogger();
    String getName();
}
