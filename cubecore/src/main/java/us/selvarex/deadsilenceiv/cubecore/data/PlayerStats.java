/*
 * Tracks one player's kills, deaths and score (kills minus deaths), either in a CubeCore database
 * table or in a per-UUID YAML file under PlayerData. The mysql.enabled setting, checked again on
 * each call, picks the store. The three-argument constructor creates the player's record, seeded
 * by type. The two-argument one loads the YAML file and picks up the plugin's shared connection,
 * and the one-argument one has no player and serves getLeaderboard. addKill and addDeath read the
 * current counts, raise one of them and rewrite score, creating the record if it is missing.
 */
package us.selvarex.deadsilenceiv.cubecore.data;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import us.selvarex.deadsilenceiv.cubecore.CubeCore;
import us.selvarex.deadsilenceiv.cubecore.listeners.EnderPearlListener;

public final class PlayerStats {
	
	private final CubeCore plugin;
	private Connection connection = null;
	Player player;
	/**
	 * Seeds a new record: 1 starts it with one kill, 2 with one death and 0 with nothing. addKill
	 * and addDeath set it before creating a missing YAML file.
	 */
	private int type;
	UUID uuid;
	File playerFile;
	File dataFolder;
	/**
	 * Cached YAML for this player. The stat methods read and write it in YAML mode, so it must
	 * first be loaded by the two-argument constructor or by createYamlFile.
	 */
	YamlConfiguration yamlData;
	
	public PlayerStats(CubeCore main, Player player, int type){
		this.plugin = main;
		this.player = player;
		this.type = type;
		uuid = player.getUniqueId();
		dataFolder = new File(plugin.getDataFolder() + File.separator + "PlayerData");
		this.playerFile = new File(dataFolder.getPath() + File.separator + uuid + ".yml");
		
		if(plugin.getConfig().getBoolean("mysql.enabled")){
			createRow();
		}else{
			createYamlFile();
		}
	}
	
	/**
	 * Used to read and update stats. It loads the YAML file even in database mode, which gives an
	 * empty configuration when no file exists yet.
	 */
	public PlayerStats(CubeCore main, Player player) {
		this.plugin = main;
		this.player = player;
		uuid = player.getUniqueId();
		dataFolder = new File(plugin.getDataFolder() + File.separator + "PlayerData");
		this.playerFile = new File(dataFolder.getPath() + File.separator + uuid + ".yml");
		this.yamlData = YamlConfiguration.loadConfiguration(playerFile);
		
		if(plugin.getConfig().getBoolean("mysql.enabled")){
			this.connection = plugin.connection;
		}
	}

	/**
	 * Has no player or player file, so only methods that use neither, such as getLeaderboard,
	 * apply to it.
	 */
	public PlayerStats(CubeCore main) {
		plugin = main;
		dataFolder = new File(plugin.getDataFolder() + File.separator + "PlayerData");
		
		if(plugin.getConfig().getBoolean("mysql.enabled")){
			this.connection = plugin.connection;
		}
	}

	public void createRow(){
		this.connection = plugin.connection;
		try{
			PreparedStatement statement = connection.prepareStatement("SELECT * FROM CubeCore WHERE uuid = ?");     
			statement.setString(1,player.getUniqueId().toString());		
			ResultSet result = statement.executeQuery();
			// Inserts only when no row has this uuid, so calling this again for an existing player
			// leaves the stored counts as they are.
			if (!result.first()){
            	statement.close();
				result.close();
            	statement = connection.prepareStatement("INSERT INTO CubeCore (id,uuid,kills,deaths,score,name) VALUES(null,?,?,?,?,?)");
                statement.setString(1,player.getUniqueId().toString());
                // Parameters 2 to 4 are kills, deaths and score, and type must be 0, 1 or 2 for
                // them to be bound. Type 2 gives 0, 1 and -1, so the score already equals kills
                // minus deaths.
                if(type == 1){
	                statement.setInt(2,1);
					statement.setInt(3,0);
					statement.setInt(4,1);	
				}
				if(type == 2){
					statement.setInt(2,0);
					statement.setInt(3,1);
					statement.setInt(4,-1);	
				}
	            if (type == 0){
	                statement.setInt(2,0);
					statement.setInt(3,0);
					statement.setInt(4,0);	
	            }
	            statement.setString(5,player.getName());
	            statement.execute();
            	statement.close();
           	}
		}catch (Exception e){
			e.printStackTrace();
		}	
	}
	
	public void createYamlFile(){
		if(!dataFolder.exists()){
			dataFolder.mkdirs();
		}
		// The file is created and seeded only once. Later calls just load it, so type has no
		// effect when the file already exists.
		if(!playerFile.exists()){
			try {
				playerFile.createNewFile();
				yamlData = YamlConfiguration.loadConfiguration(playerFile);
				yamlData.createSection("name");
				yamlData.createSection("kills");
				yamlData.createSection("deaths");
				yamlData.createSection("score");
                if(type == 1){
                	yamlData.set("name",player.getName());
	                yamlData.set("kills", 1);
					yamlData.set("deaths", 0);
					yamlData.set("score", 1);
				}
				if(type == 2){
					yamlData.set("name",player.getName());
	                yamlData.set("kills", 0);
					yamlData.set("deaths", 1);
					yamlData.set("score", -1);
				}
	            if (type == 0){
	            	yamlData.set("name",player.getName());
	                yamlData.set("kills", 0);
					yamlData.set("deaths", 0);
					yamlData.set("score", 0);
	            }
                saveYaml();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			yamlData = YamlConfiguration.loadConfiguration(playerFile);
		}
	}
	
	/**
	 * In database mode, with 4 kills and 6 deaths stored, this writes 5 kills and a score of 5 - 6
	 * = -1 for the same uuid.
	 */
	public void addKill(){
		if(plugin.getConfig().getBoolean("mysql.enabled")){
			try{
	        	PreparedStatement statement = connection.prepareStatement("SELECT * FROM CubeCore WHERE uuid = ?");
	        	statement.setString(1,player.getUniqueId().toString());        	
	        	ResultSet result = statement.executeQuery();
	        	if (result.first()){
	            	int killsprepared = result.getInt("kills");
	            	int deaths = result.getInt("deaths");
	            	killsprepared = killsprepared + 1;
	            	
	            	statement.close();
	            	statement = connection.prepareStatement("UPDATE CubeCore SET kills=?,score=? WHERE uuid=?");
	            	statement.setInt(1, killsprepared);
	            	statement.setInt(2, killsprepared - deaths);
	            	statement.setString(3, player.getUniqueId().toString());

		        	statement.execute();      	
		        	result.close();
		        	statement.close();
		        		        	
	        	}else{
	        		// With no row yet, a new type-1 instance inserts one with 1 kill, 0 deaths and
	        		// a score of 1, which already counts this kill.
	        		new PlayerStats(plugin,player,1);
	        	}
		    }catch(SQLException e){
		    	e.printStackTrace();
		    } 
		}else{
			// In YAML mode a missing file is created already holding the first kill. Otherwise the
			// counts come from the cached yamlData rather than a fresh read of the file, and are
			// written back through saveYaml.
			if(!playerFile.exists()){
				this.type = 1;
				createYamlFile();
			}else{
				int killsprepared = yamlData.getInt("kills");
				killsprepared = killsprepared + 1;
				yamlData.set("kills", killsprepared);
				yamlData.set("score", killsprepared - yamlData.getInt("deaths"));
				saveYaml(); 
			}
		}
	}
	
	/**
	 * Works like addKill for deaths. With 4 kills and 6 deaths stored, it writes 7 deaths and a
	 * score of 4 - 7 = -3; a missing record is created as type 2 with one death and a score of -1.
	 */
	public void addDeath(){
		if(plugin.getConfig().getBoolean("mysql.enabled")){
			try{
	        	PreparedStatement statement = connection.prepareStatement("SELECT * FROM CubeCore WHERE uuid = ?");
	        	statement.setString(1, player.getUniqueId().toString());       	
	        	ResultSet result = statement.executeQuery();
	        	if (result.first()){
	            	int deathsprepared = result.getInt("deaths");
	            	int kills = result.getInt("kills");
	            	deathsprepared = deathsprepared + 1;
	            	
	            	statement.close();
	            	statement = connection.prepareStatement("UPDATE CubeCore SET deaths=?,score=? WHERE uuid=?");      	
	            	statement.setInt(1, deathsprepared);
	            	statement.setInt(2, kills - deathsprepared);
	            	statement.setString(3, player.getUniqueId().toString());
	            	
		        	statement.execute();
		        	
		        	result.close();
		        	statement.close();
		        	
	        	}else{
	        		new PlayerStats(plugin,player,2);
	        	}
		    }catch(SQLException e){
		    	e.printStackTrace();
		    } 
		}else{
			if(!playerFile.exists()){
				this.type = 2;
				createYamlFile();
			}else{
				int deathsprepared = yamlData.getInt("deaths");
				deathsprepared = deathsprepared + 1;
				yamlData.set("deaths", deathsprepared);
				yamlData.set("score", yamlData.getInt("kills") - deathsprepared);
				saveYaml(); 
			}
		}
	}
	
	/**
	 * Returns 0 when no row matches or any SQL error occurs, so a missing player and a failed
	 * query look the same. getKills and getDeaths follow the same pattern. In YAML mode, getInt
	 * also gives 0 for a missing key.
	 */
	public int getScore(){
		int score = 0;
		
		if(plugin.getConfig().getBoolean("mysql.enabled")){	
			try {
				PreparedStatement statement = connection.prepareStatement("SELECT * FROM CubeCore WHERE uuid = ?");
				statement.setString(1,player.getUniqueId().toString());
				ResultSet result = statement.executeQuery();
		   
				if(!result.first()) {
					return score;
				}
				score = result.getInt("score");
				result.close();
				statement.close();
				
				return score;
				
			}catch(SQLException e){
				return score;
			}
		}else{
			score = yamlData.getInt("score");
			return score;
		}
	}
	
	public int getKills(){
		int kills = 0;
		
		if(plugin.getConfig().getBoolean("mysql.enabled")){	
			try {
				PreparedStatement statement = connection.prepareStatement("SELECT * FROM CubeCore WHERE uuid = ?");
				statement.setString(1,player.getUniqueId().toString());
				ResultSet result = statement.executeQuery();
		   
				if(!result.first()) {
					return kills;
				}
				kills = result.getInt("kills");
				result.close();
				statement.close();
				
				return kills;
				
			}catch(SQLException e){
				return kills;
			}
		}else{
			kills = yamlData.getInt("kills");
			return kills;
		}
	}
	
	public int getDeaths(){
		int deaths = 0;
		
		if(plugin.getConfig().getBoolean("mysql.enabled")){	
			try {
				PreparedStatement statement = connection.prepareStatement("SELECT * FROM CubeCore WHERE uuid = ?");
				statement.setString(1,player.getUniqueId().toString());
				ResultSet result = statement.executeQuery();
		   
				if(!result.first()) {
					return deaths;
				}
				deaths = result.getInt("deaths");
				result.close();
				statement.close();
				
				return deaths;
				
			}catch(SQLException e){
				return deaths;
			}
		}else{
			deaths = yamlData.getInt("deaths");
			return deaths;
		}
	}
	
	/**
	 * Returns this player's entry from the cooldown map shared through EnderPearlListener, keyed
	 * by player name, as text. It returns null when endertimer.enabled is off or the player has no
	 * entry.
	 */
	public String getEnderTimer(){
		if(plugin.getConfig().getBoolean("endertimer.enabled")){
			if(!EnderPearlListener.cooldowns.isEmpty() && EnderPearlListener.cooldowns.containsKey(player.getName())){
				return String.valueOf(EnderPearlListener.cooldowns.get(player.getName()));
			}
		}
		return null;
	}
	
	/**
	 * type names the column or YAML key to rank by, such as kills, deaths or score. Each value is
	 * widened from int to double and keyed by player name, so when two records share a name only
	 * the one read last is kept. The map has no order, so sorting is left to the caller.
	 */
	public HashMap<String,Double> getLeaderboard(String type){
		HashMap<String,Double> map = new HashMap<String,Double>();
	
		if(plugin.getConfig().getBoolean("mysql.enabled")){	
			try {
				// The closed check is made on the plugin's connection. When it is closed, the
				// plugin's database object reconnects, and both the plugin's connection and this
				// instance's are updated before the same query runs.
				if(!plugin.connection.isClosed()){		
					try {	
						PreparedStatement statement;
						statement = connection.prepareStatement("SELECT * FROM CubeCore");
						ResultSet result = statement.executeQuery();
						Double data;
						String name;
						while(result.next()){
							data = (double) result.getInt(type);
							name = result.getString("name");
							map.put(name,data);
						}			
						result.close();
						statement.close();		
					}catch (SQLException e){
						e.printStackTrace();
					}			
					
				}else{	
					plugin.database.reconnect();
					plugin.connection = plugin.database.getConnection();
					this.connection = plugin.connection;
					try {
						PreparedStatement statement;
						statement = connection.prepareStatement("SELECT * FROM CubeCore");
						ResultSet result = statement.executeQuery();
						Double data;
						String name;
						while(result.next()){
							data = (double) result.getInt(type);
							name = result.getString("name");
							map.put(name,data);
						}				
						result.close();
						statement.close();			
					} catch (SQLException e) {
						e.printStackTrace();
					}				
					
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}else{
			// YAML mode reads every file in PlayerData and reuses the yamlData field for each one,
			// so afterwards this instance holds the last file read and not its own player's data.
			for(File fl : new File(plugin.getDataFolder().getAbsolutePath() + File.separator + "PlayerData").listFiles()){
				yamlData = YamlConfiguration.loadConfiguration(fl);
				Double data;
				String name;
				data = (double) yamlData.getInt(type);
				name = yamlData.getString("name");
				map.put(name,data);
			}
		}
			return map;
	}
	
	public void saveYaml(){
		try {
			// Overwrites the player's file with the cached yamlData; any failure is only printed.
			this.yamlData.save(playerFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
