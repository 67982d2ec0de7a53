/*
 * Stores each chest as one row of a SQL table named chests, keyed by the chest's UUID, through a
 * pool of up to ten connections. The constructor builds the pool, then creates the table and
 * applies column upgrades before any other call. save writes on the caller's thread with an
 * upsert. Reads, delete and import run on one single-thread executor, so they execute one at a
 * time in the order they were submitted. Every statement passes through query(boolean, ...), which
 * copies results into a disconnected CachedRowSet; stopServices closes the pool and the executor.
 */
package us.selvarex.deadsilenceiv.advancedchests.managers;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetFactory;
import javax.sql.rowset.RowSetProvider;

import org.bukkit.Bukkit;
import org.bukkit.Location;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.ChestAttribute;
import us.selvarex.deadsilenceiv.advancedchests.chest.ChestType;
import us.selvarex.deadsilenceiv.advancedchests.chest.containers.BaseContainer;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.utils.LocationUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.hikari.HikariConfig;
import us.selvarex.deadsilenceiv.advancedchests.utils.hikari.HikariDataSource;

public class MysqlStorage implements ChestStorage {
  private AdvancedChestsPlugin plugin;
  /**
   * One worker thread, so a delete submitted before a read of the same UUID finishes before that
   * read starts.
   */
  private ExecutorService executor;
  /**
   * Creates the CachedRowSet copies that let query return results after its connection has closed;
   * it stays null if the factory cannot be created.
   */
  private RowSetFactory rowSetFactory;

  private Configuration configuration;
  /**
   * Pool that query borrows a fresh connection from for each statement.
   */
  private HikariDataSource dataSource;

  public MysqlStorage() {
    this.plugin =AdvancedChestsPlugin.getInstance();
    this.configuration =plugin.getConfiguration();
    // A single thread keeps asynchronous statements in submission order and never runs two at
    // once.
    this.executor =Executors.newSingleThreadExecutor();

    try {
      this.rowSetFactory = RowSetProvider.newFactory();
    } catch (SQLException e) {
      e.printStackTrace();
    }

    // Pool settings naming the driver's DataSource class and its server, port, user, password and
    // database from the plugin configuration.
    Properties p =new Properties();
    p.setProperty("dataSourceClassName",
        "us.selvarex.deadsilenceiv.advancedchests.utils.mariadb.MariaDbDataSource");
    p.setProperty("dataSource.serverName", configuration.getDatabaseAddress());
    p.setProperty("dataSource.portNumber", configuration.getDatabasePort() + "");
    p.setProperty("dataSource.user", configuration.getDatabaseUsername());
    p.setProperty("dataSource.password", configuration.getDatabasePassword());
    p.setProperty("dataSource.databaseName", configuration.getDatabaseName());

    HikariConfig config =new HikariConfig(p);
    config.setMaximumPoolSize(10);
    // Forces UTF-8 on the driver so names stored in VARCHAR columns survive a round trip.
    config.addDataSourceProperty("properties", "useUnicode=true;characterEncoding=utf8");

    dataSource =new HikariDataSource(config);
    // Opening a connection here tests that the database can be reached, so any failure falls
    // through to the catch block and disables the plugin.
    try (Connection connection = dataSource.getConnection();) {
      //  Create table
      query(false, "CREATE TABLE IF NOT EXISTS chests(uuid CHAR(36) NOT NULL,size INT NOT NULL,config_type VARCHAR(255) NOT NULL,chest_type VARCHAR(255) NOT NULL,money DOUBLE NOT NULL,autosells_status BOOLEAN NOT NULL,autosells_session_owner VARCHAR(255),location VARCHAR(255) NOT NULL,pages LONGBLOB NOT NULL,PRIMARY KEY (uuid))");

      //  Schema upgrades; errors are ignored when already applied
      query(true, "ALTER TABLE chests ADD autosells_session_owner VARCHAR(255)");
      // Each upgrade runs on every start with ignoreException set, so a column that already exists
      // raises an error that is silently skipped and the schema ends up the same either way.
      query(true, "ALTER TABLE chests ADD placed_by VARCHAR(255)");
      // Renames an older type column to config_type; where no such column exists the statement
      // fails and is ignored.
      query(true, "ALTER TABLE chests CHANGE type config_type VARCHAR(255) NOT NULL");
      // The default value is passed as a bound parameter, so rows that predate the column read
      // back CHEST.
      query(true, "ALTER TABLE chests ADD container_type VARCHAR(255) NOT NULL DEFAULT(?)", "CHEST");
      query(true, "ALTER TABLE chests ADD direction VARCHAR(255)");
      query(true, "ALTER TABLE chests ADD hologram_enabled TINYINT(1) NOT NULL DEFAULT(?)", 1);

      AdvancedChestsPlugin.sendMessage(Bukkit.getConsoleSender(), "&aConnection to the database established!");
    } catch (Exception e) {
      AdvancedChestsPlugin.sendMessage(Bukkit.getConsoleSender(), "&4Error trying to connect to the database!");
      // Disabling is scheduled one tick (1L) later through the Bukkit scheduler instead of running
      // inside the constructor.
      Bukkit.getScheduler().runTaskLater(plugin, ()-> plugin.getServer().getPluginManager().disablePlugin(plugin), 1L);
    }
  }

  /**
   * Repeats the constructor's pool setup and schema steps and replaces the dataSource field with
   * the new pool.
   */
  private void initDatabase() {
    Properties p = new Properties();
    p.setProperty("dataSourceClassName", "us.selvarex.deadsilenceiv.advancedchests.utils.mariadb.MariaDbDataSource");
    p.setProperty("dataSource.serverName", configuration.getDatabaseAddress());
    p.setProperty("dataSource.portNumber", configuration.getDatabasePort()+"");
    p.setProperty("dataSource.user", configuration.getDatabaseUsername());
    p.setProperty("dataSource.password", configuration.getDatabasePassword());
    p.setProperty("dataSource.databaseName", configuration.getDatabaseName());

    HikariConfig config = new HikariConfig(p);
    config.setMaximumPoolSize(10);
    config.addDataSourceProperty("properties", "useUnicode=true;characterEncoding=utf8");

    dataSource = new HikariDataSource(config);
    try (Connection connection = dataSource.getConnection();) {
      //  Create table
      query(false, "CREATE TABLE IF NOT EXISTS chests(uuid CHAR(36) NOT NULL,size INT NOT NULL,config_type VARCHAR(255) NOT NULL,chest_type VARCHAR(255) NOT NULL,money DOUBLE NOT NULL,autosells_status BOOLEAN NOT NULL,autosells_session_owner VARCHAR(255),location VARCHAR(255) NOT NULL,pages LONGBLOB NOT NULL,PRIMARY KEY (uuid))");

      //  Schema upgrades; errors are ignored when already applied
      query(true, "ALTER TABLE chests ADD autosells_session_owner VARCHAR(255)");
      query(true, "ALTER TABLE chests ADD placed_by VARCHAR(255)");
      query(true, "ALTER TABLE chests CHANGE type config_type VARCHAR(255) NOT NULL");
      query(true, "ALTER TABLE chests ADD container_type VARCHAR(255) NOT NULL DEFAULT(?)", "CHEST");
      query(true, "ALTER TABLE chests ADD direction VARCHAR(255)");
      query(true, "ALTER TABLE chests ADD hologram_enabled TINYINT(1) NOT NULL DEFAULT(?)", 1);

      AdvancedChestsPlugin.sendMessage(Bukkit.getConsoleSender(), "&aConnection to the database established!");
    } catch (Exception e) {
      AdvancedChestsPlugin.sendMessage(Bukkit.getConsoleSender(), "&4Error trying to connect to the database!");
      Bukkit.getScheduler().runTaskLater(plugin, ()-> plugin.getServer().getPluginManager().disablePlugin(plugin), 1L);
    }
  }

  /**
   * Runs synchronously on the calling thread, not on the executor, so the caller waits for the
   * database round trip.
   */
  @Override
  public void save(AdvancedChest<?, ?> chest) {
    String uuid = chest.getUniqueId().toString();
    Integer size = chest.getSize();
    String configType =chest.getConfigType();
    ChestType chestType =chest.getChestType();
    boolean autosells =chest.isAutomaticSellsStatus();
    // Nullable columns (session owner, placed_by, direction) receive SQL NULL when the chest has
    // no value.
    String owner = null;
    if(chest.getAutomaticSellsSessionOwner() != null) {
      owner =chest.getAutomaticSellsSessionOwner().toString();
    }

    String whoPlaced =null;
    if(chest.getWhoPlaced() != null) {
      whoPlaced = chest.getWhoPlaced().toString();
    }

    Location l =chest.getLocation();
    // A chest outside a valid location is saved with an empty location string, which satisfies the
    // column's NOT NULL rule.
    String loc = "";
    if(chest.isInValidLocation()) loc =LocationUtils.serializeLoc(l);

    String containerType =((BaseContainer)chest.getContainer()).getType().toString();
    String direction =null;
    if(chest.getDirection() != null) direction =chest.getDirection().toString();
    // Booleans for the hologram column are written as 1 or 0 to match TINYINT(1); true gives 1.
    int hologramStatus =chest.isHologramStatus() ? 1 : 0;
    // Pages go in the order getOrderedPages returns and are turned into one byte array by the
    // chest type's own service, which must match the type used again at load time.
    byte[] data =chestType.getMysqlService().serializePages(chest.getOrderedPages());

    double money = chest.getMoney();
    // The 13 values are bound twice, 26 parameters in all: the first 13 fill VALUES for a new
    // UUID, the second 13 overwrite every column when the UUID already exists.
    query(false, "INSERT INTO chests(uuid,size,config_type,chest_type,money,autosells_status,autosells_session_owner,location,pages,placed_by,container_type,direction,hologram_enabled) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?) ON DUPLICATE KEY UPDATE uuid = ?,size = ?,config_type = ?,chest_type = ?,money = ?,autosells_status = ?,autosells_session_owner = ?,location = ?,pages = ?,placed_by = ?, container_type = ?, direction = ?,hologram_enabled = ?",uuid,size,configType,chestType.getName(),money,autosells,owner,loc,data,whoPlaced, containerType, direction, hologramStatus,uuid,size,configType,chestType.getName(),money,autosells,owner,loc,data,whoPlaced, containerType, direction, hologramStatus);
  }

  @Override
  public void delete(UUID uniqueId) {
    // Queued on the executor, so the row is gone before any read submitted afterwards runs.
    executor.submit(() -> query(false, "DELETE FROM chests WHERE uuid = ?",uniqueId.toString()));
  }

  @Override
  public CompletableFuture<Map<ChestAttribute, Object>> getChestData(UUID uuid) {
    return CompletableFuture.supplyAsync(() -> {
      return fetchChestData(uuid);
    }, executor);
  }

  @Override
  public CompletableFuture<Map<UUID, Map<ChestAttribute, Object>>> getChestsData(Set<UUID> list) {
    // UUIDs are fetched one query at a time on the executor thread; a UUID with no row maps to
    // null in the result.
    return CompletableFuture.supplyAsync(() -> {
      Map<UUID, Map<ChestAttribute, Object>> map =new HashMap<>();

      for(UUID uuid : list) {
        Map<ChestAttribute, Object> data =fetchChestData(uuid);
        map.put(uuid, data);
      }
      return map;
    }, executor);
  }

  /**
   * Builds the attribute map for one row; returns null when no row has this UUID. If a column read
   * throws, the map holds only the attributes put before the failure.
   */
  private Map<ChestAttribute, Object> fetchChestData(UUID uuid) {
    Map<ChestAttribute, Object> data = new HashMap<>();
    CachedRowSet set =query(false, "SELECT * FROM chests WHERE uuid = ?",uuid.toString());

    try {
      if(!set.first()) return null;

      int size =set.getInt("size");

      data.put(ChestAttribute.LOCATION, set.getString("location"));
      data.put(ChestAttribute.SIZE, size);
      // The chest type is resolved by its stored name before the pages are read, because the blob
      // can only be decoded by that type's service.
      ChestType chestType =plugin.getType(set.getString("chest_type"));

      // The stored size is passed to the deserializer along with the bytes, to rebuild the pages.
      data.put(ChestAttribute.PAGES, chestType.getMysqlService().deserializePages(set.getBytes("pages"), size));
      data.put(ChestAttribute.CONFIG_TYPE, set.getString("config_type"));
      data.put(ChestAttribute.CHEST_TYPE, chestType);

      data.put(ChestAttribute.AUTOSELLS_STATUS, set.getBoolean("autosells_status"));
      data.put(ChestAttribute.AUTOSELLS_SESSION_OWNER, set.getString("autosells_session_owner"));
      data.put(ChestAttribute.MONEY, set.getDouble("money"));

      data.put(ChestAttribute.WHO_PLACED, set.getString("placed_by"));

      data.put(ChestAttribute.CONTAINER_TYPE, set.getString("container_type"));
      data.put(ChestAttribute.DIRECTION, set.getString("direction"));
      data.put(ChestAttribute.HOLOGRAM_ENABLED, set.getBoolean("hologram_enabled"));
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return data;
  }

  @Override
  public CompletableFuture<Set<UUID>> getRegisteredChests() {
    return CompletableFuture.supplyAsync(() -> {
      Set<UUID> uuidSet =new HashSet<>();
      // Reads only two columns so the loop can use indexes: 1 is uuid, 2 is chest_type.
      CachedRowSet set =query(false, "SELECT uuid,chest_type FROM chests");

      try {
        while(set.next()) {
          ChestType type;
          // Rows whose chest_type name has no matching loaded type are left out of the set.
          if((type =plugin.getType(set.getString(2))) != null) {
            uuidSet.add(UUID.fromString(set.getString(1)));
          }
        }
      } catch (SQLException e) {
        e.printStackTrace();
      }
      return uuidSet;
    }, executor);
  }

  @Override
  public CompletableFuture<Set<UUID>> importData(Map<UUID, Map<ChestAttribute, Object>> map) {
    // Adds only chests not yet stored; a UUID that already has a row is skipped and left
    // unchanged, unlike save which overwrites.
    return CompletableFuture.supplyAsync(() -> {
      Set<UUID> importedChests = new HashSet<>();
      for(UUID uuid : map.keySet()) {
        String uuidString = uuid.toString();
        CachedRowSet set =query(false, "SELECT * FROM chests WHERE uuid = ?", uuidString);
        try {
          // The insert runs only when the lookup found no row, and the returned set holds just the
          // UUIDs that were inserted.
          if(!set.first()) {
            Map<ChestAttribute, Object> chestData = map.get(uuid);
            Integer size = (Integer) chestData.get(ChestAttribute.SIZE);
            String configType = (String) chestData.get(ChestAttribute.CONFIG_TYPE);
            ChestType type = (ChestType) chestData.get(ChestAttribute.CHEST_TYPE);
            boolean autosells = (Boolean) chestData.get(ChestAttribute.AUTOSELLS_STATUS);
            String owner = (String) chestData.get(ChestAttribute.AUTOSELLS_SESSION_OWNER);
            String serializedLocation = (String) chestData.get(ChestAttribute.LOCATION);

            // Pages arrive as a map, so orderPages turns them into the ordered form the serializer
            // takes before they become a byte array.
            Map pagesMap = (Map) chestData.get(ChestAttribute.PAGES);
            byte[] pages = type.getMysqlService().serializePages(orderPages(pagesMap));

            double money = (Double) chestData.get(ChestAttribute.MONEY);
            String whoPlaced = (String) chestData.get(ChestAttribute.WHO_PLACED);
            String containerType = (String) chestData.get(ChestAttribute.CONTAINER_TYPE);
            String direction = (String) chestData.get(ChestAttribute.DIRECTION);
            boolean hologramStatus = (Boolean) chestData.get(ChestAttribute.HOLOGRAM_ENABLED);

            // A plain INSERT rather than the upsert save uses, since the absence of a row was
            // checked just before.
            query(false, "INSERT INTO chests(uuid,size,config_type,chest_type,money,autosells_status,autosells_session_owner,location,pages,placed_by,container_type,direction,hologram_enabled) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)", uuidString, size, configType, type.getName(), money, autosells, owner, serializedLocation, pages, whoPlaced, containerType, direction, hologramStatus);
            importedChests.add(uuid);
          }
        } catch (SQLException sqlException) {
          sqlException.printStackTrace();
        }
      }
      return importedChests;
    }, executor);
  }

  private CachedRowSet query(String query, Object... subs) {
    return query(false, query, subs);
  }

  /**
   * Runs one statement on its own pooled connection; subs bind in order, so subs[0] fills
   * parameter 1. Returns a CachedRowSet for queries that produce results and null for updates or
   * on any exception.
   */
  private CachedRowSet query(boolean ignoreException, String query, Object... subs) {
    CachedRowSet rowSet =null;
    try (Connection connection =dataSource.getConnection();
         PreparedStatement stmt =connection.prepareStatement(query)) {

      for (int index = 0; index < subs.length; index++) {
        stmt.setObject(index + 1, subs[index]);
      }

      stmt.execute();
      // getResultSet gives null for INSERT, UPDATE, DELETE and DDL, which is why no row set is
      // built for them.
      ResultSet result =stmt.getResultSet();

      if(result != null) {
        rowSet =rowSetFactory.createCachedRowSet();
        // The rows are copied into memory here because the connection and statement close when the
        // try block ends.
        rowSet.populate(result);
      }
    } catch (Exception e) {
      // With ignoreException set, errors are swallowed without a stack trace; the schema upgrades
      // depend on this.
      if(!ignoreException) e.printStackTrace();
    }
    return rowSet;
  }

  /**
   * Closes the pool before shutting down the executor; shutdown still lets queued tasks run, and
   * any that need a connection after this point will fail.
   */
  @Override
  public void stopServices() {
    dataSource.close();
    executor.shutdown();
  }

}
