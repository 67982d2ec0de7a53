/*
 * Plugin entry point that builds every manager, service, listener, command and hook in start and
 * tears them down in stop, keeping the single instance that other code reaches through
 * getInstance. start first probes optional plugins (Vault economy, ProtocolLib, NBTAPI,
 * UltraEconomy, Insights) and reads the server hopper amount. It then creates the configuration,
 * registers the normal chest type, loads the chest files, creates the managers and registers
 * listeners and commands, loading stored chests last. stop stops tasks, closes open inventories,
 * then saves and unloads every chest. reloadPlugin runs stop and start in turn, unregistering
 * listeners in between so none is registered twice.
 */
package us.selvarex.deadsilenceiv.advancedchests;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bgsoftware.wildtools.api.WildToolsAPI;
import com.cryptomorin.xseries.XMaterial;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.ChestType;
import us.selvarex.deadsilenceiv.advancedchests.chest.ContainerType;
import us.selvarex.deadsilenceiv.advancedchests.chest.NormalChestType;
import us.selvarex.deadsilenceiv.advancedchests.commands.CShopCmd;
import us.selvarex.deadsilenceiv.advancedchests.commands.MainCmd;
import us.selvarex.deadsilenceiv.advancedchests.commands.completers.MainCompleter;
import us.selvarex.deadsilenceiv.advancedchests.hooks.skyblock.SkyBlockPlugin;
import us.selvarex.deadsilenceiv.advancedchests.hooks.wildtools.compatibility.WildToolsProvider;
import us.selvarex.deadsilenceiv.advancedchests.listeners.AreaShopHandler;
import us.selvarex.deadsilenceiv.advancedchests.listeners.BlockInteraction;
import us.selvarex.deadsilenceiv.advancedchests.listeners.ChunkHandler;
import us.selvarex.deadsilenceiv.advancedchests.listeners.CraftingHandler;
import us.selvarex.deadsilenceiv.advancedchests.listeners.HopperHandler;
import us.selvarex.deadsilenceiv.advancedchests.listeners.IVisualizerHandler;
import us.selvarex.deadsilenceiv.advancedchests.listeners.InventoryInteraction;
import us.selvarex.deadsilenceiv.advancedchests.listeners.MultiverseCoreHandler;
import us.selvarex.deadsilenceiv.advancedchests.listeners.PlayerHandler;
import us.selvarex.deadsilenceiv.advancedchests.listeners.ProfileHandler;
import us.selvarex.deadsilenceiv.advancedchests.listeners.QuickShopHandler;
import us.selvarex.deadsilenceiv.advancedchests.listeners.SlimeFunHandler;
import us.selvarex.deadsilenceiv.advancedchests.listeners.TransportPipesHandler;
import us.selvarex.deadsilenceiv.advancedchests.listeners.WildToolsHandler;
import us.selvarex.deadsilenceiv.advancedchests.managers.BackupManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.ChestStorage;
import us.selvarex.deadsilenceiv.advancedchests.managers.ChestsHandler;
import us.selvarex.deadsilenceiv.advancedchests.managers.ChestsManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.DataHandler;
import us.selvarex.deadsilenceiv.advancedchests.managers.DataManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.InventoryHandler;
import us.selvarex.deadsilenceiv.advancedchests.managers.InventoryManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.LanguagesManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.ProfileManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.TaskHandler;
import us.selvarex.deadsilenceiv.advancedchests.managers.TaskManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.ChestsConfigFolder;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.ChestsYamlStorage;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.search.ChestBrowser;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.ChestSeller;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.ChestSellerService;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.smelter.ChestSmelter;

/**
 * Main class of the plugin: creates and joins the managers, services, listeners and commands
 */
public class AdvancedChestsPlugin extends JavaPlugin implements AdvancedChests {

    /**
     * The '&' colour codes are turned into real colours only when sendMessage translates the whole
     * line.
     */
    private static final String PREFIX = "&8[&e&lAdvanced&6&lChests&8] ";

    /**
     * Set in onEnable, so getInstance returns null before the server enables the plugin.
     */
    private static AdvancedChestsPlugin instance;

    /**
     * Chest types keyed by their getName; registering a second type with the same name replaces
     * the first.
     */
    private final Map<String, ChestType> types = new HashMap<>();
    /**
     * Warnings gathered since the last start; reloadPlugin clears them before starting again.
     */
    private final List<String> warnings = new ArrayList<>();

    private Configuration configuration;
    private LanguagesManager languagesManager;
    private ChestsConfigFolder chestsConfigFolder;
    private DataManager dataManager;
    private ChestsManager chestsManager;
    private InventoryManager inventoryManager;
    private TaskManager taskManager;
    private ProfileManager profileManager;
    private BackupManager backupManager;
    private ChestSmelter chestSmelter;
    private ChestSeller chestSeller;
    private ChestBrowser chestBrowser;

    private Economy econ;
    /**
     * Recomputed on each start from whether the named plugin is loaded.
     */
    private boolean protocolLibAvailable, nbtApiAvailable, ultraEconomyAvailable;
    /**
     * Major version of Insights, or null when Insights is not installed.
     */
    private Integer insightsVersion;
    private int hopperAmount;

    @Override
    public void onEnable() {
        // Assigned before start so that any code run from start, such as button constructors, can
        // reach the plugin through getInstance.
        instance = this;
        start();
        // Done here and not in start, so reloadPlugin, which only calls start, does not add a
        // second WildTools provider.
        if (getServer().getPluginManager().getPlugin("WildTools") != null)
            WildToolsAPI.getWildTools().getProviders().addContainerProvider(new WildToolsProvider());
    }

    @Override
    public void onDisable() {
        stop();
    }

    /**
     * Stops the plugin and starts it again with the files as they are now
     */
    public void reloadPlugin() {
        // stop runs first, while the old managers still exist, so chests are saved before anything
        // is rebuilt.
        stop();
        // start registers every listener again, so the old ones must be removed or each event
        // would be handled twice.
        HandlerList.unregisterAll(this);
        // Re-reads config.yml from disk before the new Configuration is built.
        reloadConfig();
        ContainerType.cleanCache();
        // Clearing here means only warnings raised by the new start are kept.
        warnings.clear();
        start();
    }

    private void start() {
        PluginManager pm = getServer().getPluginManager();

        // Plugins it can use
        RegisteredServiceProvider<Economy> economyProvider;
        // econ is only assigned here, so without Vault or a registered Economy it keeps its
        // earlier value, which is null on the first start.
        if (pm.getPlugin("Vault") != null && (economyProvider = getServer().getServicesManager().getRegistration(Economy.class)) != null)
            econ = economyProvider.getProvider();
        protocolLibAvailable = pm.getPlugin("ProtocolLib") != null;
        nbtApiAvailable = pm.getPlugin("NBTAPI") != null;
        ultraEconomyAvailable = pm.getPlugin("UltraEconomy") != null;
        Plugin insights = pm.getPlugin("Insights");
        // Takes the part before the first dot, e.g. "6.2.1" gives 6; a first part that is not a
        // number makes Integer.parseInt throw NumberFormatException out of start.
        insightsVersion = insights != null ? Integer.parseInt(insights.getDescription().getVersion().split("\\.")[0]) : null;
        // Read from the Spigot config under the default world settings; 1 when the key is absent.
        hopperAmount = getServer().spigot().getConfig().getInt("world-settings.default.hopper-amount", 1);

        // Managers and services
        saveDefaultConfig();
        // Built after saveDefaultConfig has written config.yml if it was missing.
        configuration = new Configuration();
        languagesManager = new LanguagesManager();
        // Registered before the chest files and stored chests are loaded, so the normal type is
        // already in the registry by then.
        registerType(new NormalChestType());
        chestsConfigFolder = new ChestsConfigFolder(this);
        chestsConfigFolder.load();
        dataManager = new DataHandler();
        chestsManager = new ChestsHandler();
        inventoryManager = new InventoryHandler();
        taskManager = new TaskHandler();
        profileManager = new ProfileManager();
        // Players already online will not join again, as after reloadPlugin, so their profiles are
        // loaded here.
        getServer().getOnlinePlayers().forEach(profileManager::load);
        chestSmelter = new ChestSmelter();
        chestSeller = new ChestSellerService();
        chestBrowser = new ChestBrowser();

        // Listeners, with their priority listeners, and commands
        for (Listener listener : new Listener[]{new BlockInteraction(), new InventoryInteraction(), new HopperHandler(),
                new ChunkHandler(), new CraftingHandler(), new PlayerHandler(), new ProfileHandler()})
            pm.registerEvents(listener, this);
        // getCommand returns null for a name not declared in plugin.yml, so both "advancedchests"
        // and "chests" must be declared there.
        PluginCommand mainCommand = getCommand("advancedchests");
        mainCommand.setExecutor(new MainCmd());
        mainCommand.setTabCompleter(new MainCompleter());
        getCommand("chests").setExecutor(new CShopCmd());

        // Hooks of the plugins that are present
        for (SkyBlockPlugin skyBlockPlugin : SkyBlockPlugin.values())
            skyBlockPlugin.hook();
        // Each hook listener is registered only when its plugin is present, and is dropped by
        // unregisterAll on reload.
        if (pm.getPlugin("WildTools") != null) pm.registerEvents(new WildToolsHandler(), this);
        if (pm.getPlugin("Multiverse-Core") != null) pm.registerEvents(new MultiverseCoreHandler(), this);
        if (pm.getPlugin("Slimefun") != null) pm.registerEvents(new SlimeFunHandler(), this);
        if (pm.getPlugin("QuickShop") != null) pm.registerEvents(new QuickShopHandler(), this);
        if (pm.getPlugin("TransportPipes") != null) pm.registerEvents(new TransportPipesHandler(), this);
        if (pm.getPlugin("AreaShop") != null) pm.registerEvents(new AreaShopHandler(), this);
        if (pm.getPlugin("InteractionVisualizer") != null) pm.registerEvents(new IVisualizerHandler(), this);

        // Backup of the chests data, then the chests
        if (configuration.areBackupsEnabled() && getChestStorage() instanceof ChestsYamlStorage) {
            // backupManager is only assigned in this branch, so getBackupManager returns null
            // unless backups are enabled with YAML storage.
            backupManager = new BackupManager();
            // The backup is taken before chestsManager.load reads the stored chests.
            new Backup().save();
        }
        // Stored chests are loaded last, once types, managers, listeners and hooks are all in
        // place.
        chestsManager.load();
    }

    private void stop() {
        // Tasks are stopped first so none of them runs while chests are being saved.
        taskManager.stopTasks();
        // Iterates over copies, because closing an inventory can change both the manager's map and
        // the live viewer list during the loop.
        for (Inventory inventory : new ArrayList<>(inventoryManager.getInventories().keySet()))
            for (HumanEntity viewer : new ArrayList<>(inventory.getViewers()))
                viewer.closeInventory();
        for (AdvancedChest<?, ?> chest : chestsManager.getChests()) {
            // Each chest is saved before its entity is unloaded.
            chest.save();
            chest.unLoadEntity();
        }
        // Storage services stop last, after every chest has been saved.
        getChestStorage().stopServices();
    }

    public static AdvancedChestsPlugin getInstance() {
        return instance;
    }

    public static void sendMessage(CommandSender sender, String message) {
        sendMessage(sender, message, true);
    }

    public static void sendMessage(CommandSender sender, String message, boolean prefix) {
        // With prefix true, e.g. "Saved" is sent as PREFIX + "Saved" with all '&' codes turned
        // into colours.
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', (prefix ? PREFIX : "") + message));
    }

    /**
     * Tells the console about a problem; admins get the warnings when they join
     */
    public void sendWarning(String message) {
        // Stored in memory as well as printed, so it can be shown again later.
        warnings.add(message);
        sendMessage(getServer().getConsoleSender(), message);
    }

    public Collection<String> getWarnings() {
        // Returns the internal list itself, not a copy.
        return warnings;
    }

    @Override
    public void registerType(ChestType type) {
        types.put(type.getName(), type);
    }

    @Override
    public ChestType getType(String name) {
        // Returns null when no type has this name.
        return types.get(name);
    }

    @Override
    public Configuration getConfiguration() {
        return configuration;
    }

    public LanguagesManager getLanguagesManager() {
        return languagesManager;
    }

    public ChestsConfigFolder getChestsConfigFolder() {
        return chestsConfigFolder;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    @Override
    public ChestsManager getChestsManager() {
        return chestsManager;
    }

    public ChestStorage getChestStorage() {
        // Delegates to chestsManager, so it is only usable after start has created it.
        return chestsManager.getStorage();
    }

    public InventoryManager getInventoryManager() {
        return inventoryManager;
    }

    @Override
    public TaskManager getTaskManager() {
        return taskManager;
    }

    public ProfileManager getProfileManager() {
        return profileManager;
    }

    public BackupManager getBackupManager() {
        return backupManager;
    }

    public ChestSmelter getChestSmelter() {
        return chestSmelter;
    }

    public ChestSeller getChestSeller() {
        return chestSeller;
    }

    public ChestBrowser getChestBrowser() {
        return chestBrowser;
    }

    public Economy getEcon() {
        // May be null when no economy was found.
        return econ;
    }

    public int getHopperAmount() {
        return hopperAmount;
    }

    public Integer getInsightsVersion() {
        return insightsVersion;
    }

    @Override
    public boolean isProtocolLibAvailable() {
        return protocolLibAvailable;
    }

    public boolean isNbtApiAvailable() {
        return nbtApiAvailable;
    }

    public boolean isUltraEconomyAvailable() {
        return ultraEconomyAvailable;
    }

    /**
     * XMaterial.supports(13) is true from Minecraft 1.13 on, so legacy means a server older than
     * 1.13.
     */
    public boolean isLegacyVersion() {
        return !XMaterial.supports(13);
    }
}
