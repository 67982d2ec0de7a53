package us.selvarex.deadsilenceiv.advancedchests;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.ChestsProvider;

/** Placed advanced chests and what a player does with them. */
abstract class ChestTestBase extends PluginTest {

    /** Steve places a chest of the type at (x, 64, z). */
    Block place(String type, int x, int z) {
        // The chest item replaces whatever the player holds.
        steve.setItemInHand(ChestsProvider.getAdvancedChest(type));
        // A failed placement fails the test here, not later.
        assertTrue(steve.placeBlock(world.getBlockAt(x, 64, z).getLocation()));
        return world.getBlockAt(x, 64, z);
    }

    /**
     * Null when no advanced chest is registered at the block, as after breaking or a purge.
     */
    AdvancedChest<?, ?> chest(Block block) { return AdvancedChestsPlugin.getInstance().getChestsManager().getAdvancedChest(block.getLocation()); }

    Inventory top() { return steve.getOpenInventory().getTopInventory(); }

    /** The items of a page, without its row of buttons, as "TYPE xN". */
    static List<String> items(Inventory page) {
        List<String> items = new ArrayList<>();
        // The last 9 slots are the button row; empty slots are skipped, so a 54-slot page reads
        // slots 0 to 44.
        for (int i = 0; i < page.getSize() - 9; i++) {
            ItemStack item = page.getItem(i);
            if (item != null) items.add(item.getType() + " x" + item.getAmount());
        }
        return items;
    }

    /** Sets a value in a file of the data folder (config.yml, chests/example.yml); the plugin reloads. */
    void set(String file, String path, Object value) throws Exception {
        File f = dataFolder().resolve(file).toFile();
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(f);
        yaml.set(path, value);
        yaml.save(f);
        // The plugin only sees the saved change after a reload, followed by the same two ticks the
        // tests wait elsewhere.
        steve.command("ac reload");
        server.tick(2);
    }

    Economy economy() { return server.getServicesManager().load(Economy.class); }
}
