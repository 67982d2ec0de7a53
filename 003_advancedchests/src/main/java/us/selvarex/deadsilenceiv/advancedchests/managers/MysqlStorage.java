/*
 * Stores advanced chests as rows of a MySQL/MariaDB table named chests, reached through a pooled
 * data source built from the plugin configuration. Every statement goes through execute, which
 * binds parameters by position and copies any result into a disconnected CachedRowSet so the
 * pooled connection can be returned at once. Deletes, loads, listing and imports run as tasks on
 * one single-thread executor, so they run one at a time in submission order, while save runs on
 * the caller's thread. The constructor creates the table and applies column changes; stopServices
 * closes the pool and the executor.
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
    private Configuration configuration;
    private HikariDataSource dataSource;
    /**
     * Holds one worker thread, so tasks submitted here never overlap and see each other's writes
     * in the order they were queued.
     */
    private ExecutorService executor;
    /**
     * Left null if factory creation fails; execute then throws inside its own try for any
     * statement with a result, so it yields null instead of rows.
     */
    private RowSetFactory rowSetFactory;

    public MysqlStorage() {
        plugin = AdvancedChestsPlugin.getInstance();
        configuration = plugin.getConfiguration();
        executor = Executors.newSingleThreadExecutor();
        try {
            rowSetFactory = RowSetProvider.newFactory();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        Properties properties = new Properties();
        // The pool creates this data source class by name and applies each dataSource.* property
        // to it as a setting.
        properties.setProperty("dataSourceClassName", "us.selvarex.deadsilenceiv.advancedchests.utils.mariadb.MariaDbDataSource");
        properties.setProperty("dataSource.serverName", configuration.getDatabaseAddress());
        // Properties holds only strings, so the numeric port is turned into text by concatenating
        // it with an empty string.
        properties.setProperty("dataSource.portNumber", configuration.getDatabasePort() + "");
        properties.setProperty("dataSource.user", configuration.getDatabaseUsername());
        properties.setProperty("dataSource.password", configuration.getDatabasePassword());
        properties.setProperty("dataSource.databaseName", configuration.getDatabaseName());

        HikariConfig config = new HikariConfig(properties);
        // At most 10 connections are open at once, shared by the executor thread and any thread
        // calling save.
        config.setMaximumPoolSize(10);
        config.addDataSourceProperty("properties", "useUnicode=true;characterEncoding=utf8");
        dataSource = new HikariDataSource(config);

        // Opening this connection checks that the database is reachable; execute catches its own
        // errors, so the catch below handles failures to connect here.
        try (Connection connection = dataSource.getConnection()) {
            // Not silent, so a failure to create the table is printed, although it does not reach
            // the catch below.
            execute(false, "CREATE TABLE IF NOT EXISTS chests(" +
                    "uuid CHAR(36) NOT NULL," +
                    "size INT NOT NULL," +
                    "config_type VARCHAR(255) NOT NULL," +
                    "chest_type VARCHAR(255) NOT NULL," +
                    "money DOUBLE NOT NULL," +
                    "autosells_status BOOLEAN NOT NULL," +
                    "autosells_session_owner VARCHAR(255)," +
                    "location VARCHAR(255) NOT NULL," +
                    "pages LONGBLOB NOT NULL," +
                    "PRIMARY KEY (uuid)" +
                    ")");
            // These column changes are silent because they fail harmlessly on a table that already
            // has the change, for example when autosells_session_owner already exists from the
            // CREATE above.
            execute(true, "ALTER TABLE chests ADD autosells_session_owner VARCHAR(255)");
            execute(true, "ALTER TABLE chests ADD placed_by VARCHAR(255)");
            // Renames an older type column to config_type; on tables created with config_type
            // already, the statement fails and is ignored.
            execute(true, "ALTER TABLE chests CHANGE type config_type VARCHAR(255) NOT NULL");
            execute(true, "ALTER TABLE chests ADD chest_type VARCHAR(255) NOT NULL DEFAULT(?)", "NORMAL");
            // Gives rows left without a chest type the value NORMAL, for example rows that existed
            // before the chest_type column was added.
            execute(true, "UPDATE chests SET chest_type = ? WHERE chest_type IS NULL OR chest_type = ''", "NORMAL");
            execute(true, "ALTER TABLE chests ADD container_type VARCHAR(255) NOT NULL DEFAULT(?)", "CHEST");
            execute(true, "ALTER TABLE chests ADD direction VARCHAR(255)");
            AdvancedChestsPlugin.sendMessage(Bukkit.getConsoleSender(), "&aConnection to the database established!");
        } catch (Exception e) {
            AdvancedChestsPlugin.sendMessage(Bukkit.getConsoleSender(), "&4Error trying to connect to the database!");
            // The plugin is disabled one tick later through the scheduler, so the disable runs
            // from a scheduled task after this constructor has returned.
            Bukkit.getScheduler().runTaskLater(plugin, () -> plugin.getServer().getPluginManager().disablePlugin(plugin), 1L);
        }
    }

    /**
     * Builds a new pool with the same settings as the constructor, replaces dataSource with it,
     * and repeats the table creation and column changes.
     */
    private void connect() {
        Properties properties = new Properties();
        properties.setProperty("dataSourceClassName", "us.selvarex.deadsilenceiv.advancedchests.utils.mariadb.MariaDbDataSource");
        properties.setProperty("dataSource.serverName", configuration.getDatabaseAddress());
        properties.setProperty("dataSource.portNumber", configuration.getDatabasePort() + "");
        properties.setProperty("dataSource.user", configuration.getDatabaseUsername());
        properties.setProperty("dataSource.password", configuration.getDatabasePassword());
        properties.setProperty("dataSource.databaseName", configuration.getDatabaseName());

        HikariConfig config = new HikariConfig(properties);
        config.setMaximumPoolSize(10);
        config.addDataSourceProperty("properties", "useUnicode=true;characterEncoding=utf8");
        dataSource = new HikariDataSource(config);

        try (Connection connection = dataSource.getConnection()) {
            execute(false, "CREATE TABLE IF NOT EXISTS chests(" +
                    "uuid CHAR(36) NOT NULL," +
                    "size INT NOT NULL," +
                    "config_type VARCHAR(255) NOT NULL," +
                    "chest_type VARCHAR(255) NOT NULL," +
                    "money DOUBLE NOT NULL," +
                    "autosells_status BOOLEAN NOT NULL," +
                    "autosells_session_owner VARCHAR(255)," +
                    "location VARCHAR(255) NOT NULL," +
                    "pages LONGBLOB NOT NULL," +
                    "PRIMARY KEY (uuid)" +
                    ")");
            execute(true, "ALTER TABLE chests ADD autosells_session_owner VARCHAR(255)");
            execute(true, "ALTER TABLE chests ADD placed_by VARCHAR(255)");
            execute(true, "ALTER TABLE chests CHANGE type config_type VARCHAR(255) NOT NULL");
            execute(true, "ALTER TABLE chests ADD chest_type VARCHAR(255) NOT NULL DEFAULT(?)", "NORMAL");
            execute(true, "UPDATE chests SET chest_type = ?", "NORMAL");
            execute(true, "ALTER TABLE chests ADD container_type VARCHAR(255) NOT NULL DEFAULT(?)", "CHEST");
            execute(true, "ALTER TABLE chests ADD direction VARCHAR(255)");
            AdvancedChestsPlugin.sendMessage(Bukkit.getConsoleSender(), "&aConnection to the database established!");
        } catch (Exception e) {
            AdvancedChestsPlugin.sendMessage(Bukkit.getConsoleSender(), "&4Error trying to connect to the database!");
            Bukkit.getScheduler().runTaskLater(plugin, () -> plugin.getServer().getPluginManager().disablePlugin(plugin), 1L);
        }
    }


    @Override
    public void save(AdvancedChest<?, ?> chest) {
        String uuid = chest.getUniqueId().toString();
        Integer size = chest.getSize();
        String configType = chest.getConfigType();
        ChestType chestType = chest.getChestType();
        boolean autosellsStatus = chest.isAutomaticSellsStatus();
        // Optional UUIDs and the direction are stored as SQL NULL when absent, otherwise as their
        // toString form.
        String autosellsSessionOwner = chest.getAutomaticSellsSessionOwner() != null ? chest.getAutomaticSellsSessionOwner().toString() : null;
        String placedBy = chest.getWhoPlaced() != null ? chest.getWhoPlaced().toString() : null;
        String location = LocationUtils.serializeLoc(chest.getLocation());
        // The container must be a BaseContainer; any other container type makes this cast throw
        // before anything is written.
        String containerType = ((BaseContainer) chest.getContainer()).getType().toString();
        String direction = chest.getDirection() != null ? chest.getDirection().toString() : null;
        // The chest type supplies the serializer, so the same type must be resolved on load to
        // decode these bytes.
        byte[] pages = chestType.getMysqlService().serializePages(chest.getOrderedPages());
        double money = chest.getMoney();
        // The twelve values are bound twice, once for VALUES and once for the UPDATE part, giving
        // 24 parameters in the same column order; a failure is printed, not thrown.
        execute(false,
                "INSERT INTO chests(uuid,size,config_type,chest_type,money,autosells_status," +
                        "autosells_session_owner,location,pages,placed_by,container_type,direction) " +
                        "VALUES (?,?,?,?,?,?,?,?,?,?,?,?) " +
                        "ON DUPLICATE KEY UPDATE " +
                        "uuid = ?,size = ?,config_type = ?,chest_type = ?,money = ?,autosells_status = ?," +
                        "autosells_session_owner = ?,location = ?,pages = ?,placed_by = ?, container_type = ?, direction = ?",
                uuid, size, configType, chestType.getName(), money, autosellsStatus, autosellsSessionOwner, location, pages, placedBy, containerType, direction,
                uuid, size, configType, chestType.getName(), money, autosellsStatus, autosellsSessionOwner, location, pages, placedBy, containerType, direction);
    }

    @Override
    public void delete(UUID uuid) {
        // Returns before the row is removed; the delete runs after any tasks already queued on the
        // executor.
        executor.submit(() -> execute(false, "DELETE FROM chests WHERE uuid = ?",
                uuid.toString()));
    }

    @Override
    public CompletableFuture<Map<ChestAttribute, Object>> getChestData(UUID uuid) {
        // The future completes with null when no row exists for the UUID.
        return CompletableFuture.supplyAsync(() -> loadChestData(uuid), executor);
    }

    @Override
    public CompletableFuture<Map<UUID, Map<ChestAttribute, Object>>> getChestsData(Set<UUID> uuids) {
        // Runs one query per UUID on the executor thread; a UUID with no row is kept in the result
        // with a null value.
        return CompletableFuture.supplyAsync(() -> {
            Map<UUID, Map<ChestAttribute, Object>> result = new HashMap<>();
            for (UUID uuid : uuids) {
                result.put(uuid, loadChestData(uuid));
            }
            return result;
        }, executor);
    }

    /**
     * Returns null when no row matches; otherwise maps each attribute to its column value. An
     * SQLException while reading returns the map with only the entries put before it.
     */
    private Map<ChestAttribute, Object> loadChestData(UUID uuid) {
        Map<ChestAttribute, Object> data = new HashMap<>();
        CachedRowSet cachedTypeRow = execute(false, "SELECT * FROM chests WHERE uuid = ?", uuid.toString());
        try {
            if (!cachedTypeRow.first()) return null;
            // Size is read first because the page deserializer needs it, for example 54 slots to
            // rebuild each page.
            int size = cachedTypeRow.getInt("size");
            data.put(ChestAttribute.LOCATION, cachedTypeRow.getString("location"));
            data.put(ChestAttribute.SIZE, size);
            // The stored type name is resolved through the plugin, and that type's service decodes
            // the page bytes.
            ChestType chestType = plugin.getType(cachedTypeRow.getString("chest_type"));
            data.put(ChestAttribute.PAGES, chestType.getMysqlService().deserializePages(cachedTypeRow.getBytes("pages"), size));
            data.put(ChestAttribute.CONFIG_TYPE, cachedTypeRow.getString("config_type"));
            data.put(ChestAttribute.CHEST_TYPE, chestType);
            data.put(ChestAttribute.AUTOSELLS_STATUS, cachedTypeRow.getBoolean("autosells_status"));
            // The session owner and placer are returned as strings, as save stored them, not as
            // UUID objects.
            data.put(ChestAttribute.AUTOSELLS_SESSION_OWNER, cachedTypeRow.getString("autosells_session_owner"));
            data.put(ChestAttribute.MONEY, cachedTypeRow.getDouble("money"));
            data.put(ChestAttribute.WHO_PLACED, cachedTypeRow.getString("placed_by"));
            data.put(ChestAttribute.CONTAINER_TYPE, cachedTypeRow.getString("container_type"));
            data.put(ChestAttribute.DIRECTION, cachedTypeRow.getString("direction"));
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
        return data;
    }

    @Override
    public CompletableFuture<Set<UUID>> getRegisteredChests() {
        return CompletableFuture.supplyAsync(() -> {
            Set<UUID> chests = new HashSet<>();
            // Columns are read by position below: 1 is uuid, 2 is chest_type.
            CachedRowSet query = query("SELECT uuid,chest_type FROM chests");
            try {
                while (query.next()) {
                    ChestType type;
                    // Rows whose chest type name the plugin does not recognise are left out of the
                    // set.
                    if ((type = plugin.getType(query.getString(2))) == null) continue;
                    chests.add(UUID.fromString(query.getString(1)));
                }
            } catch (SQLException throwables) {
                throwables.printStackTrace();
            }
            return chests;
        }, executor);
    }

    @Override
    public CompletableFuture<Set<UUID>> importData(Map<UUID, Map<ChestAttribute, Object>> chestData) {
        return CompletableFuture.supplyAsync(() -> {
            Set<UUID> imported = new HashSet<>();
            for (UUID uuid : chestData.keySet()) {
                String uuidStr = uuid.toString();
                CachedRowSet cachedRowSet = query("SELECT * FROM chests WHERE uuid = ?", uuidStr);
                try {
                    if (!cachedRowSet.first()) {
                        Map<ChestAttribute, Object> data = chestData.get(uuid);
                        Integer size = (Integer) data.get(ChestAttribute.SIZE);
                        String configType = (String) data.get(ChestAttribute.CONFIG_TYPE);
                        ChestType chestType = (ChestType) data.get(ChestAttribute.CHEST_TYPE);
                        // Unboxing casts: a missing status or money entry throws
                        // NullPointerException here instead of being stored as a default.
                        boolean autosellsStatus = (boolean) data.get(ChestAttribute.AUTOSELLS_STATUS);
                        String autosellsOwner = (String) data.get(ChestAttribute.AUTOSELLS_SESSION_OWNER);
                        String location = (String) data.get(ChestAttribute.LOCATION);
                        // The page map is passed through orderPages and then serialized with the
                        // chest type's service, matching what save writes.
                        byte[] pages = chestType.getMysqlService().serializePages(orderPages((Map) data.get(ChestAttribute.PAGES)));
                        double money = (double) data.get(ChestAttribute.MONEY);
                        String placedBy = (String) data.get(ChestAttribute.WHO_PLACED);
                        String containerType = (String) data.get(ChestAttribute.CONTAINER_TYPE);
                        String direction = (String) data.get(ChestAttribute.DIRECTION);
                        execute(false,
                                "INSERT INTO chests(uuid,size,config_type,chest_type,money,autosells_status," +
                                        "autosells_session_owner,location,pages,placed_by,container_type,direction) " +
                                        "VALUES (?,?,?,?,?,?,?,?,?,?,?,?)",
                                uuidStr, size, configType, chestType.getName(), money, autosellsStatus, autosellsOwner, location, pages, placedBy, containerType, direction);
                        // The UUID is added after the insert call returns; execute prints insert
                        // errors but does not throw them.
                        imported.add(uuid);
                    }
                } catch (SQLException throwables) {
                    throwables.printStackTrace();
                }
            }
            return imported;
        }, executor);
    }

    /**
     * Shorthand for a non-silent execute, used where a result set is expected.
     */
    private CachedRowSet query(String query, Object... objects) {
        return execute(false, query, objects);
    }

    /**
     * Binds each argument with setObject at positions 1..n in order, so argument order must match
     * the placeholders. Returns a filled CachedRowSet for statements that produce rows, null for
     * updates and DDL, and null on any exception, which is printed unless silent.
     */
    private CachedRowSet execute(boolean silent, String query, Object... objects) {
        CachedRowSet cachedRowSet = null;
        try (Connection connection = dataSource.getConnection()) {
            try (PreparedStatement preparedStatement = connection.prepareStatement(query)) {
                for (int i = 0; i < objects.length; i++) {
                    preparedStatement.setObject(i + 1, objects[i]);
                }
                // execute handles both queries and updates; getResultSet is null when the
                // statement produced an update count.
                preparedStatement.execute();
                ResultSet result = preparedStatement.getResultSet();
                if (result != null) {
                    cachedRowSet = rowSetFactory.createCachedRowSet();
                    // Copying the rows lets callers read them after the try-with-resources blocks
                    // close the statement and return the connection.
                    cachedRowSet.populate(result);
                }
            }
        } catch (Exception e) {
            if (!silent) {
                e.printStackTrace();
            }
        }
        return cachedRowSet;
    }

    /**
     * Closes the DataSource and stops all related services
     */
    @Override
    public void stopServices() {
        // The pool is closed first; shutdown then lets already submitted executor tasks run but
        // accepts no new ones.
        dataSource.close();
        executor.shutdown();
    }
}
