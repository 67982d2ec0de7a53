/*
 * Turns the plugin's main config into GUI data: the item that opens the GUI, the GUI title, and an
 * icon plus a level pane for each recognised skill type. The constructor runs three steps in a
 * fixed order. First it merges missing "gui.skills" entries from the config.yml bundled in the jar
 * and saves the file. Then it builds the "item" section into the opener icon. Last it reads the
 * "gui" section into the title and the per-skill map. Every item is built through
 * InteractiveInventory.getItem.
 */
package us.selvarex.deadsilenceiv.skywarsperks.config;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.skywarsperks.SkywarsPerks;
import us.selvarex.deadsilenceiv.skywarsperks.enums.InteractiveItem;
import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;
import us.selvarex.deadsilenceiv.skywarsperks.util.InteractiveInventory;

/**
 * Represents the plugin's configuration.
 */
public class PluginConfig
{
    /**
     * Taken from the plugin singleton at construction, so the plugin instance must exist before
     * this class is created.
     */
    private SkywarsPerks plugin;

    public ItemStack guiItem;
    public String guiName;

    private FileConfiguration config;

    /**
     * Keyed by skill type, and each inner map holds SKILL_ICON and SKILL_GLASS for that skill. A
     * config key gets an entry only if it names a SkillType.
     */
    public HashMap<SkillType, HashMap<InteractiveItem, ItemStack>> gui = new HashMap<>();

    public PluginConfig()
    {
        this.plugin = SkywarsPerks.getInstance();
        this.config = plugin.getConfig();

        // The merge has to run before setupGui, or skills present only in the bundled file would
        // be missing from the map.
        checkConfigUpdates();
        getIcon();
        setupGui();
    }

    /**
     * Adds skill GUI entries from the bundled config.yml that are missing in the current config.
     */
    private void checkConfigUpdates()
    {
        YamlConfiguration resource = getMainResource();

        ConfigurationSection section = resource.getConfigurationSection("gui.skills");
        // getKeys(true) yields every nested path, such as "juggernaut", "juggernaut.icon" and
        // "juggernaut.icon.name". That way a skill missing entirely and a single field missing
        // inside an existing skill are both filled from the bundled value.
        for (String key : section.getKeys(true))
            if (!config.isSet("gui.skills." + key))
            {
                config.createSection("gui.skills." + key);
                config.set("gui.skills." + key, section.get(key));
            }

        // Saved every time, even when nothing was added.
        plugin.saveConfig();
    }

    /**
     * Builds the GUI ItemStack from the "item" section.
     */
    private void getIcon()
    {
        ConfigurationSection section = config.getConfigurationSection("item");
        String iconName = section.getString("name");
        // Material.valueOf needs the exact enum name, so the configured value is upper-cased
        // first; "diamond" becomes DIAMOND.
        Material material = Material.valueOf(section.getString("material").toUpperCase());
        List<String> lore = section.getStringList("lore");

        setGuiItem(InteractiveInventory.getItem(material, 1, iconName, lore));
    }

    /**
     * Setup GUI.
     */
    private void setupGui()
    {
        ConfigurationSection section = config.getConfigurationSection("gui");
        guiName = section.getString("name");

        for (String key : section.getConfigurationSection("skills").getKeys(false))
        {
            SkillType type;

            try
            {
                // Keys match SkillType without regard to case, so "Juggernaut" resolves to
                // JUGGERNAUT. A key that names no skill type is skipped instead of failing the
                // whole load.
                type = SkillType.valueOf(key.toUpperCase());
            }
            catch (IllegalArgumentException e)
            {
                continue;
            }

            HashMap<InteractiveItem, ItemStack> subMap = new HashMap<>();

            ConfigurationSection subSection = section.getConfigurationSection("skills." + key);
            ItemStack skillIcon = getSkillIcon(subSection.getConfigurationSection("icon"));
            ItemStack levelIcon = getSkillLevelIcon(subSection.getConfigurationSection("level"));

            subMap.put(InteractiveItem.SKILL_ICON, skillIcon);
            subMap.put(InteractiveItem.SKILL_GLASS, levelIcon);

            gui.put(type, subMap);
        }
    }

    /**
     * Gets a skill's icon.
     * @param section Skill's icon section
     * @return ItemStack of skill
     */
    private ItemStack getSkillIcon(ConfigurationSection section)
    {
        String iconName = section.getString("name");
        Material material = Material.valueOf(section.getString("material").toUpperCase());
        // getInt gives 0 when "amount" is absent.
        Integer amount = section.getInt("amount");
        List<String> lore = section.getStringList("lore");

        return InteractiveInventory.getItem(material, amount, iconName, lore);
    }

    /**
     * Gets a level's icon.
     * @param section Skill's level icon section
     * @return ItemStack of level
     */
    private ItemStack getSkillLevelIcon(ConfigurationSection section)
    {
        String iconName = section.getString("name");
        // A level item is always one stained glass pane. Only its name and lore come from the
        // config; no material or amount is read there.
        Material material = Material.STAINED_GLASS;
        Integer amount = 1;
        List<String> lore = section.getStringList("lore");

        return InteractiveInventory.getItem(material, amount, iconName, lore);
    }

    /**
     * Gets the plugin's bundled config.yml.
     * @return Default YAML
     */
    private YamlConfiguration getMainResource()
    {
        YamlConfiguration config = null;

        try
        {
            // The bundled file is read from the plugin jar as UTF-8. On any failure the stack
            // trace is printed and null is returned.
            Reader defConfigStream = new InputStreamReader(plugin.getResource("config.yml"), "UTF8");
            config = YamlConfiguration.loadConfiguration(defConfigStream);
        }
        catch (Exception e)
        {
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

    public HashMap<SkillType, HashMap<InteractiveItem, ItemStack>> getGui() {
        return gui;
    }
}
