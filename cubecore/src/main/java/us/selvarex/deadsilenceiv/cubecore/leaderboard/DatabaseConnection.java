/*
 * Opens a MySQL JDBC connection to the given host, port and database as soon as it is constructed.
 * It reports success or failure on the server console, and it disables the owning plugin if the
 * driver class is missing or the connection attempt throws. getConnection hands out whatever
 * connection is currently held. reconnect rebuilds the connection from the same stored fields and
 * replaces the held reference.
 */
package us.selvarex.deadsilenceiv.cubecore.leaderboard;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import net.md_5.bungee.api.ChatColor;

import us.selvarex.deadsilenceiv.cubecore.CubeCore;

public class DatabaseConnection {
    private final String username;
    private final String password;
    private final int port;
    private final String database;
    private final String host;
    /**
     * Stays null if the constructor's attempt fails, so callers of getConnection must expect null
     * after a failed start.
     */
    private Connection connection = null;
    private final CubeCore plugin;
    public DatabaseConnection(String user, String pass, String host, String data_base, int port, CubeCore main) {
        this.plugin = main;
        this.username = user;
        this.password = pass;
        this.database = data_base;
        this.port = port;
        this.host = host;
        try
        {
            Class.forName("com.mysql.jdbc.Driver");
            connection = DriverManager.getConnection("jdbc:mysql://" + this.host + ":" + this.port + "/" + data_base + "?autoReconnect=true", username, password);
            plugin.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',"&a[CubeCore] Successfully connected to the data base!"));
        }
        catch(SQLException e)
        {
            plugin.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',"&4[CubeCore] Database connection error!"));

            // After disabling the plugin the constructor still returns normally, leaving
            // connection null.
            plugin.getServer().getPluginManager().disablePlugin(plugin);
        }
        catch(ClassNotFoundException e)
        {
            plugin.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',"&4[CubeCore] Database connection error!"));

            plugin.getServer().getPluginManager().disablePlugin(plugin);
        }
    }

    public Connection getConnection()
    {
        return connection;
    }

    public void reconnect()
    {
        try
        {
            Class.forName("com.mysql.jdbc.Driver");
            // Uses the stored database field, so it rebuilds the same URL the constructor did; if
            // getConnection throws, the assignment never happens and the previous reference is
            // kept.
            connection = DriverManager.getConnection("jdbc:mysql://" + this.host + ":" + this.port + "/" + this.database + "?autoReconnect=true", this.username, this.password);
        }
        catch(SQLException e)
        {
            plugin.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',"&4[CubeCore] Database connection error!"));

            plugin.getServer().getPluginManager().disablePlugin(plugin);
        }
        catch(ClassNotFoundException e)
        {
            plugin.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',"&4[CubeCore] Database connection error!"));

            plugin.getServer().getPluginManager().disablePlugin(plugin);
        }
    }
}
