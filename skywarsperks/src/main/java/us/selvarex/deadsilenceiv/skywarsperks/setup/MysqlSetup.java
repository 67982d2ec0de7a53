/*
 * Builds a HikariCP pool from the MySQL settings in ConfigManager, checks that a connection can be
 * borrowed, then makes sure the player_data table and its per-skill columns exist. The pool is
 * kept in a field, and the private helpers each borrow their own connection from it and return it
 * in their finally block. connect must therefore run before either helper. On success the pool is
 * returned; on failure the plugin is disabled and null is returned.
 */
package us.selvarex.deadsilenceiv.skywarsperks.setup;

import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.bukkit.Bukkit;

import us.selvarex.deadsilenceiv.skywarsperks.SkywarsPerks;
import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;
import us.selvarex.deadsilenceiv.skywarsperks.managers.plugin.ConfigManager;

public class MysqlSetup {
	
	/**
	 * Field initializers run when the object is built, so the plugin instance and its
	 * ConfigManager must already exist before this class is created.
	 */
	private SkywarsPerks plugin = SkywarsPerks.getInstance();
	private ConfigManager configManager = plugin.getConfigManager();
	private HikariDataSource hikari;
	
	
	public HikariDataSource connect(){

		HikariDataSource hikari = new HikariDataSource();

		hikari.setMaximumPoolSize(10);
		hikari.setDataSourceClassName("com.mysql.jdbc.jdbc2.optional.MysqlDataSource");
		hikari.addDataSourceProperty("serverName", configManager.getMysqlAddress());
		hikari.addDataSourceProperty("port", configManager.getMysqlPort());
		hikari.addDataSourceProperty("databaseName",configManager.getMysqlDatabase());
		hikari.addDataSourceProperty("user", configManager.getMysqlUsername());
		hikari.addDataSourceProperty("password", configManager.getMysqlPassword());
		     
		Connection connection = null;
		
		try{
			// Stored before the helpers run because executeQuery and checkSkills read this field,
			// not the local variable.
			this.hikari = hikari;
			// This connection only shows that the server is reachable. It is not handed to the
			// helpers, and the finally block returns it to the pool.
			connection = hikari.getConnection();
			String query = 
					"CREATE TABLE IF NOT EXISTS player_data(" + 
					"id INT AUTO_INCREMENT," +
					"uuid varchar(50) NOT NULL," +
					"PRIMARY KEY (id))";
			executeQuery(query);
			checkSkills();
			SkywarsPerks.sendMessage(Bukkit.getConsoleSender(), "&aConnection to the database established!");
			return hikari;
		}
		catch (Exception e){
			SkywarsPerks.sendMessage(Bukkit.getConsoleSender(), "&4Error trying to connect to the database!");
			return null;
		}
		finally {
			if(connection != null){
				try{
					connection.close();
				}
				catch (Exception e){
					e.printStackTrace();
				}
			} else{
				// No connection could be obtained, so the plugin cannot work
				plugin.getServer().getPluginManager().disablePlugin(plugin);
			}
		}
	}
	
	private void checkSkills(){
		Connection connection = null;

		try{
			connection = hikari.getConnection();
			
			for(SkillType skillType: SkillType.values()){
			
				// Column names come from the lowercased enum constant, so a constant FOO adds
				// foo_level (default 0) and foo_enabled (default 1). IF NOT EXISTS keeps later
				// startups from failing on columns that already exist.
				String queryA = "ALTER TABLE player_data ADD COLUMN IF NOT EXISTS "+ skillType.toString().toLowerCase() + "_level INT NOT NULL DEFAULT '0'";
				String queryB = "ALTER TABLE player_data ADD COLUMN IF NOT EXISTS "+ skillType.toString().toLowerCase() + "_enabled BOOLEAN NOT NULL DEFAULT '1'";
				PreparedStatement statement = connection.prepareStatement(queryA);
				statement.execute();
				statement.close();
				statement = connection.prepareStatement(queryB);
				statement.execute();
				statement.close();
			}
			
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if(connection != null){
				try{
					connection.close();
				}
				catch (Exception e){
					e.printStackTrace();
				}
			}
		}
		
	}
	
	
	/**
	 * Runs one statement on a connection borrowed just for this call. Errors are printed, not
	 * thrown, so the caller cannot tell whether the statement succeeded.
	 */
	private void executeQuery(String query){
		Connection connection = null;

		try{
			connection = hikari.getConnection();
			PreparedStatement pStatement = connection.prepareStatement(query);
			pStatement.execute();
			pStatement.close();
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if(connection != null){
				try{
					connection.close();
				}
				catch (Exception e){
					e.printStackTrace();
				}
			}
		}		
		
	}
}
