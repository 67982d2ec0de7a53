// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public interface Server {
    String getName();
    String getVersion();
    String getBukkitVersion();
    Logger getLogger();
    Collection<? extends Player> getOnlinePlayers();
    Player getPlayer(String name);
    Player getPlayerExact(String name);
    Player getPlayer(UUID id);
    OfflinePlayer getOfflinePlayer(UUID id);
    OfflinePlayer getOfflinePlayer(String name);
    OfflinePlayer[] getOfflinePlayers();
    List<World> getWorlds();
    World getWorld(String name);
    PluginManager getPluginManager();
    BukkitScheduler getScheduler();
    ServicesManager getServicesManager();
    ScoreboardManager getScoreboardManager();
    ItemFactory getItemFactory();
    ConsoleCommandSender getConsoleSender();
    PluginCommand getPluginCommand(String name);
    Inventory createInventory(InventoryHolder owner, int size, String title);
    boolean addRecipe(Recipe recipe);
    Iterator<Recipe> recipeIterator();
    boolean isPrimaryThread();
    boolean getOnlineMode();
    org.bukkit.profile.PlayerProfile createPlayerProfile(UUID uniqueId);
    Spigot spigot();

    /**
     * Abstract in this stub, so every subclass must implement getConfig; in Spigot's API this
     * nested class is concrete, and its getConfig throws UnsupportedOperationException unless the
     * server overrides it.
     */
    abstract class Spigot {
        public abstract org.bukkit.configuration.file.YamlConfiguration getConfig();
    }
}
