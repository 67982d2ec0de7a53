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
import com.cryptomorin.xseries.XMaterial;

/**
 * Configuration class for the AdvancedChests plugin.
 * This class implements the IConfiguration interface.
 */
public class Configuration implements IConfiguration {

    // The configuration file
    private FileConfiguration config;

    // The plugin instance
    private AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();

    // The options for the plugin
    private Map<String, Map<String, Object>> options = new HashMap<>();

    // The compressor recipes for the plugin
    private Map<RecipeItem, Set<RecipeItem>> compressorRecipes = new HashMap<>();

    // The custom worth provider for the plugin
    private Map<Material, Double> customWorthProvider = new HashMap<>();

    /**
     * Constructor for the Configuration class.
     * It initializes the configuration and loads the options, compressor recipes, and custom worth provider.
     */
    public Configuration() {
        // Get the configuration
        this.config = plugin.getConfig();

        // Migrate the options
        migrateOptions();

        // Copy missing options from the default configuration
        copyMissingSection(loadDefaultConfig(), "options");

        // Load the options, compressor recipes, and custom worth provider
        loadOptions();
        // Recipes and worth values read sections that migration filled from the defaults when they
        // were absent.
        loadCompressorRecipes();
        loadCustomWorthProvider();
    }

    /**
     * Migrate the options in the configuration.
     */
    private void migrateOptions() {
        // Get the options section
        ConfigurationSection optionsSection = config.getConfigurationSection("options");

        // Migrate break_confirmation_color
        if (!optionsSection.isSet("gui.break_confirmation_color")) {
            // This runs only when the new key is missing from the file; the old confirmation_color
            // value is carried over and the old key removed. isSet ignores defaults, so a bundled
            // default alone does not count as set.
            optionsSection.set("gui.break_confirmation_color", optionsSection.getInt("gui.confirmation_color"));
            optionsSection.set("gui.confirmation_color", null);
        }

        // Migrate sells_plugin in enhancement section
        if (WorthProvider.getAvailableProviders().contains(WorthProvider.SHOPGUIPLUS) && !optionsSection.isSet("enhancement.sells_plugin")) {
            // When the SHOPGUIPLUS worth provider is available and no sells plugin is set, it
            // becomes the default.
            optionsSection.set("enhancement.sells_plugin", WorthProvider.SHOPGUIPLUS.toString());
        }

        // Copy defaults for compressor and custom worth provider
        copyDefaultsForPath("compressor");
        // These whole sections are copied only when absent. An existing section missing some keys
        // is left as it is.
        copyDefaultsForPath("custom-worth-provider");

        // Save the configuration
        plugin.saveConfig();
    }

    /**
     * Copy missing section in the configuration.
     *
     * @param defaultConfig The default configuration to copy from.
     * @param section The section to copy.
     */
    private void copyMissingSection(YamlConfiguration defaultConfig, String section) {
        ConfigurationSection defaultSection = defaultConfig.getConfigurationSection(section);

        for (String key : defaultSection.getKeys(true)) {
            if (!config.isSet(section + "." + key)) {
                // Only paths missing from the file are filled, so values the user changed are
                // never overwritten. getKeys(true) lists nested paths too. For example, a default
                // "gui.shop_color" absent from the file becomes "options.gui.shop_color", even
                // when "options.gui" already exists.
                config.createSection(section + "." + key);
                config.set(section + "." + key, defaultSection.get(key));
            }
        }

        // Saving here writes the filled-in defaults back to config.yml.
        plugin.saveConfig();
    }

    /**
     * Load the options for the plugin.
     */
    private void loadOptions() {
        // Get the options section
        ConfigurationSection optionsSection = config.getConfigurationSection("options");

        // Loop through the options
        for (String categoryName : optionsSection.getKeys(false)) {
            // Each direct child of "options" must itself be a section. Its entries are copied one
            // level deep, keeping the types YAML parsed them as.
            ConfigurationSection categorySection = optionsSection.getConfigurationSection(categoryName);
            Map<String, Object> options = new HashMap<>();

            // Loop through the option values
            for (String name : categorySection.getKeys(false)) {
                Object value = categorySection.get(name);
                options.put(name, value);
            }

            // Add the options to the options map
            this.options.put(categoryName, options);
        }
    }

    /**
     * Load the compressor recipes for the plugin.
     */
    private void loadCompressorRecipes() {
        // Get the compressor recipes section
        ConfigurationSection recipesSection = config.getConfigurationSection("compressor.recipes");

        // Loop through the recipes
        for (String recipeName : recipesSection.getKeys(false)) {
            // Each key under compressor.recipes is a result material, and each child key is an
            // ingredient with the amount needed. For example, "IRON_BLOCK: {IRON_INGOT: 9}" means
            // one IRON_BLOCK takes nine IRON_INGOT. Unknown names are warned about and skipped.
            Optional<XMaterial> optionalMaterial = XMaterial.matchXMaterial(recipeName);
            if (!optionalMaterial.isPresent()) {
                // Warn if the material is not valid
                plugin.sendWarning("&7The compressor recipe material&8: &c" + recipeName + " &7is not valid!");
                continue;
            }
            XMaterial resultMaterial = optionalMaterial.get();
            ConfigurationSection ingredientsSection = recipesSection.getConfigurationSection(recipeName);

            // Loop through the ingredients
            for (String ingredientName : ingredientsSection.getKeys(false)) {
                Optional<XMaterial> optionalIngredientMaterial = XMaterial.matchXMaterial(ingredientName);
                if (!optionalIngredientMaterial.isPresent()) {
                    // Warn if the ingredient material is not valid
                    plugin.sendWarning("&7The material&8: &c" + ingredientName + " &7is not valid for the compressor recipe&8: &c" + recipeName + "&7!");
                    continue;
                }
                XMaterial ingredientMaterial = optionalIngredientMaterial.get();

                // Add the recipe if the ingredient amount is greater than 0
                int ingredientAmount = ingredientsSection.getInt(ingredientName);
                // An amount of 0 or less leaves the ingredient out.
                if (ingredientAmount > 0) {
                    addCompressorRecipe(resultMaterial, ingredientMaterial, ingredientAmount);
                }
            }
        }
    }

    /**
     * Load the custom worth provider for the plugin.
     */
    private void loadCustomWorthProvider() {
        // Get the custom worth provider section
        ConfigurationSection customWorthProviderSection = config.getConfigurationSection("custom-worth-provider");

        // Loop through the materials
        for (String materialName : customWorthProviderSection.getKeys(false)) {
            try {
                // The exact Bukkit enum name is tried first. On failure, XMaterial matching also
                // accepts other spellings, and names it cannot match are dropped without a
                // warning.
                Material material = Material.valueOf(materialName);
                Double worth = customWorthProviderSection.getDouble(materialName);
                customWorthProvider.put(material, worth);
            } catch (IllegalArgumentException e) {
                Optional<XMaterial> optionalMaterial = XMaterial.matchXMaterial(materialName);
                optionalMaterial.ifPresent(material -> customWorthProvider.put(material.parseMaterial(), customWorthProviderSection.getDouble(materialName)));
            }
        }
    }

    /**
     * Add a compressor recipe to the plugin.
     *
     * @param result The result of the recipe.
     * @param ingredient The ingredient of the recipe.
     * @param amountNeeded The amount of the ingredient needed.
     */
    private void addCompressorRecipe(XMaterial result, XMaterial ingredient, int amountNeeded) {
        // AIR, and materials that cannot be built as an item on this server version, yield no
        // recipe.
        if (result == XMaterial.AIR || ingredient == XMaterial.AIR) {
            return;
        }
        ItemStack resultItem = result.parseItem();
        if (resultItem == null) {
            return;
        }
        ItemStack ingredientItem = ingredient.parseItem();
        if (ingredientItem == null) {
            return;
        }
        // The result key always uses amount 1, so ingredients listed under the same result merge
        // into one set.
        RecipeItem resultRecipe = new RecipeItem(result, 1);
        Set<RecipeItem> ingredients = compressorRecipes.getOrDefault(resultRecipe, new HashSet<>());
        ingredients.add(new RecipeItem(ingredient, amountNeeded));
        compressorRecipes.put(resultRecipe, ingredients);
    }

    /**
     * Get the worth provider for the plugin.
     *
     * @return The worth provider.
     */
    public WorthProvider getWorthProvider() {
        // Get the enhancement section
        Map<String, Object> enhancementSection = options.get("enhancement");

        // The name is upper-cased, so matching ignores case. An unknown name gives null.
        try {
            // Get the worth provider
            return WorthProvider.valueOf(((String) enhancementSection.get("sells_plugin")).toUpperCase());
        } catch (IllegalArgumentException e) {
            // Return null if the worth provider is not valid
            return null;
        }
    }

    /**
     * Get the shop for the worth provider.
     *
     * @return The shop.
     */
    @Override
    public String getWorthProviderShop() {
        // Get the enhancement section
        Map<String, Object> enhancementSection = options.get("enhancement");

        // Return the shop
        return (String) enhancementSection.get("sells_plugin_shop");
    }

    /**
     * Get the hologram provider for the plugin.
     *
     * @return The hologram provider.
     */
    public HologramProvider getHologramProvider() {
        // Get the enhancement section
        Map<String, Object> enhancementSection = options.get("enhancement");

        // Unlike the worth provider, the name is not upper-cased and must match the constant
        // exactly. An unknown name gives null.
        try {
            // Get the hologram provider
            return HologramProvider.valueOf((String) enhancementSection.get("holograms_plugin"));
        } catch (IllegalArgumentException e) {
            // Return null if the hologram provider is not valid
            return null;
        }
    }

    /**
     * Get the plugin economy for the plugin.
     *
     * @param key The key of the plugin economy.
     * @return The plugin economy.
     */
    @Override
    public PluginEconomy getServicePluginEconomy(String key) {
        // Get the enhancement section
        Map<String, Object> enhancementSection = getOptions().get("enhancement");

        // A missing or non-string value and an unknown name both fall back to EXPERIENCE. Matching
        // is case-sensitive.
        if (!(enhancementSection.get(key) instanceof String)) {
            // Return EXPERIENCE if the key is not a string
            return PluginEconomy.EXPERIENCE;
        }

        try {
            // Get the plugin economy
            return PluginEconomy.valueOf((String) enhancementSection.get(key));
        } catch (IllegalArgumentException e) {
            // Return EXPERIENCE if the key is not valid
            return PluginEconomy.EXPERIENCE;
        }
    }

    /**
     * Get the currency for the plugin economy.
     *
     * @param key The key of the plugin economy.
     * @return The currency.
     */
    public String getServicePluginEconomyCurrency(String key) {
        // Get the enhancement section
        Map<String, Object> enhancementSection = getOptions().get("enhancement");

        // Return the currency
        return (String) enhancementSection.get(key);
    }

    /**
     * Get the sounds volume for the plugin.
     *
     * @return The sounds volume.
     */
    @Override
    public float getSoundsVolume() {
        // Get the sounds section
        Map<String, Object> soundsSection = options.get("sounds");

        // Return the sounds volume
        return ((Number) soundsSection.get("volume")).floatValue();
    }

    /**
     * Get the sounds pitch for the plugin.
     *
     * @return The sounds pitch.
     */
    @Override
    public float getSoundsPitch() {
        // Get the sounds section
        Map<String, Object> soundsSection = options.get("sounds");

        // Return the sounds pitch
        return ((Number) soundsSection.get("pitch")).floatValue();
    }

    /**
     * Check if upgrade confirmation is enabled.
     *
     * @return True if upgrade confirmation is enabled.
     */
    @Override
    public boolean isUpgradeConfirmation() {
        // Get the actions section
        Map<String, Object> actionsSection = getOptions().get("actions");

        // Return the upgrade confirmation
        return (boolean) actionsSection.get("onupgrade_confirmation");
    }

    /**
     * Check if sell confirmation is enabled.
     *
     * @return True if sell confirmation is enabled.
     */
    @Override
    public boolean isSellConfirmation() {
        // Get the actions section
        Map<String, Object> actionsSection = getOptions().get("actions");

        // Return the sell confirmation
        return (boolean) actionsSection.get("onsell_confirmation");
    }

    /**
     * Check if smelt confirmation is enabled.
     *
     * @return True if smelt confirmation is enabled.
     */
    @Override
    public boolean isSmeltConfirmation() {
        // Get the actions section
        Map<String, Object> actionsSection = getOptions().get("actions");

        // Return the smelt confirmation
        return (boolean) actionsSection.get("onsmelt_confirmation");
    }

    /**
     * Check if compress confirmation is enabled.
     *
     * @return True if compress confirmation is enabled.
     */
    @Override
    public boolean isCompressConfirmation() {
        // Get the actions section
        Map<String, Object> actionsSection = getOptions().get("actions");

        // Return the compress confirmation
        return (boolean) actionsSection.get("oncompress_confirmation");
    }

    /**
     * Check if the menu should use glass panels.
     *
     * @return True if the menu should use glass panels.
     */
    @Override
    public boolean getGuiUseGlassPanels() {
        // Get the gui section
        Map<String, Object> guiSection = getOptions().get("gui");

        // Return the use_glass_panels
        return (boolean) guiSection.get("use_glass_panels");
    }

    /**
     * Get the break confirmation color for the plugin.
     *
     * @return The break confirmation color.
     */
    @Override
    public short getBreakConfirmationColor() {
        // Get the gui section
        Map<String, Object> guiSection = getOptions().get("gui");

        // Only an Integer from 0 to 15 inclusive is used. Values like 16, -1, 3.0 or "3" all fall
        // back to 14.
        if (guiSection.get("break_confirmation_color") instanceof Integer) {
            Integer num = (Integer) guiSection.get("break_confirmation_color");
            if (num <= 15 && num >= 0) {
                return num.shortValue();
            }
        }

        return 14;
    }

    /**
     * Get the upgrade confirmation color for the plugin.
     *
     * @return The upgrade confirmation color.
     */
    @Override
    public short getUpgradeConfirmationColor() {
        // Get the gui section
        Map<String, Object> guiSection = getOptions().get("gui");

        // Same 0 to 15 Integer check as above; anything else falls back to 4.
        if (guiSection.get("upgrade_confirmation_color") instanceof Integer) {
            Integer num = (Integer) guiSection.get("upgrade_confirmation_color");
            if (num <= 15 && num >= 0) {
                return num.shortValue();
            }
        }

        return 4;
    }

    /**
     * Get the sell confirmation color for the plugin.
     *
     * @return The sell confirmation color.
     */
    @Override
    public short getSellConfirmationColor() {
        // Get the gui section
        Map<String, Object> guiSection = getOptions().get("gui");

        // Same 0 to 15 Integer check; anything else falls back to 7.
        if (guiSection.get("sell_confirmation_color") instanceof Integer) {
            Integer num = (Integer) guiSection.get("sell_confirmation_color");
            if (num <= 15 && num >= 0) {
                return num.shortValue();
            }
        }

        return 7;
    }

    /**
     * Get the smelt confirmation color for the plugin.
     *
     * @return The smelt confirmation color.
     */
    @Override
    public short getSmeltConfirmationColor() {
        // Get the gui section
        Map<String, Object> guiSection = getOptions().get("gui");

        // Same 0 to 15 Integer check; anything else falls back to 7.
        if (guiSection.get("smelt_confirmation_color") instanceof Integer) {
            Integer num = (Integer) guiSection.get("smelt_confirmation_color");
            if (num <= 15 && num >= 0) {
                return num.shortValue();
            }
        }

        return 7;
    }

    /**
     * Get the compress confirmation color for the plugin.
     *
     * @return The compress confirmation color.
     */
    @Override
    public short getCompressConfirmationColor() {
        // Get the gui section
        Map<String, Object> guiSection = getOptions().get("gui");

        // Same 0 to 15 Integer check; anything else falls back to 7.
        if (guiSection.get("compress_confirmation_color") instanceof Integer) {
            Integer num = (Integer) guiSection.get("compress_confirmation_color");
            if (num <= 15 && num >= 0) {
                return num.shortValue();
            }
        }

        return 7;
    }

    /**
     * Get the auto sells menu color for the plugin.
     *
     * @return The auto sells menu color.
     */
    @Override
    public short getAutoSellsMenuColor() {
        // Get the gui section
        Map<String, Object> guiSection = getOptions().get("gui");

        // Same 0 to 15 Integer check; anything else falls back to 7.
        if (guiSection.get("automatic_sells_color") instanceof Integer) {
            Integer num = (Integer) guiSection.get("automatic_sells_color");
            if (num <= 15 && num >= 0) {
                return num.shortValue();
            }
        }

        return 7;
    }

    /**
     * Get the chests shop color for the plugin.
     *
     * @return The chests shop color.
     */
    @Override
    public short getChestsShopColor() {
        // Get the gui section
        Map<String, Object> guiSection = getOptions().get("gui");

        // Same 0 to 15 Integer check; anything else falls back to 4.
        if (guiSection.get("shop_color") instanceof Integer) {
            Integer num = (Integer) guiSection.get("shop_color");
            if (num <= 15 && num >= 0) {
                return num.shortValue();
            }
        }

        return 4;
    }

    /**
     * Get the sorters menu color for the plugin.
     *
     * @return The sorters menu color.
     */
    @Override
    public short getSortersMenuColor() {
        // Get the gui section
        Map<String, Object> guiSection = getOptions().get("gui");

        // Same 0 to 15 Integer check; anything else falls back to 7.
        if (guiSection.get("sorters_color") instanceof Integer) {
            Integer num = (Integer) guiSection.get("sorters_color");
            if (num <= 15 && num >= 0) {
                return num.shortValue();
            }
        }

        return 7;
    }

    /**
     * Check if automatic sells should be disabled when inactive.
     *
     * @return True if automatic sells should be disabled when inactive.
     */
    @Override
    public boolean getAutoSellsDisableWhenInactive() {
        // Get the enhancement section
        Map<String, Object> enhancementSection = getOptions().get("enhancement");

        // Return the disable_autosells_when_inactive
        return (boolean) enhancementSection.get("disable_autosells_when_inactive");
    }

    /**
     * Check if automatic sells should be enabled on reconnect.
     *
     * @return True if automatic sells should be enabled on reconnect.
     */
    @Override
    public boolean getAutoSellsEnableOnReconnect() {
        // Get the enhancement section
        Map<String, Object> enhancementSection = getOptions().get("enhancement");

        // Return the enable_autosells_on_reconnect
        return (boolean) enhancementSection.get("enable_autosells_on_reconnect");
    }

    /**
     * Get the maximum delay for sell time.
     *
     * @return The maximum delay for sell time.
     */
    @Override
    public int getSellTimeMaxDelay() {
        // Get the timings section
        Map<String, Object> timingsSection = getOptions().get("timings");

        // Return the sell_time_max_delay
        int maxDelay = (int) timingsSection.get("sell_time_max_delay");
        // Values of 1 or less collapse to 0, so 1 gives 0 and 2 stays 2. The option must be a YAML
        // integer because of the cast above.
        if (maxDelay <= 1) {
            maxDelay = 0;
        }

        return maxDelay;
    }

    /**
     * Get the maximum delay for compress time.
     *
     * @return The maximum delay for compress time.
     */
    @Override
    public int getCompressTimeMaxDelay() {
        // Get the timings section
        Map<String, Object> timingsSection = getOptions().get("timings");

        // Return the compress_time_max_delay
        int maxDelay = (int) timingsSection.get("compress_time_max_delay");
        // Same rule as the sell delay: 1 or less becomes 0.
        if (maxDelay <= 1) {
            maxDelay = 0;
        }

        return maxDelay;
    }

    /**
     * Get the maximum delay for chests loading time.
     *
     * @return The maximum delay for chests loading time.
     */
    @Override
    public int getChestsLoadingTimeMaxDelay() {
        // Get the timings section
        Map<String, Object> timingsSection = getOptions().get("timings");

        // Return the chests_loading_max_delay
        int maxDelay = (int) timingsSection.get("chests_loading_max_delay");
        // Same rule as the sell delay: 1 or less becomes 0.
        if (maxDelay <= 1) {
            maxDelay = 0;
        }

        return maxDelay;
    }

    /**
     * Get the maximum number of chests per chunk.
     *
     * @return The maximum number of chests per chunk.
     */
    public int getChestsPerChunk() {
        // Get the enhancement section
        Map<String, Object> enhancementSection = getOptions().get("enhancement");

        // Return the max_chests_per_chunk
        return (int) enhancementSection.get("max_chests_per_chunk");
    }

    /**
     * Check if on break should wait for an empty chest.
     *
     * @return True if on break should wait for an empty chest.
     */
    @Override
    public boolean getOnBreakWaitForEmptyChest() {
        // Get the actions section
        Map<String, Object> actionsSection = getOptions().get("actions");

        // Return the onbreak_wait_for_empty_chest
        return (boolean) actionsSection.get("onbreak_wait_for_empty_chest");
    }

    /**
     * Check if on break should ask for confirmation.
     *
     * @return True if on break should ask for confirmation.
     */
    @Override
    public boolean getOnBreakConfirmation() {
        // Get the actions section
        Map<String, Object> actionsSection = getOptions().get("actions");

        // Return the onbreak_confirmation
        return (boolean) actionsSection.get("onbreak_confirmation");
    }

    /**
     * Check if on break should drop the chest.
     *
     * @return True if on break should drop the chest.
     */
    @Override
    public boolean getOnBreakDropChest() {
        // Get the actions section
        Map<String, Object> actionsSection = getOptions().get("actions");

        // Return the onbreak_dropchest
        return (boolean) actionsSection.get("onbreak_dropchest");
    }

    /**
     * Check if on break should drop the chest money.
     *
     * @return True if on break should drop the chest money.
     */
    @Override
    public boolean getOnBreakClaimChestMoney() {
        // Get the actions section
        Map<String, Object> actionsSection = getOptions().get("actions");

        // Return the onbreak_drop_chest_money
        return (boolean) actionsSection.get("onbreak_drop_chest_money");
    }

    /**
     * Check if on break should drop the chest content.
     *
     * @return True if on break should drop the chest content.
     */
    @Override
    public boolean getOnBreakDropContent() {
        // Get the actions section
        Map<String, Object> actionsSection = getOptions().get("actions");

        // Return the onbreak_dropcontent
        return (boolean) actionsSection.get("onbreak_dropcontent");
    }

    /**
     * Check if on break should drop the chest to inventory.
     *
     * @return True if on break should drop the chest to inventory.
     */
    @Override
    public boolean getOnBreakDropChestToInventory() {
        // Get the actions section
        Map<String, Object> actionsSection = getOptions().get("actions");

        // Return the onbreak_dropchest_to_inventory
        return (boolean) actionsSection.get("onbreak_dropchest_to_inventory");
    }

    /**
     * Check if the plugin should re-open the last opened page.
     *
     * @return True if the plugin should re-open the last opened page.
     */
    @Override
    public boolean getReOpenLastOpenedPage() {
        // Get the enhancement section
        Map<String, Object> enhancementSection = getOptions().get("enhancement");

        // Return the reopen_last_opened_page
        return (boolean) enhancementSection.get("reopen_last_opened_page");
    }

    /**
     * Check if the plugin should use the NBT API.
     *
     * @return True if the plugin should use the NBT API.
     */
    @Override
    public boolean getUseNBTApi() {
        // Get the enhancement section
        Map<String, Object> enhancementSection = getOptions().get("enhancement");

        // Return the use_nbtapi
        return (boolean) enhancementSection.get("use_nbtapi");
    }

    /**
     * Check if the plugin should use permissions.
     *
     * @return True if the plugin should use permissions.
     */
    @Override
    public boolean getUsePermissions() {
        // Get the enhancement section
        Map<String, Object> enhancementSection = getOptions().get("enhancement");

        // Return the allow_permissions
        return (boolean) enhancementSection.get("allow_permissions");
    }

    /**
     * Check if the plugin should use the search sign.
     *
     * @return True if the plugin should use the search sign.
     */
    public boolean getUseSearchSign() {
        // Get the enhancement section
        Map<String, Object> enhancementSection = getOptions().get("enhancement");

        // Return the use_search_sign
        return (boolean) enhancementSection.get("use_search_sign");
    }

    /**
     * Check if the plugin should ignore meta when selling items.
     *
     * @return True if the plugin should ignore meta when selling items.
     */
    @Override
    public boolean getSellIgnoreMeta() {
        // Get the sells section
        Map<String, Object> sellsSection = getOptions().get("sells");

        // Return the ignore_meta
        return (boolean) sellsSection.get("ignore_meta");
    }

    /**
     * Check if the plugin should remove worthless items when selling.
     *
     * @return True if the plugin should remove worthless items when selling.
     */
    @Override
    public boolean getSellsRemoveWorthlessItems() {
        // Get the sells section
        Map<String, Object> sellsSection = getOptions().get("sells");

        // Return the remove_worthless_items
        return (boolean) sellsSection.get("remove_worthless_items");
    }

    /**
     * Check if the plugin should call the chest remove event.
     *
     * @return True if the plugin should call the chest remove event.
     */
    @Override
    public boolean getCallChestRemoveEvent() {
        // Get the call section
        Map<String, Object> callSection = getOptions().get("events-call");

        // Return the chest_remove_event
        return (boolean) callSection.get("chest_remove_event");
    }

    /**
     * Check if the plugin should call the post chest sell event.
     *
     * @return True if the plugin should call the post chest sell event.
     */
    @Override
    public boolean getCallPostChestSellEvent() {
        // Get the call section
        Map<String, Object> callSection = getOptions().get("events-call");

        // Return the post_chest_sell_event
        return (boolean) callSection.get("post_chest_sell_event");
    }

    /**
     * Check if backups are enabled.
     *
     * @return True if backups are enabled.
     */
    @Override
    public boolean areBackupsEnabled() {
        // Get the backups section
        Map<String, Object> backupsSection = getOptions().get("backups");

        // Return the enable
        return (boolean) backupsSection.get("enable");
    }

    /**
     * Get the storage type for the plugin.
     *
     * @return The storage type.
     */
    public StorageType getStorageType() {
        // Get the storage section
        Map<String, Object> storageSection = getOptions().get("storage");

        // The name must match a StorageType constant exactly, case included. An unknown name falls
        // back to YAML.
        try {
            // Return the storage type
            return StorageType.valueOf((String) storageSection.get("type"));
        } catch (IllegalArgumentException e) {
            // Return YAML if the storage type is not valid
            return StorageType.YAML;
        }
    }

    /**
     * Get the database name for the plugin.
     *
     * @return The database name.
     */
    @Override
    public String getDatabaseName() {
        // Get the storage section
        Map<String, Object> storageSection = getOptions().get("storage");

        // Return the database name
        return (String) storageSection.get("database");
    }

    /**
     * Get the database address for the plugin.
     *
     * @return The database address.
     */
    @Override
    public String getDatabaseAddress() {
        // Get the storage section
        Map<String, Object> storageSection = getOptions().get("storage");

        // Return the database address
        return (String) storageSection.get("address");
    }

    /**
     * Get the database username for the plugin.
     *
     * @return The database username.
     */
    @Override
    public String getDatabaseUsername() {
        // Get the storage section
        Map<String, Object> storageSection = getOptions().get("storage");

        // Return the database username
        return (String) storageSection.get("username");
    }

    /**
     * Get the database password for the plugin.
     *
     * @return The database password.
     */
    @Override
    public String getDatabasePassword() {
        // Get the storage section
        Map<String, Object> storageSection = getOptions().get("storage");

        // Return the database password
        return (String) storageSection.get("password");
    }

    /**
     * Get the database port for the plugin.
     *
     * @return The database port.
     */
    @Override
    public int getDatabasePort() {
        // Get the storage section
        Map<String, Object> storageSection = getOptions().get("storage");

        // Return the database port
        return (int) storageSection.get("port");
    }

    /**
     * Get the priority for an event.
     *
     * @param eventName The name of the event.
     * @return The priority for the event.
     */
    @Override
    public EventPriority fetchPriorityFromOption(String eventName) {
        // Any failure resolves to HIGH, whether the value is not a string or the name is not an
        // EventPriority constant. The name is upper-cased, so "lowest" and "LOWEST" both work.
        try {
            String priorityName;
            try {
                // Get the priorities section
                Map<String, Object> prioritiesSection = getOptions().get("events-priorities");

                // Get the priority name
                priorityName = (String) prioritiesSection.get(eventName);
            } catch (ClassCastException e) {
                // Use HIGH if the priority is not a string
                priorityName = "HIGH";
            }
            EventPriority priority = EventPriority.valueOf(priorityName.toUpperCase());
            // Bukkit treats MONITOR as observe-only. These handlers act on the events, so a
            // configured MONITOR is lowered to HIGH.
            if (priority == EventPriority.MONITOR) {
                // MONITOR is replaced with HIGH
                return EventPriority.HIGH;
            }
            return priority;
        } catch (IllegalArgumentException ignored) {
            // Return HIGH if the priority is not valid
            return EventPriority.HIGH;
        }
    }

    /**
     * Copy defaults for a path.
     *
     * @param location The location to copy defaults.
     */
    private void copyDefaultsForPath(String location) {
        // Check if the path is set
        if (!this.config.isSet(location)) {
            // Load the default configuration
            YamlConfiguration defaultConfig = loadDefaultConfig();
            // Get the section
            ConfigurationSection section = defaultConfig.getConfigurationSection(location);
            // Get the values
            Map<String, Object> values = section.getValues(true);
            // getValues(true) returns every nested path, sections and leaves alike, so the whole
            // default subtree is copied. Nothing is saved here; migrateOptions saves afterwards.
            for (String key : values.keySet()) {
                this.config.set(location + "." + key, values.get(key));
            }
        }
    }

    /**
     * Load the default configuration.
     *
     * @return The default configuration.
     */
    private YamlConfiguration loadDefaultConfig() {
        // Reads the config.yml bundled in the plugin jar as UTF-8. If it cannot be read, the stack
        // trace is printed and null is returned.
        YamlConfiguration defaultConfig = null;
        try {
            // Load the default configuration
            defaultConfig = YamlConfiguration.loadConfiguration(new InputStreamReader(this.plugin.getResource("config.yml"), "UTF8"));
        } catch (Exception e) {
            // Print the exception
            e.printStackTrace();
        }
        return defaultConfig;
    }

    /**
     * Get the options for the plugin.
     *
     * @return The options.
     */
    @Override
    public Map<String, Map<String, Object>> getOptions() {
        // Returns the live map, not a copy. Getters cast its values directly, so boolean options
        // must be YAML booleans and numeric ones YAML integers. Every key must be present, which
        // copyMissingSection ensures for keys in the bundled defaults.
        return options;
    }

    /**
     * Get the compressor recipes for the plugin.
     *
     * @return The compressor recipes.
     */
    public Map<RecipeItem, Set<RecipeItem>> getCompressorRecipes() {
        // Returns the live map, keyed by the result with amount 1.
        return compressorRecipes;
    }

    /**
     * Get the custom worth provider for the plugin.
     *
     * @return The custom worth provider.
     */
    public Map<Material, Double> getCustomWorthProvider() {
        // Returns the live map; materials that could not be resolved are absent.
        return customWorthProvider;
    }
}
