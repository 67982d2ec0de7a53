/*
 * Runs each ac subcommand as the player and checks the reply lines and the world or inventory
 * changes that follow. A fresh plugin starts with the two types example and example2 and no placed
 * chests, and several expected replies depend on that. Tests that need a chest place one with ac
 * place at height 64 first; ac open, ac clear and ac purge then work on that location.
 */
package us.selvarex.deadsilenceiv.advancedchests;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import standin.StandInPlayer;

class CommandsTest extends PluginTest {

    /**
     * Enabling writes config.yml and chests/example.yml into the data folder without logging an
     * error.
     */
    @Test void enablesWithoutErrors() {
        assertTrue(plugin.isEnabled());
        assertTrue(server.errors.isEmpty(), server.errors.toString());
        assertTrue(Files.exists(dataFolder().resolve("config.yml")));
        assertTrue(Files.exists(dataFolder().resolve("chests/example.yml")));
    }

    @Test void help() {
        List<String> help = run(steve, "ac help");
        // Help entries are matched as whole lines, so the spacing and dashes of each entry must
        // stay exactly as sent.
        assertTrue(help.contains("- /ac give <player> <chest_name> <amount>- (Give an advanced chest to a player )"), help.toString());
        assertTrue(help.contains("- /chests - (Open the chests shop)"));
    }

    @Test void list() {
        // The list is one line naming every loaded type, here the two defaults.
        assertEquals(List.of("[AdvancedChests] Available chests: [example,example2]"), run(steve, "ac list"));
    }

    @Test void info() {
        List<String> info = run(steve, "ac info");
        // Total chests counts placed chests and is zero on a fresh start; the other line counts
        // the loaded types.
        assertTrue(info.contains("Total chests: 0"), info.toString());
        assertTrue(info.contains("Available chests types: 2"));
    }

    @Test void giveAddsTheChestsToThePlayer() {
        // Giving sends no reply to the sender, and both chests land as one stack of 2 in slot 0.
        assertEquals(List.of(), run(steve, "ac give Steve example 2"));
        ItemStack given = steve.getInventory().getItem(0);
        assertEquals(Material.CHEST, given.getType());
        assertEquals(2, given.getAmount());
        assertEquals("Advanced Chest", ChatColor.stripColor(given.getItemMeta().getDisplayName()));
    }

    @Test void giveRefusesOfflinePlayersUnknownChestsAndBadAmounts() {
        // Bob never joined, so he counts as not online.
        assertEquals(List.of("[AdvancedChests] This player is not online!"), run(steve, "ac give Bob example"));
        // For an unknown name only the first reply line is checked.
        assertEquals("[AdvancedChests] Invalid chest name!", run(steve, "ac give Steve nope").get(0));
        assertEquals(List.of("[AdvancedChests] Invalid chest amount!"), run(steve, "ac give Steve example 0"));
        // The amount must lie between 1 and 500: both 0 and 501 are refused, and nothing reaches
        // the inventory.
        assertEquals(List.of("[AdvancedChests] The amount can be greater than 500!"), run(steve, "ac give Steve example 501"));
        assertTrue(steve.getInventory().isEmpty());
    }

    @Test void reloadReadsTheChestFilesAgain() throws Exception {
        // A file written after start stays unknown until ac reload reads the chests folder again.
        Files.writeString(dataFolder().resolve("chests/mini.yml"), "inventory:\n  size: 9\nitem:\n  name: \"Mini Chest\"\n");
        assertEquals(List.of("[AdvancedChests] The config was reloaded correctly!"), run(steve, "ac reload"));
        assertEquals(List.of("[AdvancedChests] Available chests: [example,example2,mini]"), run(steve, "ac list"));
        // With no amount given, the new type's item still lands in slot 0 and carries its
        // configured name.
        run(steve, "ac give Steve mini");
        assertEquals("Mini Chest", steve.getInventory().getItem(0).getItemMeta().getDisplayName());
        assertTrue(server.errors.isEmpty(), server.errors.toString());
    }

    @Test void tabCompletion() {
        // The first argument completes to the subcommands in this fixed order.
        assertEquals(List.of("reload", "list", "info", "give", "open", "place", "purge", "storage", "clear", "placedchests"), server.tabComplete(steve, "ac "));
        // After give come online player names, then chest types; for purge the completions are the
        // world names.
        assertEquals(List.of("Steve"), server.tabComplete(steve, "ac give "));
        assertEquals(List.of("example", "example2"), server.tabComplete(steve, "ac give Steve "));
        assertEquals(List.of("world"), server.tabComplete(steve, "ac purge "));
    }

    @Test void placePutsAChestAtTheLocation() {
        // The arguments are type, x, y and z, and the placed chest shows up in the info total.
        assertEquals(List.of("[AdvancedChests] The chest was successfully placed!"), run(steve, "ac place example 0 64 0"));
        assertEquals(Material.CHEST, world.getBlockAt(0, 64, 0).getType());
        assertTrue(run(steve, "ac info").contains("Total chests: 1"));
        assertEquals(List.of("[AdvancedChests] There is already an advanced chest at this location!"), run(steve, "ac place example 0 64 0"));
        // With two extra false arguments, a second place on the same spot sends no reply and still
        // adds no chest.
        assertEquals(List.of(), run(steve, "ac place example 0 64 0 false false"));
        assertTrue(run(steve, "ac info").contains("Total chests: 1"));
        assertEquals(List.of("[AdvancedChests] Invalid chest type!"), run(steve, "ac place nope 1 64 1"));
    }

    @Test void openShowsTheChestAtTheLocation() {
        steve.command("ac place example 0 64 0");
        steve.command("ac open 0 64 0");
        Inventory page = steve.getOpenInventory().getTopInventory();
        assertEquals("Advanced Chest 1", ChatColor.stripColor(page.getTitle()));
        assertEquals(54, page.getSize());
        steve.closeInventory();
        // Opening a spot with no chest gives a notice instead of a page.
        assertEquals(List.of("[AdvancedChests] There is no advanced chest at this location!"), run(steve, "ac open 1 64 1"));
    }

    @Test void openSearchOpensThePageOnlyNearTheChest() {
        steve.command("ac place example 0 64 0");
        // The number after the coordinates is part of the command; the chest at the origin opens,
        // while one at (100, 64, 100) is refused as too far.
        steve.command("ac opensearch 0 64 0 0");
        assertEquals("Advanced Chest 1", ChatColor.stripColor(steve.getOpenInventory().getTopInventory().getTitle()));
        steve.closeInventory();
        steve.command("ac place example 100 64 100");
        assertEquals(List.of("[AdvancedChests] You are too far from the chest!"), run(steve, "ac opensearch 100 64 100 0"));
    }

    @Test void purgeRemovesTheChestsOfAWorld() {
        steve.command("ac place example 0 64 0");
        // Purge removes the chest block; a second purge finds nothing, and an unknown world name
        // gets its own notice.
        assertEquals(List.of("[AdvancedChests] The chests in the declared world were removed correctly!!"), run(steve, "ac purge world"));
        assertEquals(Material.AIR, world.getBlockAt(0, 64, 0).getType());
        assertEquals(List.of("[AdvancedChests] The declared world doesn't contain any chests!"), run(steve, "ac purge world"));
        assertEquals(List.of("[AdvancedChests] The declared world doesn't exists!"), run(steve, "ac purge nether"));
    }

    @Test void placedChestsListsTheChestsAPlayerPlaced() {
        steve.command("ac give Steve example");
        assertTrue(steve.placeBlock(world.getBlockAt(3, 64, 3).getLocation()));
        // The placing player's single chest is listed as one numbered entry under a header.
        assertEquals(List.of("Placed advanced chests::", "- 1 (See information)"), run(steve, "ac placedchests Steve"));
        StandInPlayer alex = server.join("Alex");
        // An online player with no placements and an offline one get different replies.
        assertEquals(List.of("[AdvancedChests] The specified player has not placed any chests!"), run(steve, "ac placedchests Alex"));
        alex.quit();
        assertEquals(List.of("[AdvancedChests] The specified player is not online!"), run(steve, "ac placedchests Alex"));
    }

    @Test void clearEmptiesTheNextChestRightClicked() {
        steve.command("ac place example 0 64 0");
        steve.command("ac open 0 64 0");
        steve.getOpenInventory().getTopInventory().setItem(0, new ItemStack(Material.DIAMOND, 5));
        steve.closeInventory();
        steve.command("ac open 0 64 0");
        assertEquals(5, steve.getOpenInventory().getTopInventory().getItem(0).getAmount());
        steve.closeInventory();
        // ac clear only arms the next right-click, and the chest keeps its items until then.
        assertEquals(List.of("[AdvancedChests] Please right click on chest you want to clear!"), run(steve, "ac clear"));
        // Clearing the messages makes lastMessage the reply to the right-click.
        steve.clearMessages();
        steve.rightClick(world.getBlockAt(0, 64, 0));
        assertEquals("[AdvancedChests] The chest was cleared successfully!", ChatColor.stripColor(steve.lastMessage()));
        steve.command("ac open 0 64 0");
        // After the clearing click, slot 0 of page 1 is empty.
        assertNull(steve.getOpenInventory().getTopInventory().getItem(0));
    }
}
