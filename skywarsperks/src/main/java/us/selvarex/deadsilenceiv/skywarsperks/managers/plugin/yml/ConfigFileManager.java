/*
 * Loads the plugin's config.yml into typed caches at construction: MySQL options go into
 * mysqlData, the menu item and title into their fields, and per-skill icon and level-glass
 * templates into gui. First it copies any keys missing from the mysql and gui.skills sections in
 * from the bundled default config, then saves, so the readers that follow find those defaults. The
 * maps are public and mutable, and ConfigManager reads them after construction.
 */
package us.selvarex.deadsilenceiv.skywarsperks.managers.plugin.yml;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.skywarsperks.SkywarsPerks;
import us.selvarex.deadsilenceiv.skywarsperks.enums.InteractiveItem;
import us.selvarex.deadsilenceiv.skywarsperks.enums.MysqlOption;
import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;
import us.selvarex.deadsilenceiv.skywarsperks.util.InteractiveInventory;

public class ConfigFileManager {

    private SkywarsPerks plugin;
    private ItemStack guiItem;
    private String guiName;
    private FileConfiguration config;

    /**
     * Keyed first by skill type, then by GUI item kind. Filled only for keys under gui.skills that
     * name a SkillType.
     */
    public Map<SkillType, Map<InteractiveItem, ItemStack>> gui = new HashMap<>();
    /**
     * ENABLED is always present; the connection values are present only when it is true. Values
     * are Boolean, String or Integer, and ConfigManager casts them back.
     */
    public Map<MysqlOption, Object> mysqlData = new HashMap<>();

    public ConfigFileManager() {
        plugin = SkywarsPerks.getInstance();
        config = plugin.getConfig();

        // Must run before the readers so they see default values for keys the user's file lacks.
        checkConfigUpdates();
        getMysqlInfo();
        getIcon();
        setupGui();
    }

    private void checkConfigUpdates() {
        YamlConfiguration resource = getMainResource();

        checkSectionUpdates(resource, "mysql");
        checkSectionUpdates(resource, "gui.skills");

        plugin.saveConfig();
    }

    private void checkSectionUpdates(YamlConfiguration resource, String configSection) {
        ConfigurationSection section = resource.getConfigurationSection(configSection);

        // getKeys(true) returns nested paths as well, such as <skill>.icon.name under gui.skills,
        // so a missing leaf is added even when its parent section exists.
        for (String key : section.getKeys(true)) {
            // Only absent paths are copied from the default resource. Values already set are never
            // overwritten, so user edits survive.
            if (!config.isSet(configSection + "." + key)) {
                config.createSection(configSection + "." + key);
                config.set(configSection + "." + key, section.get(key));
            }
        }
    }

    private void getMysqlInfo() {
        ConfigurationSection section = config.getConfigurationSection("mysql");

        Boolean enabled = section.getBoolean("enabled");

        mysqlData.put(MysqlOption.ENABLED, enabled);
        // getBoolean yields false when the key is absent, so a missing enabled flag means no
        // connection values are stored.
        if (enabled) {
            mysqlData.put(MysqlOption.ADDRESS, section.getString("address"));
            mysqlData.put(MysqlOption.DATABASE, section.getString("database"));
            mysqlData.put(MysqlOption.USERNAME, section.getString("username"));
            mysqlData.put(MysqlOption.PASSWORD, section.getString("password"));
            mysqlData.put(MysqlOption.PORT, section.getInt("port"));
        }
    }

    private void getIcon() {
        ConfigurationSection section = config.getConfigurationSection("item");

        String iconName = section.getString("name");
        // The material name is upper-cased before valueOf, so "diamond" and "DIAMOND" both match.
        // A name that matches no Material throws IllegalArgumentException out of the constructor.
        Material material = Material.valueOf(section.getString("material").toUpperCase());
        List<String> lore = section.getStringList("lore");

        setGuiItem(InteractiveInventory.getItem(material, 1, iconName, lore));
    }

    private void setupGui() {
        ConfigurationSection section = config.getConfigurationSection("gui");

        guiName = section.getString("name");

        // getKeys(false) returns only direct children, giving one key per configured skill.
        for (String key : section.getConfigurationSection("skills").getKeys(false)) {
            SkillType type;
            try {
                // A key that names no SkillType is skipped instead of stopping the load.
                type = SkillType.valueOf(key.toUpperCase());
            } catch (IllegalArgumentException ex) {
                continue;
            }

            HashMap<InteractiveItem, ItemStack> subMap = new HashMap<InteractiveItem, ItemStack>();

            ConfigurationSection subSection = section.getConfigurationSection("skills." + key);

            ItemStack skillIcon = getSkillIcon(subSection.getConfigurationSection("icon"));
            ItemStack levelIcon = getSkillLevelIcon(subSection.getConfigurationSection("level"));

            subMap.put(InteractiveItem.SKILL_ICON, skillIcon);
            subMap.put(InteractiveItem.SKILL_GLASS, levelIcon);

            gui.put(type, subMap);
        }
    }

    private ItemStack getSkillIcon(ConfigurationSection section) {
        String iconName = section.getString("name");
        Material material = Material.valueOf(section.getString("material").toUpperCase());
        // getInt yields 0 when amount is absent.
        Integer amount = section.getInt("amount");
        List<String> lore = section.getStringList("lore");

        return InteractiveInventory.getItem(material, amount, iconName, lore);
    }

    private ItemStack getSkillLevelIcon(ConfigurationSection section) {
        String iconName = section.getString("name");
        // The level glass has a fixed material and an amount of 1; only its name and lore come
        // from the config.
        Material material = Material.STAINED_GLASS;
        Integer amount = 1;
        List<String> lore = section.getStringList("lore");

        return InteractiveInventory.getItem(material, amount, iconName, lore);
    }

    private YamlConfiguration getMainResource() {
        YamlConfiguration config = null;
        try {
            // Reads the default config.yml bundled with the plugin as UTF-8. On any exception the
            // stack trace is printed and null is returned.
            Reader defConfigStream = new InputStreamReader(plugin.getResource("config.yml"), "UTF8");
            config = YamlConfiguration.loadConfiguration(defConfigStream);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    public SkywarsPerks getPlugin() {
        return plugin;
    }

    public ItemStack getGuiItem() {
        return guiItem;
    }

    public void setGuiItem(ItemStack guiItem) {
        this.guiItem = guiItem;
    }

    public String getGuiName() {
        return guiName;
    }

    public void setGuiName(String guiName) {
        this.guiName = guiName;
    }

    public Map<SkillType, Map<InteractiveItem, ItemStack>> getGui() {
        return gui;
    }

    public Map<MysqlOption, Object> getMysqlData() {
        return mysqlData;
    }
}
