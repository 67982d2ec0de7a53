/*
 * Loads the plugin's YAML configuration once and serves typed settings from in-memory copies. The
 * constructor runs in a fixed order: it moves renamed keys, fills in the compressor and
 * custom-worth-provider sections from the bundled config.yml when they are absent, adds any
 * missing defaults under options, and saves. It then caches each options subsection as a flat key
 * map, builds compressor recipes, and maps materials to custom worth values. Getters read those
 * caches rather than the live FileConfiguration, so later file edits are not seen by this
 * instance. Boolean and numeric getters cast raw values directly, while enum and color getters
 * fall back to fixed values on bad input.
 */
package us.selvarex.deadsilenceiv.advancedchests.managers.yml.config;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventPriority;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.HologramProvider;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.WorthProvider;
import us.selvarex.deadsilenceiv.advancedchests.services.data.StorageType;
import us.selvarex.deadsilenceiv.advancedchests.services.economy.PluginEconomy;
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XMaterial;

public class Configuration implements IConfiguration {

    /**
     * Resolved from the plugin singleton when the field is initialised, so the plugin instance
     * must exist before this class is constructed.
     */
    private AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();

    private FileConfiguration config;
    /**
     * Keyed by each direct child of the options section, for example "gui", and holding that
     * child's own direct keys and values, for example "shop_color".
     */
    private Map<String, Map<String, Object>> options = new HashMap<>();
    /**
     * Maps a product, always stored with amount 1, to every ingredient with its required amount.
     */
    private Map<RecipeItem, Set<RecipeItem>> compressorRecipes = new HashMap<>();
    /**
     * Material to worth, filled from the custom-worth-provider section.
     */
    private Map<Material, Double> customWorthProvider = new HashMap<>();

    /**
     * Migration runs before defaults are copied, so an existing user value reaches its new key
     * before a default could occupy it. The caches are built last so they reflect the migrated and
     * completed config.
     */
    public Configuration() {
        this.config = plugin.getConfig();
        migrateConfig();
        copyMissingDefaults(loadDefaultConfig(), "options");

        loadOptions();
        loadCompressorRecipes();
        loadCustomWorthProvider();
    }

    /**
     * Edits the live config through the options section, which must already exist, and persists
     * the result before defaults are merged.
     */
    private void migrateConfig() {
        ConfigurationSection section = config.getConfigurationSection("options");
        // Moves the old gui.confirmation_color value to gui.break_confirmation_color and clears
        // the old key, but only when the new key has not been set yet.
        if (!section.isSet("gui.break_confirmation_color")) {
            section.set("gui.break_confirmation_color", section.getInt("gui.confirmation_color"));
            section.set("gui.confirmation_color", null);
        }
        // Preselects ShopGUIPlus as the sells plugin when that provider is available and the user
        // has chosen none; because this runs before defaults are copied, it takes precedence over
        // the bundled default.
        if (WorthProvider.getAvailableProviders().contains(WorthProvider.SHOPGUIPLUS) && !section.isSet("enhancement.sells_plugin")) {
            section.set("enhancement.sells_plugin", WorthProvider.SHOPGUIPLUS.toString());
        }

        // Each section is copied only when it is absent entirely, so a partly written compressor
        // section is left as it is.
        copyDefaultSection("compressor");
        copyDefaultSection("custom-worth-provider");

        plugin.saveConfig();
    }

    /**
     * Walks every path under key in the given defaults, at any depth, and writes only the paths
     * the live config does not set, so values the user wrote are never overwritten. For example,
     * if options.sounds.pitch is missing but options.sounds.volume is present, only pitch is
     * added.
     */
    private void copyMissingDefaults(YamlConfiguration cfg, String key){
        ConfigurationSection section = cfg.getConfigurationSection(key);
        for(String missingKey : section.getKeys(true)){
            if(!config.isSet(key + "." + missingKey)){
                config.createSection(key + "." + missingKey);
                config.set(key + "." + missingKey, section.get(missingKey));
            }
        }

        plugin.saveConfig();
    }

    /**
     * Reads one level deep. A value nested below a subsection key is stored as the section object
     * rather than flattened, so getters look up keys such as "gui" and then
     * "sells_confirmation_color".
     */
    private void loadOptions() {
        ConfigurationSection options = config.getConfigurationSection("options");

        for(String option : options.getKeys(false)){
            ConfigurationSection section = options.getConfigurationSection(option);
            Map<String, Object> optionValues = new HashMap<>();

            for(String key : section.getKeys(false)){
                optionValues.put(key, section.get(key));
            }

            this.options.put(option, optionValues);
        }
    }

    /**
     * Each key under compressor.recipes names a product, and its children map ingredient names to
     * amounts. For example, DIAMOND_BLOCK with DIAMOND: 9 becomes a DIAMOND_BLOCK x1 key holding a
     * DIAMOND x9 entry.
     */
    private void loadCompressorRecipes() {
        // Loading the compressor configuration

        ConfigurationSection compressorRecipes = config.getConfigurationSection("compressor.recipes");

        for (String materialName : compressorRecipes.getKeys(false)) {
            Optional<XMaterial> buildMaterial = XMaterial.matchXMaterial(materialName);
            // An unknown product name logs a warning and drops the whole recipe.
            if (!buildMaterial.isPresent()) {
                plugin.sendWarning("&7The compressor recipe material&8: &c" + materialName + " &7is not valid!");
                continue;
            }

            XMaterial build = buildMaterial.get();

            ConfigurationSection dataNeeded = compressorRecipes.getConfigurationSection(materialName);
            for (String neededMaterialName : dataNeeded.getKeys(false)) {
                Optional<XMaterial> neededMaterial = XMaterial.matchXMaterial(neededMaterialName);
                // An unknown ingredient name logs a warning and drops only that ingredient.
                if (!neededMaterial.isPresent()) {
                    plugin.sendWarning("&7The material&8: &c" + neededMaterialName + " &7is not valid for the compressor recipe&8: &c" + materialName + "&7!");
                    continue;
                }
                XMaterial dataMaterial = neededMaterial.get();
                // getInt returns 0 for a missing or non-numeric value, so such entries fall into
                // the skip below.
                int amount = dataNeeded.getInt(neededMaterialName);

                // Zero and negative amounts are dropped silently, without a warning.
                if (amount <= 0) {
                    continue;
                }

                addCompressorRecipe(build, dataMaterial, amount);
            }
        }
    }

    /**
     * Tries the exact Bukkit Material constant name first and falls back to XMaterial matching
     * when Material.valueOf rejects the name. Names neither can resolve are skipped without a
     * warning.
     */
    private void loadCustomWorthProvider() {
        ConfigurationSection customProviderSection = config.getConfigurationSection("custom-worth-provider");
        for (String materialName : customProviderSection.getKeys(false)) {
            // getDouble yields 0 for a non-numeric value, so such an entry is stored with a worth
            // of 0.
            Double worth = customProviderSection.getDouble(materialName);
            try {
                Material material = Material.valueOf(materialName);
                customWorthProvider.put(material, worth);
            } catch (IllegalArgumentException e) {
                Optional<XMaterial> xMaterial = XMaterial.matchXMaterial(materialName);
                xMaterial.ifPresent(x -> {
                    Material material = x.parseMaterial();
                    customWorthProvider.put(material, customProviderSection.getDouble(materialName));
                });
            }
        }
    }

    /**
     * Skips air on either side and any material that XMaterial cannot turn into an item.
     */
    private void addCompressorRecipe(XMaterial build, XMaterial neededMaterial, int amount) {
        if (build == XMaterial.AIR || neededMaterial == XMaterial.AIR) {
            return;
        }
        ItemStack buildItem = build.parseItem();
        ItemStack itemStack = neededMaterial.parseItem();
        if (buildItem == null || itemStack == null) {
            return;
        }

        // The product is keyed with amount 1, so every ingredient for the same product lands in
        // one set. The set is created on the first ingredient and written back on each call.
        RecipeItem buildType = new RecipeItem(build, 1);
        Set<RecipeItem> materials = compressorRecipes.getOrDefault(buildType, new HashSet<>());
        materials.add(new RecipeItem(neededMaterial, amount));
        compressorRecipes.put(buildType, materials);
    }

    /**
     * Upper-cases the configured sells_plugin value before the enum lookup, so "shopguiplus"
     * resolves. Unknown names return null.
     */
    public WorthProvider getWorthProvider() {
        Map<String, Object> enhancement = options.get("enhancement");

        try {
            return WorthProvider.valueOf(((String) enhancement.get("sells_plugin")).toUpperCase());
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    @Override
    public String getWorthProviderShop() {
        Map<String, Object> enhancement = options.get("enhancement");
        return (String) enhancement.get("sells_plugin_shop");
    }

    /**
     * Unlike the worth provider, the value is not upper-cased, so holograms_plugin must match the
     * enum constant's case exactly; unknown names return null.
     */
    public HologramProvider getHologramProvider() {
        Map<String, Object> enhancement = options.get("enhancement");

        try {
            return HologramProvider.valueOf((String) enhancement.get("holograms_plugin"));
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    @Override
    public PluginEconomy getServicePluginEconomy(String economyKey) {
        Map<String, Object> enhancement = this.getOptions().get("enhancement");
        if (!(enhancement.get(economyKey) instanceof String)) return PluginEconomy.EXPERIENCE;
        try {
            return PluginEconomy.valueOf((String) enhancement.get(economyKey));
        } catch (IllegalArgumentException ex) {
            return PluginEconomy.EXPERIENCE;
        }
    }

    @Override
    public float getSoundsVolume() {
        // Casting through Number accepts either a YAML integer or a decimal, so volume: 1 yields
        // 1.0f.
        return ((Number) options.get("sounds").get("volume")).floatValue();
    }

    @Override
    public float getSoundsPitch() {
        return ((Number) options.get("sounds").get("pitch")).floatValue();
    }

    @Override
    public boolean isUpgradeConfirmation() {
        // The unboxing cast requires a real YAML boolean under this key. The other flag getters
        // below follow the same pattern.
        Map<String, Object> map = getOptions().get("actions");
        return (Boolean) map.get("onupgrade_confirmation");
    }

    @Override
    public boolean isSellConfirmation() {
        Map<String, Object> map = getOptions().get("actions");
        return (Boolean) map.get("onsell_confirmation");
    }

    @Override
    public boolean isSmeltConfirmation() {
        Map<String, Object> map = getOptions().get("actions");
        return (Boolean) map.get("onsmelt_confirmation");
    }

    @Override
    public boolean isCompressConfirmation() {
        Map<String, Object> map = getOptions().get("actions");
        return (Boolean) map.get("oncompress_confirmation");
    }

    @Override
    public boolean getGuiUseGlassPanels() {
        Map<String, Object> map = getOptions().get("gui");
        return (Boolean) map.get("use_glass_panels");
    }

    @Override
    public short getBreakConfirmationColor() {
        Map<String, Object> map = getOptions().get("gui");
        if(!(map.get("break_confirmation_color") instanceof Integer))
            return 14; //default to red
        Integer num = (Integer) map.get("break_confirmation_color");
        if (num > 15 || num < 0) {
            return 14;
        } else return num.shortValue();
    }

    @Override
    public short getUpgradeConfirmationColor() {
        // Same 0 to 15 check as the other colors, but with a fallback of 4.
        Map<String, Object> map = getOptions().get("gui");
        if(!(map.get("upgrade_confirmation_color") instanceof Integer))
            return 4;
        Integer num = (Integer) map.get("upgrade_confirmation_color");
        if (num > 15 || num < 0) {
            return 4;
        } else return num.shortValue();
    }

    @Override
    public short getSellConfirmationColor() {
        Map<String, Object> map = getOptions().get("gui");
        if(!(map.get("sell_confirmation_color") instanceof Integer))
            return 7; //default to gray
        Integer num = (Integer) map.get("sell_confirmation_color");
        if (num > 15 || num < 0) {
            return 7;
        } else return num.shortValue();
    }

    @Override
    public short getSmeltConfirmationColor() {
        Map<String, Object> map = getOptions().get("gui");
        if(!(map.get("smelt_confirmation_color") instanceof Integer))
            return 7; //default to gray
        Integer num = (Integer) map.get("smelt_confirmation_color");
        if (num > 15 || num < 0) {
            return 7;
        } else return num.shortValue();
    }

    @Override
    public short getCompressConfirmationColor() {
        Map<String, Object> map = getOptions().get("gui");
        if(!(map.get("compress_confirmation_color") instanceof Integer))
            return 7; //default to gray
        Integer num = (Integer) map.get("compress_confirmation_color");
        if (num > 15 || num < 0) {
            return 7;
        } else return num.shortValue();
    }

    @Override
    public short getAutoSellsMenuColor() {
        Map<String, Object> map = getOptions().get("gui");
        if(!(map.get("automatic_sells_color") instanceof Integer))
            return 7; //default to gray
        Integer num = (Integer) map.get("automatic_sells_color");
        if (num > 15 || num < 0) {
            return 7;
        } else return num.shortValue();
    }

    @Override
    public short getChestsShopColor() {
        // Same 0 to 15 check, with a fallback of 4 like the upgrade confirmation color.
        Map<String, Object> map = getOptions().get("gui");
        if(!(map.get("shop_color") instanceof Integer))
            return 4;
        Integer num = (Integer) map.get("shop_color");
        if (num > 15 || num < 0) {
            return 4;
        } else return num.shortValue();
    }

    @Override
    public short getSortersMenuColor() {
        Map<String, Object> map = getOptions().get("gui");
        if(!(map.get("sorters_color") instanceof Integer))
            return 7; //default to gray
        Integer num = (Integer) map.get("sorters_color");
        if (num > 15 || num < 0) {
            return 7;
        } else return num.shortValue();
    }

    @Override
    public boolean getAutoSellsDisableWhenInactive() {
        Map<String, Object> map = getOptions().get("enhancement");
        return (Boolean) map.get("disable_autosells_when_inactive");
    }

    @Override
    public boolean getAutoSellsEnableOnReconnect() {
        Map<String, Object> map = getOptions().get("enhancement");
        return (Boolean) map.get("enable_autosells_on_reconnect");
    }

    @Override
    public int getSellTimeMaxDelay() {
        Map<String, Object> map = getOptions().get("timings");
        int delay = (int) map.get("sell_time_max_delay");
        if (delay <= 1) {
            delay = 0;
        }
        return delay;
    }

    @Override
    public int getCompressTimeMaxDelay() {
        // Same clamping as the sell delay: values of 1 or below become 0.
        Map<String, Object> map = getOptions().get("timings");
        int delay = (int) map.get("compress_time_max_delay");
        if (delay <= 1) {
            delay = 0;
        }
        return delay;
    }

    @Override
    public int getChestsLoadingTimeMaxDelay() {
        // Same clamping: values of 1 or below become 0.
        Map<String, Object> map = getOptions().get("timings");
        int delay = (int) map.get("chests_loading_max_delay");
        if (delay <= 1) {
            delay = 0;
        }
        return delay;
    }

    /**
     * Returned as configured, with no lower bound applied.
     */
    public int getChestsPerChunk() {
        Map<String, Object> map = getOptions().get("enhancement");
        return (int) map.get("max_chests_per_chunk");
    }

    @Override
    public boolean getOnBreakWaitForEmptyChest() {
        Map<String, Object> map = getOptions().get("actions");
        return (Boolean) map.get("onbreak_wait_for_empty_chest");
    }

    @Override
    public boolean getOnBreakConfirmation() {
        Map<String, Object> map = getOptions().get("actions");
        return (Boolean) map.get("onbreak_confirmation");
    }

    @Override
    public boolean getOnBreakDropChest() {
        Map<String, Object> map = getOptions().get("actions");
        return (Boolean) map.get("onbreak_dropchest");
    }

    @Override
    public boolean getOnBreakClaimChestMoney() {
        Map<String, Object> map = getOptions().get("actions");
        return (Boolean) map.get("onbreak_drop_chest_money");
    }

    @Override
    public boolean getOnBreakDropContent() {
        Map<String, Object> map = getOptions().get("actions");
        return (Boolean) map.get("onbreak_dropcontent");
    }

    @Override
    public boolean getOnBreakDropChestToInventory() {
        Map<String, Object> map = getOptions().get("actions");
        return (Boolean) map.get("onbreak_dropchest_to_inventory");
    }

    @Override
    public boolean getReOpenLastOpenedPage() {
        Map<String, Object> map = getOptions().get("enhancement");
        return (Boolean) map.get("reopen_last_opened_page");
    }

    @Override
    public boolean getUseNBTApi() {
        Map<String, Object> map = getOptions().get("enhancement");
        return (Boolean) map.get("use_nbtapi");
    }

    @Override
    public boolean getUsePermissions() {
        Map<String, Object> map = getOptions().get("enhancement");
        return (Boolean) map.get("allow_permissions");
    }

    /**
     * Returns false whenever XMaterial.supports(20) is true, regardless of the configured
     * use_search_sign value.
     */
    public boolean getUseSearchSign() {
        Map<String, Object> map = getOptions().get("enhancement");

        if(XMaterial.supports(20)) return false;

        return (Boolean) map.get("use_search_sign");
    }

    @Override
    public boolean getSellIgnoreMeta() {
        Map<String, Object> map = getOptions().get("sells");
        return (Boolean) map.get("ignore_meta");
    }

    @Override
    public boolean getSellsRemoveWorthlessItems() {
        Map<String, Object> map = getOptions().get("sells");
        return (Boolean) map.get("remove_worthless_items");
    }

    @Override
    public boolean getCallChestRemoveEvent() {
        Map<String, Object> map = getOptions().get("events-call");
        return (Boolean) map.get("chest_remove_event");
    }

    @Override
    public boolean getCallPostChestSellEvent() {
        Map<String, Object> map = getOptions().get("events-call");
        return (Boolean) map.get("post_chest_sell_event");
    }

    @Override
    public boolean areBackupsEnabled() {
        Map<String, Object> map = getOptions().get("backups");
        return (Boolean) map.get("enable");
    }

    /**
     * The type must match a StorageType constant exactly, including case; any unknown name falls
     * back to YAML.
     */
    public StorageType getStorageType() {
        try {
            return StorageType.valueOf((String) getOptions().get("storage").get("type"));
        } catch (IllegalArgumentException ignored) {
            return StorageType.YAML;
        }
    }

    @Override
    public String getDatabaseName() {
        // Connection settings are returned as stored, with no defaults applied here.
        Map<String, Object> map = getOptions().get("storage");
        return (String) map.get("database");
    }

    @Override
    public String getDatabaseAddress() {
        Map<String, Object> map = getOptions().get("storage");
        return (String) map.get("address");
    }

    @Override
    public String getDatabaseUsername() {
        Map<String, Object> map = getOptions().get("storage");
        return (String) map.get("username");
    }

    @Override
    public String getDatabasePassword() {
        Map<String, Object> map = getOptions().get("storage");
        return (String) map.get("password");
    }

    @Override
    public int getDatabasePort() {
        Map<String, Object> map = getOptions().get("storage");
        // The port must be stored as a YAML integer for this cast to succeed.
        return (int) map.get("port");
    }

    /**
     * Returns the EventPriority configured for the given key; MONITOR and invalid values fall back to HIGH.
     * @param optionKey The key under the events-priorities section.
     * @return event priority
     */
    @Override
    public EventPriority fetchPriorityFromOption(String optionKey) {

        try {

            String priority;

            try {
                // A non-string value, such as a number, throws ClassCastException here and is
                // treated as "HIGH".
                priority = (String) getOptions().get("events-priorities").get(optionKey);
            } catch (ClassCastException e) {
                priority = "HIGH";
            }

            // Upper-casing lets "low" resolve to LOW. A name that matches no constant throws
            // IllegalArgumentException, which the outer catch turns into HIGH.
            EventPriority eventPriority = EventPriority.valueOf(priority.toUpperCase());

            if (eventPriority == EventPriority.MONITOR) {
                eventPriority = EventPriority.HIGH;
            }

            return eventPriority;
        } catch (IllegalArgumentException ignore) {
            return EventPriority.HIGH;
        }
    }

    /**
     * Returns early when the section exists at all. Otherwise every default path under it,
     * including nested ones, is copied into the live config.
     */
    private void copyDefaultSection(String section) {

        if (config.isSet(section)) {
            return;
        }

        YamlConfiguration defaultConfig = loadDefaultConfig();
        ConfigurationSection compressor = defaultConfig.getConfigurationSection(section);
        Map<String, Object> compressorValues = compressor.getValues(true);

        for (String key : compressorValues.keySet()) {
            config.set(section + "." + key, compressorValues.get(key));
        }
    }

    /**
     * Reads the bundled config.yml from the plugin as UTF-8. On any failure it prints the stack
     * trace and returns null. Each call re-reads the resource, up to three times during
     * construction.
     */
    private YamlConfiguration loadDefaultConfig() {
        YamlConfiguration defaultConfig = null;

        try {
            InputStreamReader inputStreamReader = new InputStreamReader(plugin.getResource("config.yml"), "UTF8");
            defaultConfig = YamlConfiguration.loadConfiguration(inputStreamReader);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return defaultConfig;
    }

    /**
     * Returns the cache itself, so changes a caller makes to it alter what the getters in this
     * class return.
     */
    @Override
    public Map<String, Map<String, Object>> getOptions() {
        return this.options;
    }

    /**
     * Also the live map, built once in the constructor.
     */
    public Map<RecipeItem, Set<RecipeItem>> getCompressorRecipes() {
        return this.compressorRecipes;
    }

    /**
     * Live map of material worths, built once in the constructor.
     */
    public Map<Material, Double> getCustomWorthProvider() {
        return customWorthProvider;
    }

}
