/*
 * Sells the items of a chest page through each supported worth service and checks the payment
 * through Vault. Each run names the service in config.yml and, when the service has a plugin,
 * writes its prices to plugins/<name>/prices.yml. It then restarts with that plugin enabled. Only
 * the diamonds are sold, and the dirt stays.
 */
package us.selvarex.deadsilenceiv.advancedchests;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Selling a chest's content at the prices of the worth service config.yml names; paid through Vault. */
class WorthTest extends PluginTest {

    /**
     * The columns are service, plugin folder, shop name and prices file; blank cells reach the
     * method as null, which the code below handles.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "CUSTOM         |                |      |",
            "ESSENTIALS     | Essentials     |      | DIAMOND: 5",
            "CMI            | CMI            |      | DIAMOND: 5",
            "SHOPGUIPLUS    | ShopGUIPlus    | ores | ores: {DIAMOND: 5}",
            "BOSSSHOPPRO    | BossShopPro    | Menu | {menu: {ores: {shop: ores}}, ores: {diamond: {item: DIAMOND, money: 5}}}",
            "ECONOMYSHOPGUI | EconomyShopGUI |      | DIAMOND: 5",
            "EXCELLENTSHOP  | ExcellentShop  |      | DIAMOND: 5",
            "ONESTOPSHOP    | OneStopShop    |      | DIAMOND: 5",
            "ROYALEECONOMY  | RoyaleEconomy  | ores | ores: {DIAMOND: 5}",
            "ZSHOP          | zShop          |      | DIAMOND: 5",
            "DELUXEBAZAAR   | DeluxeBazaar   |      | DIAMOND: 5"})
    void sellsAtThePricesOfTheWorthService(String service, String standIn, String shop, String prices) throws Exception {
        File file = dataFolder().resolve("config.yml").toFile();
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("options.enhancement.sells_plugin", service);
        // Setting a null value would remove the key from the config, so an empty string is written
        // instead.
        config.set("options.enhancement.sells_plugin_shop", shop == null ? "" : shop);
        // Without a confirmation step, the sell click pays at once.
        config.set("options.actions.onsell_confirmation", false);
        config.save(file);
        // CUSTOM pays 100 per diamond and the others pay the 5 from prices.yml, so three diamonds
        // give 300 or 15.
        double price = standIn == null ? 100 : 5;
        if (standIn != null) {
            Files.createDirectories(dir.resolve("plugins").resolve(standIn));
            Files.writeString(dir.resolve("plugins").resolve(standIn).resolve("prices.yml"), prices);
        }
        restart(standIn == null ? new String[0] : new String[] {standIn});
        Economy economy = server.getServicesManager().load(Economy.class);
        steve.command("ac place example 0 64 0");
        steve.command("ac open 0 64 0");
        Inventory page = steve.getOpenInventory().getTopInventory();
        page.setItem(0, new ItemStack(Material.DIAMOND, 3));
        page.setItem(1, new ItemStack(Material.DIRT));
        // Slot 48 is the page's sell button; two ticks pass before the balance is read.
        steve.click(48, ClickType.LEFT);
        server.tick(2);
        assertEquals(3 * price, economy.getBalance(steve), 0.001);
        assertNull(page.getItem(0));
        // Dirt has no price in any row, so it stays in its slot.
        assertEquals(new ItemStack(Material.DIRT), page.getItem(1));
        assertTrue(server.errors.isEmpty(), server.errors.toString());
    }
}
