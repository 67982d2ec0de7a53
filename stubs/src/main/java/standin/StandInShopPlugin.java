// Stand-in server (not the real Minecraft server): base of the shop plugins' stand-ins: sell prices read from plugins/<Name>/prices.yml.
package standin;

import java.io.File;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInShopPlugin extends JavaPlugin {
    /** Material name to the sell price of one item; in sections named after the shops where the plugin has shops. */
    public YamlConfiguration prices;

    public void onEnable() { prices = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "prices.yml")); }

    /** The sell price of one item of this kind in a shop (null: the whole file), or null when it is not sold there. */
    public Double price(String shop, ItemStack item) {
        ConfigurationSection section = shop == null ? prices : prices.getConfigurationSection(shop);
        if (section == null || item == null || !section.isSet(item.getType().name())) return null;
        return section.getDouble(item.getType().name());
    }
}
