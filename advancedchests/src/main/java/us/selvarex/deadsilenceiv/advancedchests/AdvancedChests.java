/*
 * Exposes the plugin's public surface to other plugins: its configuration, chest and task
 * managers, a registry of chest types looked up by name, and whether ProtocolLib was found on the
 * server.
 */
package us.selvarex.deadsilenceiv.advancedchests;

import org.bukkit.plugin.Plugin;

import us.selvarex.deadsilenceiv.advancedchests.chest.ChestType;
import us.selvarex.deadsilenceiv.advancedchests.managers.ChestsManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.TaskManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.IConfiguration;

public interface AdvancedChests extends Plugin {

    IConfiguration getConfiguration();

    ChestsManager getChestsManager();

    TaskManager getTaskManager();

    ChestType getType(String name);

    void registerType(ChestType type);

    boolean isProtocolLibAvailable();
}
