/*
 * Stores advanced chests in one MariaDB/MySQL table through a HikariCP pool. The constructor
 * builds a single-thread executor and a row set factory, then connects, which creates and migrates
 * the table; if that fails, the plugin is disabled a tick later. delete, the data getters and
 * importData run as tasks on the executor in the order submitted, while save runs on the calling
 * thread. Every statement goes through executeQuery, which binds parameters and copies results
 * into a detached CachedRowSet.
 */
package us.selvarex.deadsilenceiv.advancedchests.managers;

import static us.selvarex.deadsilenceiv.advancedchests.chest.ChestAttribute.*;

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

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.ChestAttribute;
import us.selvarex.deadsilenceiv.advancedchests.chest.ChestType;
import us.selvarex.deadsilenceiv.advancedchests.chest.containers.BaseContainer;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.utils.LocationUtils;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

public class MysqlStorage implements ChestStorage {

  private AdvancedChestsPlugin plugin;
  private Configuration configuration;
  private HikariDataSource dataSource;
  /**
   * Single-threaded, so queued database tasks never overlap and run in submission order.
   */
  private ExecutorService executor;
  private RowSetFactory rowSetFactory;

  public MysqlStorage() {
    this.plugin = AdvancedChestsPlugin.getInstance();
    this.configuration = this.plugin.getConfiguration();
    this.executor = Executors.newSingleThreadExecutor();

    try {

      this.rowSetFactory = RowSetProvider.newFactory();

    } catch (SQLException exception) {

      exception.printStackTrace();

    }

    this.connect();
  }

  private void connect() {
    Properties properties = new Properties();

    properties.setProperty("dataSourceClassName", "org.mariadb.jdbc.MariaDbDataSource");
    properties.setProperty("dataSource.serverName", this.configuration.getDatabaseAddress());
    // Properties only holds strings, so the port number is concatenated into one.
    properties.setProperty("dataSource.portNumber", this.configuration.getDatabasePort() + "");
    properties.setProperty("dataSource.user", this.configuration.getDatabaseUsername());
    properties.setProperty("dataSource.password", this.configuration.getDatabasePassword());
    properties.setProperty("dataSource.databaseName", this.configuration.getDatabaseName());

    HikariConfig config = new HikariConfig(properties);

    // No more than ten pooled connections are open at once.
    config.setMaximumPoolSize(10);
    config.addDataSourceProperty("properties", "useUnicode=true;characterEncoding=utf8");

    try {
      this.dataSource = new HikariDataSource(config);

      // Borrowing a connection throws if the server cannot be reached, which sends control to the
      // catch that disables the plugin.
      try (Connection connection = this.dataSource.getConnection()) {

            this.executeQuery(false, "CREATE TABLE IF NOT EXISTS chests(uuid CHAR(36) NOT NULL,size INT NOT NULL,config_type VARCHAR(255) NOT NULL,chest_type VARCHAR(255) NOT NULL,money DOUBLE NOT NULL,autosells_status BOOLEAN NOT NULL,autosells_session_owner VARCHAR(255),location VARCHAR(255) NOT NULL,pages LONGBLOB NOT NULL,PRIMARY KEY (uuid))");
            // These migration statements run with errors suppressed because each one fails
            // harmlessly on an already current table. On a fresh table, adding
            // autosells_session_owner fails because CREATE already made it, and the rename fails
            // because no type column exists.
            this.executeQuery(true, "ALTER TABLE chests ADD autosells_session_owner VARCHAR(255)");
            this.executeQuery(true, "ALTER TABLE chests ADD placed_by VARCHAR(255)");
            this.executeQuery(true, "ALTER TABLE chests CHANGE type config_type VARCHAR(255) NOT NULL");
            this.executeQuery(true, "ALTER TABLE chests ADD chest_type VARCHAR(255) NOT NULL DEFAULT(?)", "NORMAL");
            // Backfills rows whose chest_type is null or empty with NORMAL.
            this.executeQuery(true, "UPDATE chests SET chest_type = ? WHERE chest_type IS NULL OR chest_type = ''", "NORMAL");
            this.executeQuery(true, "ALTER TABLE chests ADD container_type VARCHAR(255) NOT NULL DEFAULT(?)", "CHEST");
            this.executeQuery(true, "ALTER TABLE chests ADD direction VARCHAR(255)");

            AdvancedChestsPlugin.sendMessage(Bukkit.getConsoleSender(), "&aConnection to the database established!");

      }
    } catch (Exception e) {
      AdvancedChestsPlugin.sendMessage(Bukkit.getConsoleSender(), "&4Error trying to connect to the database!");
      // Disabling is deferred by one tick through the scheduler instead of happening inside the
      // constructor.
      Bukkit.getScheduler().runTaskLater(this.plugin, () -> this.plugin.getServer().getPluginManager().disablePlugin(this.plugin), 1);
    }
  }

  @Override
  public void save(AdvancedChest<?,?> chest) {
    String id = chest.getUniqueId().toString();
    Integer size = chest.getSize();
    String configType = chest.getConfigType();
    ChestType chestType = chest.getChestType();
    boolean areAutomaticSellsEnabled = chest.isAutomaticSellsStatus();
    String automaticSellsSessionOwner = chest.getAutomaticSellsSessionOwner() != null
        ? chest.getAutomaticSellsSessionOwner().toString() : null;
    String placedBy = chest.getWhoPlaced() != null ? chest.getWhoPlaced().toString() : null;
    String serializedLocation = LocationUtils.serializeLoc(chest.getLocation());
    // Requires the chest's container to be a BaseContainer; any other type throws
    // ClassCastException.
    String containerType = ((BaseContainer) chest.getContainer()).getType().toString();
    String direction = chest.getDirection() != null ? chest.getDirection().toString() : null;
    // Pages are encoded by the chest type's own MySQL service, so loading must decode them with
    // the same type's service.
    byte[] serializedPages = chestType.getMysqlService().serializePages(chest.getOrderedPages());
    double money = chest.getMoney();

    String sql = "INSERT INTO chests(uuid,size,config_type,chest_type,money,autosells_status,"
        + "autosells_session_owner,location,pages,placed_by,container_type,direction) "
        + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?) "
        + "ON DUPLICATE KEY UPDATE uuid = ?,size = ?,config_type = ?,chest_type = ?,money = ?,autosells_status = ?"
        + ",autosells_session_owner = ?,location = ?,pages = ?,placed_by = ?, "
        + "container_type = ?, direction = ?";

    this.executeQuery(sql, id, size, configType, chestType.getName(), money, areAutomaticSellsEnabled,
        automaticSellsSessionOwner, serializedLocation, serializedPages, placedBy, containerType, direction, id,
        size, configType, chestType.getName(), money, areAutomaticSellsEnabled, automaticSellsSessionOwner,
        serializedLocation, serializedPages, placedBy, containerType, direction);
  }

  @Override
  public void delete(UUID uuid) {
    // The task's result is discarded, so a failure shows only as the stack trace that executeQuery
    // prints.
    this.executor.submit(
        () -> {
          String id = uuid.toString();

          return this.executeQuery("DELETE FROM chests WHERE uuid = ?", id);
        });
  }

  @Override
  public CompletableFuture<Map<ChestAttribute, Object>> getChestData(UUID uuid) {
    return CompletableFuture.supplyAsync(() -> this.loadChestData(uuid), this.executor);
  }

  @Override
  public CompletableFuture<Map<UUID, Map<ChestAttribute, Object>>> getChestsData(Set<UUID> chests) {
    // Issues one SELECT per id inside a single executor task. An id with no row maps to null.
    return CompletableFuture.supplyAsync(() -> {
      Map<UUID, Map<ChestAttribute, Object>> data = new HashMap<>();

      for (UUID uuid : chests) {
        data.put(uuid, this.loadChestData(uuid));
      }

      return data;
    }, this.executor);

  }

  /**
   * Returns null when no row matches. If reading fails partway, the exception is printed and the
   * partly filled map is returned.
   */
  private Map<ChestAttribute, Object> loadChestData(UUID uuid) {
    Map<ChestAttribute, Object> data = new HashMap<>();
    String id = uuid.toString();
    CachedRowSet result = this.executeQuery("SELECT * FROM chests WHERE uuid = ?", id);

    try {

      if (!result.first())
        return null;

      int size = result.getInt("size");

      data.put(LOCATION, result.getString("location"));
      data.put(SIZE, size);

      // The type must be resolved before the pages, because their deserializer comes from it.
      ChestType chestType = this.plugin.getType(result.getString("chest_type"));

      data.put(PAGES, chestType.getMysqlService().deserializePages(result.getBytes("pages"), size));
      data.put(CONFIG_TYPE, result.getString("config_type"));
      data.put(CHEST_TYPE, chestType);
      data.put(AUTOSELLS_STATUS, result.getBoolean("autosells_status"));
      // The owner and placer are returned as strings, not parsed back into UUIDs.
      data.put(AUTOSELLS_SESSION_OWNER, result.getString("autosells_session_owner"));
      data.put(MONEY, result.getDouble("money"));
      data.put(WHO_PLACED, result.getString("placed_by"));
      data.put(CONTAINER_TYPE, result.getString("container_type"));
      data.put(DIRECTION, result.getString("direction"));

    } catch (SQLException ex) {
      ex.printStackTrace();
    }

    return data;
  }

  @Override
  public CompletableFuture<Set<UUID>> getRegisteredChests() {
    // Collects only the ids whose chest_type the plugin recognises, reading uuid and chest_type by
    // column index in SELECT order. Rows with an unknown type are skipped.
    return CompletableFuture.supplyAsync(() -> {
      Set<UUID> ids = new HashSet<>();
      CachedRowSet result = this.executeQuery("SELECT uuid,chest_type FROM chests");

      try {
        while (result.next()) {

                    ChestType type;

                    if ((type = this.plugin.getType(result.getString(2))) != null) {
                        ids.add(UUID.fromString(result.getString(1)));
                    }

                }
      } catch (SQLException ex) {
        ex.printStackTrace();
      }

      return ids;
    }, this.executor);
  }

  @Override
  public CompletableFuture<Set<UUID>> importData(
      Map<UUID, Map<ChestAttribute, Object>> data) {
    // Inserts only the chests that have no row yet and returns the ids it reached the insert for.
    // Existing rows are left unchanged, not overwritten.
    return CompletableFuture.supplyAsync(() -> {
      Set<UUID> importedChests = new HashSet<>();

      for (UUID uuid : data.keySet()) {
        String id = uuid.toString();
        CachedRowSet checkPresence = this.executeQuery("SELECT * FROM chests WHERE uuid = ?", id);

        try {

          if (checkPresence.first())
            continue;

          Map<ChestAttribute, Object> attributes = data.get(uuid);
          Integer size = (Integer) attributes.get(SIZE);
          String configType = (String) attributes.get(CONFIG_TYPE);
          ChestType chestType = (ChestType) attributes.get(CHEST_TYPE);
          // These casts unbox, so a missing status or money value throws NullPointerException. The
          // catch handles only SQLException, so that exception fails the returned future.
          boolean areAutomaticSellsEnabled = (Boolean) attributes.get(AUTOSELLS_STATUS);
          String automaticSellsSessionOwner = (String) attributes.get(AUTOSELLS_SESSION_OWNER);
          String serializedLocation = (String) attributes.get(LOCATION);
          // Imported pages arrive as a map and pass through orderPages before the type's
          // serializer encodes them.
          byte[] serializedPages =
              chestType.getMysqlService().serializePages(this.orderPages((Map) attributes.get(PAGES)));
          double money = (Double) attributes.get(MONEY);
          String placedBy = (String) attributes.get(WHO_PLACED);
          String containerType = (String) attributes.get(CONTAINER_TYPE);
          String direction = (String) attributes.get(DIRECTION);

          this.executeQuery("INSERT INTO chests(uuid,size,config_type,chest_type,money,"
                  + "autosells_status,autosells_session_owner,location,pages,placed_by,container_type,"
                  + "direction) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)", id, size, configType, chestType.getName(), money,
              areAutomaticSellsEnabled, automaticSellsSessionOwner, serializedLocation, serializedPages, placedBy, containerType,
              direction);

          importedChests.add(uuid);

        } catch (SQLException ex) {
          ex.printStackTrace();
        }
      }

      return importedChests;
    }, this.executor);
  }

  /**
   * Runs the statement with errors printed, not suppressed.
   */
  private CachedRowSet executeQuery(String query, Object... objects) {
    return this.executeQuery(false, query, objects);
  }

  /**
   * Binds the arguments as parameters 1..n in order, and execute covers both queries and updates.
   * Only a statement that produces rows yields a result set, which is copied into a CachedRowSet
   * that stays readable after the connection and statement close. Updates, DDL and any exception
   * return null.
   */
  private CachedRowSet executeQuery(boolean ignoreExceptions, String query, Object... objects) {
    CachedRowSet cachedRowSet = null;

    try (Connection connection = this.dataSource.getConnection();
        PreparedStatement pStatement = connection.prepareStatement(query)) {

      for (int i = 0; i < objects.length; i++) {
        pStatement.setObject(i + 1, objects[i]);
      }

      pStatement.execute();

      ResultSet resultSet = pStatement.getResultSet();

      if (resultSet != null) {
        cachedRowSet = this.rowSetFactory.createCachedRowSet();
        cachedRowSet.populate(resultSet);
      }

    } catch (Exception e) {
      if (!ignoreExceptions) {
        e.printStackTrace();
      }
    }

    return cachedRowSet;
  }

  @Override
  public void stopServices() {
    // No pool when the connection was refused
    if (this.dataSource != null) this.dataSource.close();
    // shutdown lets tasks already queued finish but accepts no new ones.
    this.executor.shutdown();
  }
}
