/*
 * Enum of keys for chest data, each optionally tied to a config path and a default value whose
 * Java type decides how getConfigValue reads it. The keys declared without arguments have a null
 * path and a null default.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest;

import java.util.Collections;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Keys of the chest data maps. The ones with a config path are settings of a chest type,
 * read from its file in the chests folder; the rest are data of a placed chest.
 */
public enum ChestAttribute {

    /**
     * These keys use the no-argument constructor, so both getConfigPath and getDefaultConfigValue
     * return null for them.
     */
    SIZE, CHEST_TYPE, CONTAINER_TYPE, ICON, CRAFTING_RECIPE, CONFIG_TYPE, LOCATION, PAGES, MONEY,
    AUTOSELLS_STATUS, AUTOSELLS_SESSION_OWNER, WHO_PLACED, DIRECTION,

    INVENTORY_NAME("inventory.name", "&8Advanced Chest %i%"),
    PREVIOUS_PAGE_SLOT("pages.previous_slot", 1),
    NEXT_PAGE_SLOT("pages.next_slot", 9),
    UPGRADE_AVAILABILITY("upgrades.enable", false),
    UPGRADE("upgrades.next_upgrade", ""),
    UPGRADE_PRICE("upgrades.price", 0.0),
    UPGRADE_SLOT("upgrades.slot", 2),
    SORTERS_AVAILABILITY("sorters.enable", true),
    SORTERS_PRICE("sorters.price", 0.0),
    SORTERS_SLOT("sorters.slot", 3),
    SELLS_AVAILABILITY("sells.enable", true),
    SELLS_MULTIPLIER("sells.multiplier", 1.0),
    SELLS_SLOT("sells.slot", 4),
    AUTOSELLS_AVAILABILITY("autosells.enable", true),
    AUTOSELLS_FREQUENCY("autosells.frequency", 1200),
    AUTOSELLS_MULTIPLIER("autosells.multiplier", 1.0),
    AUTOSELLS_TAX("autosells.tax", 0.0),
    AUTOSELLS_SLOT("autosells.slot", 5),
    SMELTER_AVAILABILITY("smelter.enable", true),
    SMELTER_PRICE("smelter.price", 0.0),
    SMELTER_SLOT("smelter.slot", 6),
    COMPRESSOR_AVAILABILITY("compressor.enable", true),
    COMPRESSOR_PRICE("compressor.price", 0.0),
    COMPRESSOR_SLOT("compressor.slot", 7),
    SEARCH_AVAILABILITY("search.enable", true),
    SEARCH_SLOT("search.slot", 8),
    DEPOSIT_AVAILABILITY("deposit.enable", true),
    HOPPERS_ALLOWED("hoppers.enable", true),
    HOLOGRAM_TITLE_AVAILABILITY("hologram.enable", false),
    HOLOGRAM_TITLE_CONTENT("hologram.lines", Collections.singletonList("&6%money%")),
    SHOP_PRICE("shop.price", -1.0),
    CRAFTING_AVAILABILITY("crafting.enable", false);

    private final String configPath;
    private final Object defaultConfigValue;

    ChestAttribute() {
        this(null, null);
    }

    ChestAttribute(String configPath, Object defaultConfigValue) {
        this.configPath = configPath;
        this.defaultConfigValue = defaultConfigValue;
    }

    public String getConfigPath() {
        return configPath;
    }

    public Object getDefaultConfigValue() {
        return defaultConfigValue;
    }

    /**
     * @return The value of this setting in the chest section, of the type of its default value
     */
    public Object getConfigValue(ConfigurationSection section) {
        // The default's type picks the reader, e.g. UPGRADE_PRICE (0.0, a Double) uses getDouble
        // and HOLOGRAM_TITLE_CONTENT (a List) uses getStringList. The default itself is not
        // returned for a missing key; Bukkit supplies the section's own default or the zero value
        // of that type. For the keys with a null default no test matches and getString is reached
        // with a null path.
        if (defaultConfigValue instanceof Boolean) return section.getBoolean(configPath);
        if (defaultConfigValue instanceof Integer) return section.getInt(configPath);
        if (defaultConfigValue instanceof Double) return section.getDouble(configPath);
        if (defaultConfigValue instanceof List) return section.getStringList(configPath);
        return section.getString(configPath);
    }
}
