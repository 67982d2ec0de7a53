/*
 * Checks how chests reach the disk. Each chest has its own data/<id>.yml file, whose
 * pages.<page>.<slot> keys hold the items. A timed task writes these files, and every start zips
 * the data into the backups folder. An old single chests.yml is split into one file per type, and
 * a chest whose type was deleted stays counted but cannot be used. Tests that rewrite the plugin's
 * files stop the server first and start it again afterwards.
 */
package us.selvarex.deadsilenceiv.advancedchests;

import static org.bukkit.event.inventory.ClickType.LEFT;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipFile;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class StorageTest extends ChestTestBase {

    /**
     * The id comes from the loaded chest, so it has to be read while chest(block) still returns
     * one.
     */
    Path dataFile(Block block) { return dataFolder().resolve("data/" + chest(block).getUniqueId() + ".yml"); }

    @Test void chestsAndTheirPagesAreBackAfterARestart() throws Exception {
        Block block = place("example", 0, 0);
        steve.rightClick(block);
        top().setItem(0, new ItemStack(Material.DIAMOND, 5));
        // Slot 53 moves to the second page, so the emerald goes to page index 1.
        steve.click(53, LEFT);
        top().setItem(2, new ItemStack(Material.EMERALD));
        steve.closeInventory();
        // An empty extra file in the data folder must not break loading; the errors are checked at
        // the end.
        Files.writeString(dataFolder().resolve("data/backup.yml"), "");
        restart();
        block = world.getBlockAt(0, 64, 0);
        // pages.1.2 means page index 1, slot 2, which holds the emerald placed on the second page.
        assertEquals(new ItemStack(Material.EMERALD), YamlConfiguration.loadConfiguration(dataFile(block).toFile()).getItemStack("pages.1.2"));
        assertEquals(Material.CHEST, block.getType());
        steve.rightClick(block);
        assertEquals(List.of("DIAMOND x5"), items(top()));
        steve.click(53, LEFT);
        assertEquals(new ItemStack(Material.EMERALD), top().getItem(2));
        assertTrue(server.errors.isEmpty(), server.errors.toString());
    }

    @Test void theSaveTaskWritesTheChestsToTheirFiles() {
        Block block = place("example", 0, 0);
        steve.rightClick(block);
        top().setItem(0, new ItemStack(Material.DIAMOND, 5));
        // Right after the change the file has no item in that slot yet, so only the timed save can
        // write it during the 1202 ticks.
        assertFalse(YamlConfiguration.loadConfiguration(dataFile(block).toFile()).isSet("pages.0.0"));
        server.tick(1202);
        assertEquals(new ItemStack(Material.DIAMOND, 5), YamlConfiguration.loadConfiguration(dataFile(block).toFile()).getItemStack("pages.0.0"));
    }

    @Test void eachStartZipsTheChestsDataUnlessBackupsAreDisabled() throws Exception {
        Block block = place("example", 0, 0);
        String entry = "data/" + chest(block).getUniqueId() + ".yml";
        File backups = dataFolder().resolve("backups").toFile();
        // Removes the zip made by the start before this test, so exactly one new zip is counted.
        for (File zip : backups.listFiles()) zip.delete();
        restart();
        File[] zips = backups.listFiles();
        assertEquals(1, zips.length);
        try (ZipFile zip = new ZipFile(zips[0])) {
            assertNotNull(zip.getEntry(entry));
        }
        set("config.yml", "options.backups.enable", false);
        zips[0].delete();
        restart();
        assertEquals(0, backups.listFiles().length);
    }

    @Test void theOldChestsFileIsSplitIntoTheChestsFolderAndBackedUp() throws Exception {
        stop();
        Path folder = dir.resolve("plugins/AdvancedChests");
        // Files.delete only removes empty folders, so their files go first; with the chests folder
        // gone, the start has to build it from chests.yml.
        for (File file : folder.resolve("chests").toFile().listFiles()) file.delete();
        Files.delete(folder.resolve("chests"));
        for (File file : folder.resolve("backups").toFile().listFiles()) file.delete();
        Files.delete(folder.resolve("backups"));
        // Writes one old-format type named old, with a 9-slot inventory.
        Files.writeString(folder.resolve("chests.yml"), "chests:\n  old: {inventory: {size: 9}, item: {name: Old}}\n");
        start();
        assertTrue(Files.exists(folder.resolve("chests/old.yml")));
        assertTrue(Files.exists(folder.resolve("backups/chests-backup.yml")));
        assertFalse(Files.exists(folder.resolve("chests.yml")));
        assertTrue(server.getConsoleSender().messages.stream().anyMatch(m -> ChatColor.stripColor(m).endsWith("The old chests.yml file was saved in the backups folder!")));
    }

    @Test void aChestWhoseTypeIsGoneIsNotLoadable() throws Exception {
        Files.writeString(dataFolder().resolve("chests/mini.yml"), "inventory: {size: 9}\nitem: {name: Mini}\n");
        // The reload makes the new type placeable before the restart.
        steve.command("ac reload");
        Block block = place("mini", 0, 0);
        // The path is recorded now, because chest(block) returns null once the type is gone.
        Path data = dataFile(block);
        stop();
        Files.delete(dir.resolve("plugins/AdvancedChests/chests/mini.yml"));
        start();
        server.tick(2);
        // A chest block is set at the spot so there is something to click and break.
        block = world.setBlock(0, 64, 0, Material.CHEST, (byte) 0, null);
        assertNull(chest(block));
        // The chest is still counted even though it cannot be loaded.
        assertTrue(run(steve, "ac info").contains("Total chests: 1"));
        steve.rightClick(block);
        // The chest view does not open; the player's own view, titled Crafting, stays on top.
        assertEquals("Crafting", top().getTitle());
        assertEquals("[AdvancedChests] This chest was not loaded correctly, please check the console for warnings!", ChatColor.stripColor(steve.lastMessage()));
        steve.breakBlock(block);
        assertEquals("[AdvancedChests] You have deleted this non-loaded chest!", ChatColor.stripColor(steve.lastMessage()));
        // Breaking the chest removes its data file too.
        assertFalse(Files.exists(data));
    }
}
