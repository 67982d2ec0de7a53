/*
 * Plugin entry point: on enable it looks up a Vault economy and stops there, disabling itself, if
 * none is found. Only with an economy does it create the world and level data and keep the level
 * YAML in leveldata for the perk pages. It then binds the swp command and registers the four
 * listeners. Without an economy, worlddata, levelinstance and leveldata stay null and no listener
 * is registered.
 */
package us.selvarex.deadsilenceiv;

import java.util.HashMap;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import us.selvarex.deadsilenceiv.Commands.Main;
import us.selvarex.deadsilenceiv.Data.LevelData;
import us.selvarex.deadsilenceiv.Data.WorldData;
import us.selvarex.deadsilenceiv.GUI.PerkGUI;
import us.selvarex.deadsilenceiv.Listeners.BlockListeners;
import us.selvarex.deadsilenceiv.Listeners.DeathPlayerListeners;
import us.selvarex.deadsilenceiv.Listeners.GUIListener;
import us.selvarex.deadsilenceiv.Listeners.PlayerListener;
import us.selvarex.deadsilenceiv.skywarsperks.util.RandomUtils;

public class SkywarsPerks extends JavaPlugin {

    public Economy econ;
    public WorldData worlddata;
    public LevelData levelinstance;
    public YamlConfiguration leveldata;
    /**
     * Holds PerkGUI pages for each player under a string key.
     */
    public HashMap<Player, HashMap<String, PerkGUI>> PlayersGUI = new HashMap<>();

    @Override
    public void onEnable() {
        // First, so that the data folder exists for the data files
        saveDefaultConfig();
        // Returning right after disablePlugin keeps every later step, commands and listeners
        // included, from running without an economy.
        if (!setupEconomy()) {
            getLogger().severe("Disabled due to no Vault dependency found!");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        worlddata = new WorldData(this);
        levelinstance = new LevelData(this);
        // Must come after the LevelData construction, since it reads that object's configuration;
        // the perk pages take costs and chances from this field.
        leveldata = levelinstance.getconf();
        getCommand("swp").setExecutor(new Main(this));
        getServer().getPluginManager().registerEvents(new GUIListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
        getServer().getPluginManager().registerEvents(new BlockListeners(this), this);
        getServer().getPluginManager().registerEvents(new DeathPlayerListeners(this), this);
    }

    /**
     * Gives false when the Vault plugin is absent, when no Economy service is registered, or when
     * the registration yields no provider.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null)
            return false;
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null)
            return false;
        econ = rsp.getProvider();
        return econ != null;
    }

    /**
     * Delegates to RandomUtils, so 25 gives true about a quarter of the time.
     */
    public static boolean percentChance(double percent) {
        return RandomUtils.percentChance(percent);
    }
}
