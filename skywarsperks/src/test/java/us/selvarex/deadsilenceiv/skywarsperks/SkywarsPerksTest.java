/*
 * Exercises the plugin's commands and perk shop on a running server with Vault. It covers help,
 * reload, whitelist, itemgui and opengui, page navigation by clicks, buying levels with coins,
 * toggling a perk off and on, keeping player data in a MySQL-compatible database, and disabling
 * itself without an economy. Steve is an operator and Alex is not, which the command tests rely
 * on. Balances and player-data files are read back after actions to check that state changed only
 * as expected.
 */
package us.selvarex.deadsilenceiv.skywarsperks;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;
import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

class SkywarsPerksTest extends ServerTest {

    @Test void helpListsTheCommandsToAdminsOnly() {
        steve.command("skywarsperks help");
        // An operator gets seven help lines, bare swp only points to help, and a non-operator gets
        // no reply to help at all.
        assertEquals(7, steve.getMessages().size());
        assertTrue(steve.getMessages().get(2).contains("/swp whitelist add <name>"));
        steve.command("swp");
        assertTrue(steve.lastMessage().contains("use §8/swp help"));
        alex.command("swp help");
        assertEquals(List.of(), alex.getMessages());
    }

    @Test void reloadReadsTheConfigAgain() throws Exception {
        edit("config.yml", "gui.name", "Perks");
        // The reload makes the changed gui.name take effect, and it shows in the page title
        // between §8 and page 1.
        steve.command("swp reload");
        assertTrue(steve.lastMessage().contains("Reloaded successfully!"));
        steve.command("swp opengui");
        assertEquals("§8Perks page 1", title(steve));
    }

    @Test void whitelistAddsAndRemovesDisabledWorlds() {
        steve.command("swp whitelist add arena");
        assertTrue(steve.lastMessage().contains("§6arena §ahas been added correctly!"));
        // The default file already lists example, so the added world comes after it.
        assertEquals(List.of("example", "arena"), yml("disabled_worlds.yml").getStringList("worlds"));
        steve.command("swp whitelist add arena");
        assertTrue(steve.lastMessage().contains("already exists!"));
        steve.command("swp whitelist remove arena");
        assertTrue(steve.lastMessage().contains("§4removed §acorrectly!"));
        assertEquals(List.of("example"), yml("disabled_worlds.yml").getStringList("worlds"));
        steve.command("swp whitelist remove arena");
        assertTrue(steve.lastMessage().contains("not exists!"));
        // A missing world name only answers with usage text.
        steve.command("swp whitelist add");
        assertTrue(steve.lastMessage().contains("Usage: §a/swp whitelist add <name_of_arena>"));
    }

    @Test void itemguiGivesTheItemThatOpensTheSelector() {
        steve.command("swp itemgui");
        ItemStack item = steve.getItemInHand();
        assertEquals(Material.NETHER_STAR, item.getType());
        assertEquals("§6SkyWars Perks", item.getItemMeta().getDisplayName());
        steve.rightClickAir();
        assertEquals("§8SkyWars Perks page 1", title(steve));
        alex.command("swp itemgui");
        // Alex is not op, so itemgui gives nothing and his hand stays empty.
        assertEquals(Material.AIR, alex.getItemInHand().getType());
    }

    @Test void openguiShowsTheSelectorAndItsPages() {
        alex.command("swp opengui");
        Inventory top = alex.getOpenInventory().getTopInventory();
        // The selector opens without op, and slot 36 holds the Lucky Charm icon as the first page
        // lays it out.
        assertEquals(54, top.getSize());
        assertEquals("§cLucky Charm", top.getItem(36).getItemMeta().getDisplayName());
        // Slot 50 is the next-page head on page 1.
        alex.click(50, ClickType.LEFT);
        assertEquals("§8SkyWars Perks page 2", title(alex));
        // Page 2 holds Annoy-o-mite at slot 36, and slot 48 leads back to page 1.
        assertEquals("§cAnnoy-o-mite", alex.getOpenInventory().getTopInventory().getItem(36).getItemMeta().getDisplayName());
        alex.click(48, ClickType.LEFT);
        assertEquals("§8SkyWars Perks page 1", title(alex));
        // Slot 53 closes the page, leaving only the player's own crafting view.
        alex.click(53, ClickType.LEFT);
        assertEquals("Crafting", title(alex));
    }

    @Test void buyingALevelTakesItsPriceAndKeepsTheLevel() {
        // 350 coins buy levels 1 and 2 with 50 left, as checked below, so the two levels cost 300
        // together.
        eco.depositPlayer(alex, 350);
        alex.command("swp opengui");
        alex.click(1, ClickType.LEFT);
        assertTrue(alex.lastMessage().contains("You bought the skill correctly!"));
        alex.command("swp opengui");
        // Slot 2 is level 2 of the first row, Triple arrows.
        alex.click(2, ClickType.LEFT);
        assertEquals(50, eco.getBalance(alex));
        // The player's file records the level under the lowercase key triplearrows.
        assertEquals(2, yml(data(alex)).getInt("skills.triplearrows.level"));
    }

    @Test void buyingIsRefusedWithoutTheMoneyOrTheLevelBefore() {
        eco.depositPlayer(alex, 150);
        alex.command("swp opengui");
        // Level 2 is refused first because level 1 is not owned yet.
        alex.click(2, ClickType.LEFT);
        assertTrue(alex.lastMessage().contains("You need to be level 1 to level up this skill!"));
        alex.command("swp opengui");
        alex.click(1, ClickType.LEFT);
        alex.command("swp opengui");
        // Level 1 takes 100 of the 150 coins, leaving 50, so level 2 is refused for lack of money
        // and neither the balance nor the level changes.
        alex.click(2, ClickType.LEFT);
        assertTrue(alex.lastMessage().contains("You do not have money for purchase this skill!"));
        assertEquals(50, eco.getBalance(alex));
        assertEquals(1, yml(data(alex)).getInt("skills.triplearrows.level"));
    }

    @Test void togglingSwitchesAnOwnedPerkOffAndOn() throws Exception {
        alex.command("swp opengui");
        // Clicking the icon of a perk that has no owned level only answers with a message.
        alex.click(36, ClickType.LEFT);
        assertTrue(alex.lastMessage().contains("You have not bought this skill yet"));
        own("luckycharm", steve);
        steve.command("swp opengui");
        // A right click on the icon turns the owned perk off and saves enabled as false.
        steve.click(36, ClickType.RIGHT);
        assertTrue(steve.lastMessage().contains("You have disabled this skill"));
        assertFalse(yml(data(steve)).getBoolean("skills.luckycharm.enabled"));
        eco.depositPlayer(steve, 500);
        steve.command("swp opengui");
        // Slot 38 is Lucky Charm level 2; the balance stays at 500, so no purchase happened while
        // the perk is off.
        steve.click(38, ClickType.LEFT);
        assertEquals(500, eco.getBalance(steve));
        alex.die(steve);
        // A disabled perk gives no apple, even at 100 percent chance.
        assertFalse(steve.getInventory().contains(Material.GOLDEN_APPLE));
        steve.command("swp opengui");
        // A left click on the icon of an owned perk turns it back on.
        steve.click(36, ClickType.LEFT);
        assertTrue(steve.lastMessage().contains("You have enabled this skill"));
        alex.die(steve);
        assertTrue(steve.getInventory().contains(Material.GOLDEN_APPLE));
    }

    @Test void keepsPlayerDataInMariaDB() throws Exception {
        // Needs a MySQL-compatible server on the local machine; dropping the table first lets the
        // plugin create it fresh.
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/plugins?useSSL=false", "plugins", "plugins")) {
            c.createStatement().execute("DROP TABLE IF EXISTS player_data");
            // Switches storage to the database; the reload that follows applies it.
            edit("config.yml", "mysql.enabled", true, "mysql.address", "127.0.0.1", "mysql.database", "plugins", "mysql.username", "plugins", "mysql.password", "plugins");
            server.console("swp reload");
            eco.depositPlayer(alex, 100);
            alex.command("swp opengui");
            alex.click(1, ClickType.LEFT);
            // A reload before reading back shows that the bought level is loaded from the database
            // again.
            server.console("swp reload");
            alex.command("swp opengui");
            // Slot 0 is the Triple arrows icon, and disabling it works only because level 1 is
            // still owned after the reload.
            alex.click(0, ClickType.LEFT);
            assertTrue(alex.lastMessage().contains("You have disabled this skill"));
            // Each skill has a level column and an enabled column, named after its lowercase key.
            ResultSet row = c.createStatement().executeQuery("SELECT triplearrows_level, triplearrows_enabled FROM player_data WHERE uuid = '" + alex.getUniqueId() + "'");
            assertTrue(row.next());
            assertEquals(1, row.getInt(1));
            assertFalse(row.getBoolean(2));
        }
    }

    @Test void disablesItselfWithoutAnEconomy() {
        server.stop();
        server = StandInServer.start(dir.resolve("other"));
        // Vault is enabled but its services are unregistered, so setupEconomy finds no Economy
        // provider.
        server.getServicesManager().unregisterAll(server.enableStandIn("Vault"));
        Plugin plugin = server.loadPlugin(CLASSES);
        server.enablePlugins();
        // The plugin turns itself off during onEnable.
        assertFalse(plugin.isEnabled());
    }
}
