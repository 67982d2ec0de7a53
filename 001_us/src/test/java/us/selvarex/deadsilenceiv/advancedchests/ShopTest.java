package us.selvarex.deadsilenceiv.advancedchests;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

class ShopTest extends PluginTest {

    @Test void buyingAChestTakesItsPriceAndNeedsTheMoney() throws Exception {
        File file = dataFolder().resolve("chests/example.yml").toFile();
        YamlConfiguration chest = YamlConfiguration.loadConfiguration(file);
        chest.set("shop.price", 100.0);
        chest.save(file);
        steve.command("ac reload");
        steve.command("chests");
        assertEquals("Advanced Chest", ChatColor.stripColor(steve.getOpenInventory().getTopInventory().getItem(13).getItemMeta().getDisplayName()));

        steve.click(13, ClickType.LEFT);
        assertEquals("[AdvancedChests] You don't have enough money!", ChatColor.stripColor(steve.lastMessage()));
        assertFalse(steve.getInventory().contains(Material.CHEST));

        Economy economy = server.getServicesManager().load(Economy.class);
        economy.depositPlayer(steve, 150);
        steve.click(13, ClickType.LEFT);
        assertEquals(1, steve.getInventory().getItem(0).getAmount());
        assertEquals(Material.CHEST, steve.getInventory().getItem(0).getType());
        assertEquals(50, economy.getBalance(steve), 0.001);
        assertTrue(server.errors.isEmpty(), server.errors.toString());
    }
}
