/*
 * Boots the plugin. On enable it writes the default config on first run, opens the optional MySQL
 * connection and makes sure the CubeCore stats table exists, detects the chat, placeholder and
 * leaderboard plugins, then registers the commands and listeners that read the public fields set
 * here. Those fields are shared state: the command classes read and rewrite them on reload, and
 * features turned off in config leave their fields null. createScoreboard rebuilds the sidebar
 * scoreboard each time it is called, and onDisable closes the database connection opened during
 * enable.
 */
package us.selvarex.deadsilenceiv.cubecore;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

import us.selvarex.deadsilenceiv.cubecore.data.BlockDataStore;
import us.selvarex.deadsilenceiv.cubecore.command.CubeCoreCommand;
import us.selvarex.deadsilenceiv.cubecore.command.SquadCommand;
import us.selvarex.deadsilenceiv.cubecore.hooks.CubeCorePlaceholderHook;
import us.selvarex.deadsilenceiv.cubecore.hooks.PlaceholderRegistrar;
import us.selvarex.deadsilenceiv.cubecore.listeners.ChatFormatListener;
import us.selvarex.deadsilenceiv.cubecore.listeners.DeathStatsListener;
import us.selvarex.deadsilenceiv.cubecore.listeners.EnderPearlListener;
import us.selvarex.deadsilenceiv.cubecore.listeners.KitListener;
import us.selvarex.deadsilenceiv.cubecore.listeners.ScoreboardListener;
import us.selvarex.deadsilenceiv.cubecore.listeners.SquadListener;
import us.selvarex.deadsilenceiv.cubecore.leaderboard.DatabaseConnection;
import us.selvarex.deadsilenceiv.cubecore.leaderboard.DeathsBoard;
import us.selvarex.deadsilenceiv.cubecore.leaderboard.KillsBoard;
import us.selvarex.deadsilenceiv.cubecore.leaderboard.ScoreBoard;
import us.selvarex.deadsilenceiv.cubecore.squad.SquadManager;

public class CubeCore extends JavaPlugin{
	
	/**
	 * Set only when chat.prefix is on; read by the reload command and handed to ChatFormatListener
	 * at startup.
	 */
	public boolean permissionsExDetected = false;
	public boolean essentialsDetected = false;
	/**
	 * Assigned only inside the MySQL branch of onEnable.
	 */
	private static CubeCore instance;
	/**
	 * Null unless MySQL is enabled and a DatabaseConnection was built; onDisable closes it.
	 */
	public Connection connection;
	/**
	 * Replaced by every createScoreboard call, so it holds the most recently built board.
	 */
	public Scoreboard scoreboard;
	public BlockDataStore blockDataStore;
	/**
	 * Null unless squads.enabled was true at startup.
	 */
	public SquadManager squadManager;
	public DatabaseConnection database;
	/**
	 * Boxed, so it stays null when PlaceholderAPI is not enabled; otherwise it holds the result of
	 * hook().
	 */
	public Boolean placeholderHooked;
	/**
	 * Null unless MVdWPlaceholderAPI was enabled at startup.
	 */
	public PlaceholderRegistrar mvdwHook;
	
	public void onEnable() {
		// The file check runs before any config read, so a first start writes the defaults to disk
		// and the reads below find every key.
		File config = new File(getDataFolder() + File.separator + "config.yml");
		if(!config.exists()) {
			this.getConfig().options().copyDefaults(true);
			this.saveConfig();
		}
		if(this.getConfig().getBoolean("mysql.enabled") == true) {
			// An empty password is passed on as a literal empty string; otherwise the configured
			// value is passed as it is, with the other connection settings read straight from the
			// mysql section.
			if(this.getConfig().getString("mysql.password").isEmpty()) {
				database = new DatabaseConnection(this.getConfig().getString("mysql.user"), "", this.getConfig().getString("mysql.host"), this.getConfig().getString("mysql.database"), this.getConfig().getInt("mysql.port"), this);
			}else {
				database = new DatabaseConnection(this.getConfig().getString("mysql.user"), this.getConfig().getString("mysql.password"), this.getConfig().getString("mysql.host"), this.getConfig().getString("mysql.database"), this.getConfig().getInt("mysql.port"), this);
			}
			instance = this;
			if(database != null) {
	            // The table is created with IF NOT EXISTS on each enable, so restarts keep the
	            // existing kills, deaths and score rows; an SQL failure is only printed and
	            // startup goes on.
	            connection = database.getConnection();
	            try {
	                PreparedStatement statement = connection.prepareStatement(
	                        "CREATE TABLE IF NOT EXISTS CubeCore(" +
	                                "id INT AUTO_INCREMENT," +
	                                "uuid varchar(50) NOT NULL," +
	                                "kills INT NOT NULL, " +
	                                "deaths INT NOT NULL, " +
	                                "score INT NOT NULL," +
	                                "name varchar(50)," +
	                                "PRIMARY KEY (id))");
	                statement.execute();
	                statement.close();
	            } catch (SQLException e) {
	                e.printStackTrace();
	            }
	        }
		}
		
		// Both plugin checks happen only with chat.prefix on; with it off the two flags keep their
		// false defaults.
		if(this.getConfig().getBoolean("chat.prefix") == true) {
			if(this.getServer().getPluginManager().getPlugin("PermissionsEx") == null) {
				permissionsExDetected = false;
			}else {
				this.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "[CubeCore] &3Permissionsex Detected!"));
				permissionsExDetected = true;
			}
			
			if(this.getServer().getPluginManager().getPlugin("Essentials") == null) {
				essentialsDetected = false;
			}else {
				this.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "[CubeCore] &eEssentials Detected!"));
				essentialsDetected = true;
			}
		}
		if(this.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
			// Assigned only when PlaceholderAPI is enabled, after which the detection message is
			// logged.
			this.placeholderHooked = new CubeCorePlaceholderHook(this).hook();
			this.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "[CubeCore] &aPlaceHolderAPI Detected!"));
		}
		if(this.getServer().getPluginManager().isPluginEnabled("MVdWPlaceholderAPI")) {
			this.mvdwHook = new PlaceholderRegistrar(this);
			this.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "[CubeCore] &aMVdWPlaceholderAPI Detected!"));
		}
		if(this.getServer().getPluginManager().getPlugin("LeaderHeads") != null) {
			// The three boards are built and then dropped, so any effect they have comes from
			// their constructors.
			@SuppressWarnings("unused")
			KillsBoard kills = new KillsBoard(this);
			@SuppressWarnings("unused")
			DeathsBoard deaths = new DeathsBoard(this);
			@SuppressWarnings("unused")
			ScoreBoard score = new ScoreBoard(this);
			this.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "[CubeCore] &cLeaderHeads Detected!"));
		}
		this.blockDataStore = new BlockDataStore(this);
		this.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "[CubeCore] &bDeveloped by SampleDev"));
		// One executor instance serves both command names, so /cbc and /cubecore behave the same.
		CubeCoreCommand ex = new CubeCoreCommand(this);
		this.getCommand("cbc").setExecutor(ex);
		this.getCommand("cubecore").setExecutor(ex);
		this.getServer().getPluginManager().registerEvents(new KitListener(this), this);
		// The detection flags are passed as values, so this listener keeps what they were at this
		// point even if a reload changes the plugin fields later.
		this.getServer().getPluginManager().registerEvents(new ChatFormatListener(this, permissionsExDetected, essentialsDetected), this);
		this.getServer().getPluginManager().registerEvents(new DeathStatsListener(this), this);
		// The scoreboard listener is registered only if the option is on at startup; turning it on
		// later by reload does not register it.
		if(this.getConfig().getBoolean("scoreboard.enabled") == true) {
			this.getServer().getPluginManager().registerEvents(new ScoreboardListener(this), this);
		}
		this.getServer().getPluginManager().registerEvents(new EnderPearlListener(this), this);
		// /squad always gets an executor, which checks squads.enabled on every call, while the
		// manager and listener below exist only when the option was true here.
		this.getCommand("squad").setExecutor(new SquadCommand(this));
		if(this.getConfig().getBoolean("squads.enabled") == true) {
			this.squadManager = new SquadManager(this);
			this.getServer().getPluginManager().registerEvents(new SquadListener(this), this);
		}
	}
	
	/**
	 * Each call builds a fresh board with one sidebar objective named stats, titled with the
	 * colour-translated scoreboard.1 text; the dummy criterion means its scores change only when
	 * code sets them. Callers then fill in the lines and give plugin.scoreboard to players.
	 */
	public void createScoreboard() {
        ScoreboardManager manager = Bukkit.getScoreboardManager();
        this.scoreboard = manager.getNewScoreboard();

        final Objective objective = this.scoreboard.registerNewObjective("stats", "dummy");

        objective.setDisplayName(ChatColor.translateAlternateColorCodes('&'
        		                 , this.getConfig().getString("scoreboard.1") ));
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
	}
	
	public void onDisable() {
		// The connection is null when MySQL was disabled or no DatabaseConnection was made, so the
		// null check keeps shutdown from failing.
		if(connection != null) {
			try {
				connection.close();
			}catch (SQLException e){
				e.printStackTrace();
			}
		}
	}
}
