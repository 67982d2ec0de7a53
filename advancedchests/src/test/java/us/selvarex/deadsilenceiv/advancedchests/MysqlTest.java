/*
 * Checks that chests kept in a MariaDB table survive a restart, that a refused database login
 * disables the plugin, and that chests can be imported between the YAML files and the database.
 * useStorage rewrites the storage options in config.yml and restarts the server. db and rows read
 * the chests table directly over JDBC, and await keeps ticking the server until work done off the
 * main thread shows up. clean runs after the base class's start, so each test begins with no
 * chests table left by an earlier one.
 */
package us.selvarex.deadsilenceiv.advancedchests;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Chests kept in MariaDB (storage.type: MYSQL) through HikariCP and the MariaDB driver. */
class MysqlTest extends PluginTest {

    /**
     * Opens a new connection on each call, with the same database, user and default password that
     * useStorage writes; callers close it with try-with-resources.
     */
    static Connection db() throws Exception { return DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/plugins", "plugins", "plugins"); }

    static int rows() throws Exception {
        // next() moves onto the single result row before column 1 is read; the query throws if the
        // plugin has not created the table yet.
        try (Connection c = db(); ResultSet r = c.createStatement().executeQuery("SELECT COUNT(*) FROM chests")) { r.next(); return r.getInt(1); }
    }

    @BeforeEach void clean() throws Exception {
        try (Connection c = db()) { c.createStatement().execute("DROP TABLE IF EXISTS chests"); }
    }

    void useStorage(String type) throws Exception { useStorage(type, "plugins"); }

    /**
     * Only the restart makes the plugin read the new settings; a password such as "wrong" gives a
     * login the database refuses.
     */
    void useStorage(String type, String password) throws Exception {
        File file = dataFolder().resolve("config.yml").toFile();
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("options.storage.type", type);
        config.set("options.storage.database", "plugins");
        config.set("options.storage.address", "127.0.0.1");
        config.set("options.storage.username", "plugins");
        config.set("options.storage.password", password);
        config.save(file);
        restart();
    }

    void await(BooleanSupplier done) throws Exception {
        // Runs up to 200 rounds of one tick and a 20 ms sleep, about four seconds, and stops as
        // soon as the condition holds; the assertion after the loop fails the test on a timeout.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) { server.tick(); Thread.sleep(20); }
        assertTrue(done.getAsBoolean());
    }

    @Test void chestsAreSavedLoadedAfterARestartAndRemoved() throws Exception {
        useStorage("MYSQL");
        steve.command("ac place example 0 64 0");
        steve.command("ac open 0 64 0");
        steve.getOpenInventory().getTopInventory().setItem(3, new ItemStack(Material.DIAMOND, 7));
        steve.closeInventory();
        restart();
        // After the restart the chest is loaded from the database, which may take several ticks,
        // so the test waits before counting rows.
        await(() -> chests() == 1);
        assertEquals(1, rows());
        steve.command("ac open 0 64 0");
        assertEquals(new ItemStack(Material.DIAMOND, 7), steve.getOpenInventory().getTopInventory().getItem(3));
        steve.closeInventory();
        steve.command("ac purge world");
        // BooleanSupplier cannot throw checked exceptions, so the SQL error is rethrown unchecked.
        await(() -> { try { return rows() == 0; } catch (Exception e) { throw new RuntimeException(e); } });
        assertTrue(server.errors.isEmpty(), server.errors.toString());
    }

    @Test void aRefusedLoginIsAnsweredAndDisablesThePlugin() throws Exception {
        for (String type : new String[] {"YAML", "MYSQL"}) {
            useStorage(type, "wrong");
            // Under YAML the failed login comes from the import command, which still replies
            // first; under MYSQL it happens at startup.
            if (type.equals("YAML")) assertEquals(List.of("[AdvancedChests] Importing data...!"), run(steve, "ac storage import mysql"));
            server.tick(2);
            assertFalse(plugin.isEnabled());
            assertTrue(server.getConsoleSender().messages.stream().anyMatch(m -> ChatColor.stripColor(m).endsWith("Error trying to connect to the database!")));
            assertTrue(server.errors.isEmpty(), server.errors.toString());
        }
    }

    @Test void storageImportMovesTheChestsOfTheOtherStorage() throws Exception {
        steve.command("ac place example 0 64 0");
        steve.command("ac open 0 64 0");
        steve.getOpenInventory().getTopInventory().setItem(0, new ItemStack(Material.EMERALD, 2));
        steve.closeInventory();
        // The emerald chest was saved under YAML before the switch, so the database starts empty
        // and only the import brings the chest in.
        useStorage("MYSQL");
        assertEquals(0, chests());
        assertEquals(List.of("[AdvancedChests] Importing data...!"), run(steve, "ac storage import yaml"));
        await(() -> chests() == 1);
        assertEquals("[AdvancedChests] The data was imported and is being loaded!", ChatColor.stripColor(steve.lastMessage()));
        assertEquals(1, rows());
        steve.command("ac open 0 64 0");
        assertEquals(new ItemStack(Material.EMERALD, 2), steve.getOpenInventory().getTopInventory().getItem(0));
        steve.closeInventory();
        assertEquals(List.of("[AdvancedChests] Importing data...!"), run(steve, "ac storage import yaml"));
        // run cleared the messages, so two means the "Importing data" reply plus the import's
        // result.
        await(() -> steve.getMessages().size() == 2);
        assertEquals("[AdvancedChests] There was not new data to import!", ChatColor.stripColor(steve.lastMessage()));
        assertEquals(List.of("[AdvancedChests] The declared storage can't be the same as the current one!"), run(steve, "ac storage import mysql"));

        steve.command("ac place example 5 64 5");
        useStorage("YAML");
        await(() -> chests() == 1);
        steve.command("ac storage import mysql");
        // Two chests means the YAML one plus the one placed at 5 64 5 while on MYSQL; the chest at
        // 0 64 0, kept in both storages, is not added twice.
        await(() -> chests() == 2);
        restart();
        // The count after the restart shows that the imported chest was written to the YAML
        // storage.
        await(() -> chests() == 2);
        assertTrue(server.errors.isEmpty(), server.errors.toString());
    }
}
