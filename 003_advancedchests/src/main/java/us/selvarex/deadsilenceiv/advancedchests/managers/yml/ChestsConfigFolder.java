/*
 * Reads each chest YAML file held in the inherited data map and turns it into a map of chest
 * attributes keyed by chest name. load() runs two passes over the files. The first pass, through
 * loadChest, checks the size, the chest type, the container type and the icon name on their own.
 * The second pass, through validateChest, runs the checks that refer to other loaded chests:
 * upgrade target, upgrade size and type, and the uniqueness of icon names gathered during the
 * first pass. It also checks title length, the crafting recipe and menu slots, then copies the
 * remaining configured values into the map. Any chest that fails a check is logged and its name is
 * added to nonLoadableChests; it is never kept in, or is later removed from, advancedChestData.
 */
package us.selvarex.deadsilenceiv.advancedchests.managers.yml;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.ChestAttribute;
import us.selvarex.deadsilenceiv.advancedchests.chest.ChestType;
import us.selvarex.deadsilenceiv.advancedchests.chest.ContainerType;
import us.selvarex.deadsilenceiv.advancedchests.chest.recipes.ChestRecipe;
import us.selvarex.deadsilenceiv.advancedchests.chest.recipes.DefaultRecipe;
import us.selvarex.deadsilenceiv.advancedchests.chest.recipes.LegacyRecipe;
import us.selvarex.deadsilenceiv.advancedchests.chest.recipes.items.ChestIcon;
import us.selvarex.deadsilenceiv.advancedchests.chest.recipes.items.DefaultItem;
import us.selvarex.deadsilenceiv.advancedchests.tasks.ChestsFolderCreation;
import us.selvarex.deadsilenceiv.advancedchests.utils.FileUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.Pair;
import us.selvarex.deadsilenceiv.advancedchests.utils.builders.ItemBuilder;
import us.selvarex.deadsilenceiv.advancedchests.utils.storage.StringYamlDataFolder;
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XMaterial;

/**
 * Both collections stay empty until load() runs; the getters then expose the live collections
 * rather than copies.
 */
@SuppressWarnings("unused")
public class ChestsConfigFolder extends StringYamlDataFolder {

    private final AdvancedChestsPlugin chestsPlugin;

    /**
     * Keyed by the chest file name without its extension, in load order; an entry exists only
     * while the chest has passed every check run so far.
     */
    private final LinkedHashMap<String, Map<ChestAttribute, Object>> advancedChestData;
    /**
     * Names of chests rejected in either pass; a name here may have been added by more than one
     * failing check.
     */
    private final Set<String> nonLoadableChests;

    public ChestsConfigFolder(AdvancedChestsPlugin plugin) {
        super(plugin, "chests", new ChestsFolderCreation());

        advancedChestData = new LinkedHashMap<>();
        nonLoadableChests = new HashSet<>();
        // The plugin is taken from the static instance rather than from the constructor argument,
        // so getInstance() must already return a value when this folder is built.
        chestsPlugin = AdvancedChestsPlugin.getInstance();
    }

    /**
     * Loads all AdvancedChest Configuration files and stores them into a
     * {@link Map} with their respective values.
     */
    public void load() {
        for (String configName : data.keySet())
            loadChest(configName);

        // The key set is copied because validateChest can call disableChest, which removes
        // entries; iterating the live key set while removing would throw
        // ConcurrentModificationException.
        for (String configName : new HashSet<>(advancedChestData.keySet()))
            validateChest(configName);
    }

    /**
     * On success the chest is stored with SIZE, CHEST_TYPE, CONTAINER_TYPE and ICON only; the
     * other attributes are added later by fillMissingValues.
     */
    private void loadChest(String configurationKey) {
        Pair<File, YamlConfiguration> configKeyPair = data.get(configurationKey);

        String chestName = FileUtils.removeExtension(configKeyPair.getKey().getName());
        File chestFile = configKeyPair.getKey();
        YamlConfiguration yamlConfiguration = configKeyPair.getValue();

        // Writes missing defaults into the YAML and saves the file before any value is read, so
        // keys with defaults are present from here on.
        applyDefaults(chestFile, yamlConfiguration);

        int chestSize = yamlConfiguration.getInt("inventory.size");

        final Map<ChestAttribute, Object> chestData = new HashMap<>();

        // Size must be a positive multiple of 9: 27 passes, 30 fails since 30 % 9 is 3, and 0 or a
        // negative number fails too.
        if (chestSize <= 0 || chestSize % 9 != 0) {
            chestsPlugin.sendWarning("&7Invalid size for advanced chest&8: &6" + chestName);
            nonLoadableChests.add(chestName);
            return;
        }

        final ChestType chestType = parseChestType(yamlConfiguration, chestName);

        if (chestType == null)
            return;

        final ContainerType containerType = parseContainerType(yamlConfiguration, chestName);

        if (containerType == null)
            return;

        // Null here means only a duplicated display name, because createChestIcon has no other
        // null path.
        final ItemStack icon = createChestIcon(yamlConfiguration, chestSize, containerType);

        if (icon == null) {
            chestsPlugin.sendWarning("&7The chest&8: &6" + chestName + " &7can not have the same item name of another chest.");
            nonLoadableChests.add(chestName);
            return;
        }

        chestData.put(ChestAttribute.SIZE, chestSize);
        chestData.put(ChestAttribute.CHEST_TYPE, chestType);
        chestData.put(ChestAttribute.CONTAINER_TYPE, containerType);
        chestData.put(ChestAttribute.ICON, icon);

        advancedChestData.put(chestName, chestData);
    }

    private void validateChest(String configurationKey) {
        Pair<File, YamlConfiguration> configKeyPair = data.get(configurationKey);

        String chestName = FileUtils.removeExtension(configKeyPair.getKey().getName());
        File chestFile = configKeyPair.getKey();
        YamlConfiguration yamlConfiguration = configKeyPair.getValue();

        applyDefaults(chestFile, yamlConfiguration);

        // The chest name from the first pass is used as the key into both data and
        // advancedChestData.
        Map<ChestAttribute, Object> chestData = advancedChestData.get(configurationKey);

        int chestSize = (int) chestData.get(ChestAttribute.SIZE);
        ChestType chestType = (ChestType) chestData.get(ChestAttribute.CHEST_TYPE);
        ItemStack icon = (ItemStack) chestData.get(ChestAttribute.ICON);

        // Tri-state result: null means upgrades are off and both upgrade checks are skipped; false
        // means the chest was already disabled; true means the size check passed and the type
        // check follows.
        Boolean state = checkUpgradeSize(yamlConfiguration, chestName, chestSize);

        if (state != null) {
            if (!state)
                return;

            if (!checkUpgradeType(yamlConfiguration, chestName, chestType)) {
                return;
            }
        }

        if (!isTitleValid(yamlConfiguration)) {
            disableChest(chestName, "&7Inventory title can not be longer than 30 characters for the chest&8: &6" + chestName);
            return;
        }

        boolean enableCrafting = yamlConfiguration.getBoolean("crafting.enable", false);

        // The recipe is stored in chestData before fillMissingValues runs, so that step does not
        // replace it.
        if (enableCrafting) {
            if (!loadCraftingRecipe(chestData, chestName, icon, yamlConfiguration)) {
                return;
            }
        }

        if (!hasValidMenuSlots(yamlConfiguration)) {
            disableChest(chestName, "&7Menu items slots have to be greater than 0 and lower than 10 for the chest&8: &6" + chestName);
            return;
        }

        if (!hasNoDuplicateSlots(yamlConfiguration)) {
            disableChest(chestName, "&7The chest&8: &6" + chestName + " &7can't contain two menu items in the same slot!");
            return;
        }

        // Reached only when every check passed; this adds each remaining configured attribute to
        // the stored map.
        fillMissingValues(chestData, yamlConfiguration);
    }

    /**
     * Used only in the second pass or its helpers, where the chest may already be in
     * advancedChestData and must be removed as well as recorded.
     */
    private void disableChest(String chestName, String message) {
        chestsPlugin.sendWarning(message);
        nonLoadableChests.add(chestName);
        advancedChestData.remove(chestName);
    }

    private ContainerType parseContainerType(ConfigurationSection section, String chestName) {
        // Falls back to "CHEST" when no container type is set; the name must match an enum
        // constant exactly, or valueOf throws IllegalArgumentException.
        String containerName = section.getString("container.type", "CHEST");

        try {
            ContainerType containerType = ContainerType.valueOf(containerName);

            if (!containerType.isAvailable()) {
                chestsPlugin.sendWarning("&7The container type of the chest&8: &6" + chestName + " &7is not available for your current version&6!");
                nonLoadableChests.add(chestName);
                return null;
            }

            return containerType;
        } catch (IllegalArgumentException ex) {
            chestsPlugin.sendWarning("&7Invalid container type for chest&8: &6" + chestName);
            nonLoadableChests.add(chestName);
            return null;
        }
    }

    /**
     * The icon material comes from the container type, and any "%size%" in the lore becomes the
     * chest size.
     */
    private ItemStack createChestIcon(ConfigurationSection section, int chestSize, ContainerType containerType) {
        String chestItemName = section.getString("item.name");

        if (isItemNameUnique(chestItemName)) {
            List<String> lore = replaceSizePlaceholder(section.getStringList("item.lore"), chestSize);

            return new ItemBuilder(containerType.getMaterial().parseMaterial())
                    .setName(chestItemName)
                    .setLore(lore)
                    .build();
        } else {
            return null;
        }
    }

    /**
     * Compares the configured name after '&' colour codes are translated with the display names of
     * icons already stored. The first chest loaded with a given name keeps it, and any later chest
     * with the same name is rejected.
     */
    private boolean isItemNameUnique(String itemName) {
        if (advancedChestData.isEmpty()) return true;

        for (int i = 0; i <= advancedChestData.keySet().size() - 1; i++) {
            final Map<ChestAttribute, Object> chestData = advancedChestData.get(advancedChestData.keySet().toArray()[i]);
            ItemStack chestItem = (ItemStack) chestData.get(ChestAttribute.ICON);

            String displayName = chestItem.getItemMeta().getDisplayName();

            if (displayName.equals(ChatColor.translateAlternateColorCodes('&', itemName))) {
                return false;
            }
        }

        return true;
    }

    private Boolean checkUpgradeSize(ConfigurationSection section, String chestName, int chestSize) {
        String upgradeChestName = section.getString("upgrades.next_upgrade");

        boolean enableUpgrade = section.getBoolean("upgrades.enable");

        if (enableUpgrade) {
            // The target must be another chest still present in advancedChestData. A target that
            // failed loading, or was disabled earlier in this pass, fails the check, so results
            // can depend on validation order.
            if (chestName.equals(upgradeChestName) || !advancedChestData.containsKey(upgradeChestName)) {
                disableChest(chestName, "&7Invalid upgrade for chest&8: &6" + chestName);
                return false;
            }

            int upgradeSize = (Integer) advancedChestData.get(upgradeChestName).get(ChestAttribute.SIZE);

            // An upgrade may not shrink the chest: 27 upgrading to 18 is rejected, while 27 to 27
            // or 27 to 54 passes.
            if (chestSize > upgradeSize) {
                disableChest(chestName, "&7The chest size of the upgrade must be greater or equal for the chest: &6" + chestName);
                return false;
            }

            return true;
        }

        return null;
    }

    private ChestType parseChestType(ConfigurationSection section, String chestName) {
        // Defaults to "NORMAL" when no chest type is set; the plugin's getType returns null for
        // names it does not know.
        ChestType chestType = chestsPlugin.getType(section.getString("chest-type", "NORMAL"));

        if (chestType == null) {
            chestsPlugin.sendWarning("&7Invalid chest type for the chest: &6" + chestName);
            nonLoadableChests.add(chestName);
            return null;
        }

        return chestType;
    }

    private boolean checkUpgradeType(ConfigurationSection section, String chestName, ChestType intendedChestType) {
        String upgradeChestName = section.getString("upgrades.next_upgrade");

        // Called only after checkUpgradeSize returned true, so the upgrade target entry exists in
        // advancedChestData.
        ChestType upgradeChestType = (ChestType) advancedChestData.get(upgradeChestName).get(ChestAttribute.CHEST_TYPE);

        if (upgradeChestType == null || !upgradeChestType.equals(intendedChestType)) {
            disableChest(chestName, "&7The chest type of the upgrade can't be different for the chest: &6" + chestName);
            return false;
        }

        return true;
    }

    private static boolean isTitleValid(ConfigurationSection section) {
        // When XMaterial.supports(12) is true, any title length is accepted; otherwise the title
        // may have at most 30 characters.
        if (XMaterial.supports(12))
            return true;

        return section.getString("inventory.name").length() <= 30;
    }

    private boolean loadCraftingRecipe(Map<ChestAttribute, Object> chestData, String chestName, ItemStack icon, ConfigurationSection section) {
        Set craftingItems = new HashSet<>();
        ConfigurationSection configurationSection = section.getConfigurationSection("crafting.items");

        // Each key under crafting.items is the symbol used in the recipe shape, so it must be
        // exactly one character; for example "AB" disables the chest.
        for (String itemName : configurationSection.getKeys(false)) {
            if (itemName.length() > 1) {
                disableChest(chestName, "&7Crafting item named " + itemName + " should be just 1 character for advanced chest&8: &6" + chestName);
                return false;
            }

            XMaterial craftingMaterial = getCraftingMaterial(configurationSection, itemName, chestName);

            // Null means either that the entry has no ".material" key, or that its material was
            // invalid and getCraftingMaterial already disabled the chest. The entry is then read
            // as a reference to another chest by its ".chest" value, which is accepted only when
            // the NBT API is unavailable and XMaterial.supports(13) is true.
            if (craftingMaterial == null) { // Probably a chest
                if (chestsPlugin.isNbtApiAvailable() || !XMaterial.supports(13)) {
                    disableChest(chestName, "&7Invalid crafting item called " + itemName + " for advanced chest&8: &6" + chestName);
                    return false;
                }

                String referencedChest = configurationSection.getString(itemName + ".chest");

                if (referencedChest == null) {
                    disableChest(chestName, "&7Invalid crafting item called " + itemName + " for advanced chest&8: &6" + chestName);
                    return false;
                }

                craftingItems.add(new ChestIcon(itemName.charAt(0), referencedChest));
            } else {
                // Damage defaults to 0 and is narrowed to a short, so values outside the short
                // range wrap.
                int damage = configurationSection.getInt(itemName + ".damage", 0);
                craftingItems.add(new DefaultItem(itemName.charAt(0), new ItemBuilder(craftingMaterial.parseMaterial()).setDamage((short) damage).build()));
            }
        }

        List<String> recipe = section.getStringList("crafting.recipe");

        ChestRecipe chestRecipe;

        // The recipe class is chosen by XMaterial.supports(13). Each recipe gets a clone of the
        // icon, so the recipe result and the stored icon are separate ItemStacks.
        if (XMaterial.supports(13)) {
            chestRecipe = new DefaultRecipe(chestName, craftingItems, recipe, icon.clone());
        } else {
            chestRecipe = new LegacyRecipe(chestName, craftingItems, recipe, icon.clone());
        }

        if (!loadRecipe(chestRecipe))
            return false;

        chestData.put(ChestAttribute.CRAFTING_RECIPE, chestRecipe);

        return true;
    }

    /**
     * Returns null without disabling when ".material" is absent. When the name does not match, or
     * matches a material the server cannot parse, it disables the chest and returns null. An
     * IllegalArgumentException also disables the chest, and the Optional stays empty, so null is
     * returned.
     */
    private XMaterial getCraftingMaterial(ConfigurationSection section, String itemName, String chestName) {
        Optional<XMaterial> craftingItem = Optional.empty();

        try {
            String matName = section.getString(itemName + ".material");

            if (matName == null)
                return null;

            craftingItem = XMaterial.matchXMaterial(matName);

            if (!craftingItem.isPresent() || craftingItem.get().parseMaterial() == null) {
                disableChest(chestName, "&7Invalid crafting item called " + itemName + " for advanced chest&8: &6" + chestName);
                return null;
            }
        } catch (IllegalArgumentException ex) {
            disableChest(chestName, "&7Invalid crafting item called " + itemName + " for advanced chest&8: &6" + chestName);
        }

        return craftingItem.orElse(null);
    }

    private boolean loadRecipe(ChestRecipe chestRecipe) {
        try {
            chestRecipe.load();
        } catch (IllegalArgumentException ex) {
            // The chest disabled is the name the recipe reports through getChestType(), which is
            // the chest name passed to the recipe constructor above.
            disableChest(chestRecipe.getChestType(), "&7Invalid crafting recipe for advanced chest&8: &6" + chestRecipe.getChestType());
            return false;
        }

        return true;
    }

    /**
     * Every attribute whose config path contains "slot" must hold a value from 1 to 9, whether its
     * menu item is enabled or not; 0 or 10 fails.
     */
    private static boolean hasValidMenuSlots(ConfigurationSection section) {
        for (ChestAttribute attribute : ChestAttribute.values()) {
            String configPath = attribute.getConfigPath();

            if (configPath != null && configPath.contains("slot")) {
                int menuItemSlot = (int) attribute.getConfigValue(section);

                if (menuItemSlot <= 0 || menuItemSlot > 9) {
                    return false;
                }
            }
        }

        return true;
    }

    private boolean hasNoDuplicateSlots(ConfigurationSection section) {
        List<Integer> menuItemSlots = new ArrayList<>();

        for (ChestAttribute attribute : ChestAttribute.values()) {
            String configPath = attribute.getConfigPath();

            if (configPath != null && configPath.contains("slot")) {
                ConfigurationSection subSection;

                // Paths without a dot are always counted. For a path such as "x.slot", the value
                // is counted only if section "x" has enable true, with true as the default.
                // Disabled menu items therefore may share a slot with enabled ones.
                if (!configPath.contains(".") || (subSection = section.getConfigurationSection(configPath.split("\\.")[0])).getBoolean("enable", true)) {
                    menuItemSlots.add((int) attribute.getConfigValue(section));
                }
            }
        }

        return !hasDuplicates(menuItemSlots);
    }

    /**
     * The file is saved on every call even if nothing was added, and both passes call this, so
     * each chest reaching validation is saved twice per load().
     */
    private void applyDefaults(File chestFile, YamlConfiguration yamlConfiguration) {
        for (ChestAttribute attribute : ChestAttribute.values()) {
            String attributeConfigPath = attribute.getConfigPath();

            Object defaultValue = attribute.getDefaultConfigValue();

            if (attributeConfigPath != null && defaultValue != null) {
                setIfAbsent(yamlConfiguration, attributeConfigPath, defaultValue);
            }
        }

        save(chestFile, yamlConfiguration);
    }

    private static void setIfAbsent(ConfigurationSection section, String configPath, Object defaultValue) {
        // isSet looks only at values set in this configuration, not at its defaults, so values the
        // user wrote are never overwritten.
        if (!section.isSet(configPath)) {
            section.set(configPath, defaultValue);
        }
    }

    /**
     * Attributes already in chestData keep their values, and attributes without a config path are
     * left out entirely.
     */
    private static void fillMissingValues(Map<ChestAttribute, Object> chestData, ConfigurationSection section) {
        for (ChestAttribute attribute : ChestAttribute.values()) {
            String configPath = attribute.getConfigPath();

            if (!chestData.containsKey(attribute) && configPath != null) {
                chestData.put(attribute, attribute.getConfigValue(section));
            }
        }
    }

    /**
     * Nulls are never added to the set, so repeated nulls are not reported as duplicates; for
     * example [3, 5, 3] returns true at the second 3.
     */
    private static <T> boolean hasDuplicates(Collection<T> values) {
        Set<T> set = new HashSet<>();

        for (T t : values) {
            if (set.contains(t)) {
                return true;
            } else if (t != null) {
                set.add(t);
            }
        }
        return false;
    }

    /**
     * Edits the given list in place and returns the same list. "%size%" has no regex
     * metacharacters, so replaceAll acts as a literal replace: "Size: %size%" with 27 becomes
     * "Size: 27".
     */
    private static List<String> replaceSizePlaceholder(List<String> lore, int chestSize) {
        if (!lore.isEmpty()) {
            for (int i = 0; i <= lore.size() - 1; i++) {
                String loreText = lore.get(i);

                if (loreText.contains("%size%")) {
                    lore.set(i, lore.get(i).replaceAll(
                            "%size%",
                            String.valueOf(chestSize)
                    ));
                }
            }
        }

        return lore;
    }

    /**
     * Only meaningful after load(); it returns true for chests that passed both passes.
     */
    public boolean isAdvancedChest(String chestName) {
        return advancedChestData.containsKey(chestName);
    }

    public boolean isNonLoadableAdvancedChest(String chestName) {
        return nonLoadableChests.contains(chestName);
    }

    /**
     * Returns the internal map itself, so changes made by callers affect this folder's state.
     */
    public LinkedHashMap<String, Map<ChestAttribute, Object>> getDataMap() {
        return advancedChestData;
    }

    /**
     * Returns the internal set itself, not a copy.
     */
    public Set<String> getNonLoadable() {
        return nonLoadableChests;
    }
}
