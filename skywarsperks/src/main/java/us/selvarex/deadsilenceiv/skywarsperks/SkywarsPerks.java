/*
 * Starts the plugin and holds its shared state. On enable it first requires a Vault economy
 * provider and disables itself if there is none. It then checks for updates, writes the default
 * config and builds the managers, opening a MySQL pool first when the config asks for it. Only if
 * that succeeds does it register metrics, the swp command and the event listeners, and load data
 * and a skill selector for players already online. Other classes reach the managers through the
 * static instance and the getters, which hold whatever the last loadManagers call built and are
 * null before it runs. reload closes the pool, unregisters every listener and repeats the same
 * build sequence.
 */
package us.selvarex.deadsilenceiv.skywarsperks;

import com.zaxxer.hikari.HikariDataSource;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import us.selvarex.deadsilenceiv.skywarsperks.commands.MainCmd;
import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;
import us.selvarex.deadsilenceiv.skywarsperks.gui.SkillSelector;
import us.selvarex.deadsilenceiv.skywarsperks.listeners.InventoryListeners;
import us.selvarex.deadsilenceiv.skywarsperks.listeners.PlayerListeners;
import us.selvarex.deadsilenceiv.skywarsperks.listeners.bow.AnnoyOMite;
import us.selvarex.deadsilenceiv.skywarsperks.listeners.bow.ArrowRecovery;
import us.selvarex.deadsilenceiv.skywarsperks.listeners.bow.BlazingArrows;
import us.selvarex.deadsilenceiv.skywarsperks.listeners.bow.TripleArrows;
import us.selvarex.deadsilenceiv.skywarsperks.listeners.player.EnderProof;
import us.selvarex.deadsilenceiv.skywarsperks.listeners.player.Juggernaut;
import us.selvarex.deadsilenceiv.skywarsperks.listeners.player.LuckyCharm;
import us.selvarex.deadsilenceiv.skywarsperks.listeners.player.Notoriety;
import us.selvarex.deadsilenceiv.skywarsperks.listeners.player.Revenge;
import us.selvarex.deadsilenceiv.skywarsperks.listeners.world.Bridger;
import us.selvarex.deadsilenceiv.skywarsperks.managers.player.PlayerDataManager;
import us.selvarex.deadsilenceiv.skywarsperks.managers.plugin.ConfigManager;
import us.selvarex.deadsilenceiv.skywarsperks.managers.plugin.SkillSelectorManager;
import us.selvarex.deadsilenceiv.skywarsperks.managers.plugin.SkillsManager;
import us.selvarex.deadsilenceiv.skywarsperks.managers.plugin.yml.ConfigFileManager;
import us.selvarex.deadsilenceiv.skywarsperks.managers.plugin.yml.SkillsFileManager;
import us.selvarex.deadsilenceiv.skywarsperks.managers.plugin.yml.WorldDataFileManager;
import us.selvarex.deadsilenceiv.skywarsperks.setup.MysqlSetup;
import us.selvarex.deadsilenceiv.skywarsperks.util.Metrics;
import us.selvarex.deadsilenceiv.skywarsperks.util.UpdateChecker;

public class SkywarsPerks extends JavaPlugin {
	/**
	 * Set first in onEnable so that classes built later, such as MainCmd, can fetch the managers
	 * through getInstance; it is null until then.
	 */
	private static SkywarsPerks instance;

	private ConfigFileManager configFileManager;
	private ConfigManager configManager;
    private WorldDataFileManager worldDataFileManager;
    private PlayerDataManager playerDataManager;
    private SkillsFileManager skillsFileManager;
	private SkillsManager skillsManager;
	private SkillSelectorManager skillSelectorManager;
	private MysqlSetup mysqlSetup;
	private HikariDataSource hikari;
	
	private static final Logger log = Logger.getLogger("Minecraft");
	/**
	 * Vault economy provider, filled in by setupEconomy and null until a provider is found.
	 */
	public Economy econ = null;

	/**
	 * Holds '&' colour codes, which are translated only when a message is sent.
	 */
	private static String prefix = "&8[&6SkyWarsPerks&8]";

	@Override
	public void onEnable() {
		// Must come before loadManagers and loadCommands, because MainCmd reads getInstance in its
		// field initialisers.
		instance = this;

		// Vault is checked before anything else, so without a provider no config, manager or
		// listener is set up.
		if (!setupEconomy()) {
			log.severe(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
			getServer().getPluginManager().disablePlugin(this);
			return;
		}

		checkUpdates();
		setupConfigs();
		// If MySQL is enabled but no pool was obtained, loadManagers returns false. The plugin
		// then stays enabled with no metrics, command executor or listeners, and prints no success
		// message.
		if (loadManagers()) {
			setupMetrics();
			loadCommands();
			loadListeners();
			// Players already online fire no join event, so their data and selectors are created
			// here.
			for (Player p : getServer().getOnlinePlayers()){
				playerDataManager.loadPlayerData(p.getUniqueId());
				skillSelectorManager.addSelector(p, new SkillSelector(p));
			}
			sendMessage(getServer().getConsoleSender(), "&aLoaded correctly&6!");
		}
	}

	/**
	 * Any exception from the update check is printed and swallowed so it cannot stop startup.
	 */
	private void checkUpdates(){
		UpdateChecker checker = new UpdateChecker(this, 38215);
		try {
			if (checker.checkForUpdates()) {
				sendMessage(getServer().getConsoleSender(), "&7There is a &e&lNEW VERSION &7of SkywarsPerks please download it at&6: &7"+checker.getResourceURL());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setupConfigs(){
		// saveDefaultConfig writes the bundled config.yml only when no file exists yet, so an
		// edited config is kept.
		saveDefaultConfig();
	}

	private void setupMetrics(){
		Metrics metrics = new Metrics(this);
		// One pie slice per SkillType, keyed by the lower-cased enum name and valued by the number
		// of players with that skill. The lambda runs when Metrics collects data, not here.
		metrics.addCustomChart(new Metrics.AdvancedPie("most_famous_perks", () ->{
			Map<String, Integer> valueMap = new HashMap<>();
			for(SkillType type : SkillType.values()){
				valueMap.put(type.toString().toLowerCase(), PlayerDataManager.getPlayersWithSkill(type));
			}
			return valueMap;
		}));
	}

	/**
	 * Order matters: ConfigManager needs the ConfigFileManager and SkillsManager needs the
	 * SkillsFileManager. The MySQL step runs before the other managers are built, so a failed
	 * connection returns early.
	 */
	private boolean loadManagers(){
		configFileManager = new ConfigFileManager();
		configManager = new ConfigManager(configFileManager);
		if (configManager.isMysqlEnabled()){
			setupMysql();
			// A null pool means connect gave nothing back; returning false leaves the remaining
			// manager fields as they were.
			if (hikari == null)
				return false;
		}
		worldDataFileManager = new WorldDataFileManager();
		skillsFileManager = new SkillsFileManager();
		skillsManager = new SkillsManager(skillsFileManager);
		playerDataManager = new PlayerDataManager();
		skillSelectorManager = new SkillSelectorManager();
		return true;
	}

	private void setupMysql(){
		mysqlSetup = new MysqlSetup();
		hikari = mysqlSetup.connect();
	}

	/**
	 * Every listener registered here is removed by HandlerList.unregisterAll in reload, so calling
	 * this again there does not stack duplicates.
	 */
	private void loadListeners(){
		getServer().getPluginManager().registerEvents(new PlayerListeners(), this);
		getServer().getPluginManager().registerEvents(new InventoryListeners(), this);
		getServer().getPluginManager().registerEvents(new TripleArrows(), this);
		getServer().getPluginManager().registerEvents(new ArrowRecovery(), this);
		getServer().getPluginManager().registerEvents(new BlazingArrows(), this);
		getServer().getPluginManager().registerEvents(new AnnoyOMite(), this);
		getServer().getPluginManager().registerEvents(new Bridger(), this);
		getServer().getPluginManager().registerEvents(new EnderProof(), this);
		getServer().getPluginManager().registerEvents(new Juggernaut(), this);
		getServer().getPluginManager().registerEvents(new Notoriety(), this);
		getServer().getPluginManager().registerEvents(new LuckyCharm(), this);
		getServer().getPluginManager().registerEvents(new Revenge(), this);
	}

	private void loadCommands(){
		// getCommand finds "swp" only if it is declared in the plugin's plugin.yml.
		getCommand("swp").setExecutor(new MainCmd());
	}

	/**
	 * True only when Vault is loaded, an Economy service is registered and its provider is
	 * non-null. For example, Vault installed without an economy plugin gives a null rsp and false.
	 */
	private boolean setupEconomy() {
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		econ = rsp.getProvider();
		return econ != null;
	}

    /**
     * Prepends the prefix and a space, then translates '&' codes. For example, "&aHi" is shown as
     * "[SkyWarsPerks] Hi" in colour.
     */
    public static void sendMessage(CommandSender sender, String message) {
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getPrefix() + " " + message));
    }

    /**
     * Same as the two-argument form, but passing false sends the message with no prefix, as the
     * help lines do.
     */
    public static void sendMessage(CommandSender sender, String message, boolean prefix){
		String pref = prefix ? getPrefix() + " " : "";
		sender.sendMessage(org.bukkit.ChatColor.translateAlternateColorCodes('&', pref + message));
	}
	
	/**
	 * Mirrors onEnable without the Vault and update checks. reloadConfig re-reads config.yml from
	 * disk, and the old pool is closed before loadManagers may open a new one.
	 */
	public void reload(){
		reloadConfig();
		if (hikari != null)
			hikari.close();
		// Without this, every reload would add another copy of each listener.
		HandlerList.unregisterAll(this);
		setupConfigs();
		if (loadManagers()) {
			setupMetrics();
			loadCommands();
			loadListeners();
			// The managers are new instances after loadManagers, so data and selectors are rebuilt
			// for everyone online.
			for (Player p : getServer().getOnlinePlayers()){
				playerDataManager.loadPlayerData(p.getUniqueId());
				skillSelectorManager.addSelector(p, new SkillSelector(p));
			}
		}
	}
	
    public static SkywarsPerks getInstance() {
        return instance;
    }

	public ConfigFileManager getConfigFileManager() {
		return configFileManager;
	}

	public ConfigManager getConfigManager() {
		return configManager;
	}

	public WorldDataFileManager getWorldDataFileManager() {
		return worldDataFileManager;
	}

	public PlayerDataManager getPlayerDataManager() {
		return playerDataManager;
	}

	public SkillsFileManager getSkillsFileManager() {
		return skillsFileManager;
	}

	public SkillsManager getSkillsManager() {
		return skillsManager;
	}

	public SkillSelectorManager getSkillSelectorManager() {
		return skillSelectorManager;
	}

	public MysqlSetup getMysqlSetup() {
		return mysqlSetup;
	}

	public HikariDataSource getHikari() {
		return hikari;
	}

	public Economy getEcon() {
		return econ;
	}

	public static String getPrefix() {
		return prefix;
	}
}
