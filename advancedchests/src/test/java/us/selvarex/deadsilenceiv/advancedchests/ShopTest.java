/*
 * Buys an advanced chest from the menu that the chests command opens, after giving the example
 * type a shop price of 100. The first test pays through the Vault economy and checks that a buyer
 * short of money gets nothing. The second switches the shop economy in config.yml to experience or
 * to a gems currency and checks that only that one is charged. Slot 13 of the menu holds the
 * example chest.
 */
package us.selvarex.deadsilenceiv.advancedchests;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import me.TechsCode.UltraEconomy.UltraEconomy;
import me.TechsCode.UltraEconomy.objects.Currency;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class ShopTest extends PluginTest {

    @Test void buyingAChestTakesItsPriceAndNeedsTheMoney() throws Exception {
        File file = dataFolder().resolve("chests/example.yml").toFile();
        YamlConfiguration chest = YamlConfiguration.loadConfiguration(file);
        chest.set("shop.price", 100.0);
        chest.save(file);
        // The reload reads the new price without a restart.
        steve.command("ac reload");
        steve.command("chests");
        Inventory shop = steve.getOpenInventory().getTopInventory();
        assertEquals("Chests shop", ChatColor.stripColor(shop.getTitle()));
        assertEquals("Advanced Chest", ChatColor.stripColor(shop.getItem(13).getItemMeta().getDisplayName()));

        steve.click(13, ClickType.LEFT);
        // Steve has not been given any money yet, so the purchase is refused and no chest item is
        // handed out.
        assertEquals("[AdvancedChests] You don't have enough money!", ChatColor.stripColor(steve.lastMessage()));
        assertFalse(steve.getInventory().contains(Material.CHEST));

        Economy economy = server.getServicesManager().load(Economy.class);
        // 150 minus the price of 100 leaves the 50 checked below.
        economy.depositPlayer(steve, 150);
        steve.click(13, ClickType.LEFT);
        assertEquals(1, steve.getInventory().getItem(0).getAmount());
        assertEquals(Material.CHEST, steve.getInventory().getItem(0).getType());
        assertEquals(50, economy.getBalance(steve), 0.001);
        assertTrue(server.errors.isEmpty(), server.errors.toString());
    }

    /** A chest of 100 bought with experience (level 10 = 160 points; 60 points left = level 5) or with UltraEconomy gems. */
    @ParameterizedTest @ValueSource(strings = {"EXPERIENCE", "ULTRA_ECONOMY"})
    void buyingAChestPaysThroughTheEconomyConfigured(String economy) throws Exception {
        File file = dataFolder().resolve("chests/example.yml").toFile();
        YamlConfiguration chest = YamlConfiguration.loadConfiguration(file);
        chest.set("shop.price", 100.0);
        chest.save(file);
        file = dataFolder().resolve("config.yml").toFile();
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("options.enhancement.shop_economy", economy);
        // The currency name matches the one declared in the economy plugin's config, which is
        // written next.
        config.set("options.enhancement.shop_economy_currency", "gems");
        config.save(file);
        Files.createDirectories(dir.resolve("plugins/UltraEconomy"));
        // Declares gems as a currency before the restart enables that economy plugin.
        Files.writeString(dir.resolve("plugins/UltraEconomy/config.yml"), "currencies: [gems]");
        // The restart also makes the plugin read both edited files.
        restart("UltraEconomy");
        UltraEconomy.Balance gems = UltraEconomy.getAPI().getAccounts().uuid(steve.getUniqueId()).get().getBalance(new Currency("gems"));
        // Steve gets 150 gems and level 10 in both runs, so whichever economy is not configured
        // must keep its full amount.
        gems.addHand(150);
        steve.setLevel(10);

        steve.command("chests");
        steve.click(13, ClickType.LEFT);
        assertEquals(Material.CHEST, steve.getInventory().getItem(0).getType());
        // Each branch also checks that the other currency was left untouched.
        if (economy.equals("EXPERIENCE")) {
            assertEquals(5, steve.getLevel());
            assertEquals(150, gems.getOnHand(), 0.001);
        } else {
            assertEquals(50, gems.getOnHand(), 0.001);
            assertEquals(10, steve.getLevel());
        }
        assertTrue(server.errors.isEmpty(), server.errors.toString());
    }
}
