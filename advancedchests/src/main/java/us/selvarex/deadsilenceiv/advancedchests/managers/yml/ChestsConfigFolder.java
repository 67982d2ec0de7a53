/*
 * Reads every chest definition file in the "chests" data folder, validates it, and builds a map
 * from chest name to its attribute values, while recording the names that fail. load runs three
 * passes. The first checks size, chest type, container type and icon uniqueness, then stores those
 * four attributes. The second checks upgrades, title length, crafting and menu slots on the
 * survivors and then copies in the remaining configured attributes. The third keeps dropping
 * chests whose upgrade target was itself dropped. Each rejection sends a warning and records the
 * name in nonLoadable, and rejections after the first pass also remove the map entry.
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
import us.selvarex.deadsilenceiv.advancedchests.chest.recipes.RecipeItem;
import us.selvarex.deadsilenceiv.advancedchests.chest.recipes.items.ChestIcon;
import us.selvarex.deadsilenceiv.advancedchests.chest.recipes.items.DefaultItem;
import us.selvarex.deadsilenceiv.advancedchests.tasks.ChestsFolderCreation;
import us.selvarex.deadsilenceiv.advancedchests.utils.FileUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.Pair;
import us.selvarex.deadsilenceiv.advancedchests.utils.builders.ItemBuilder;
import us.selvarex.deadsilenceiv.advancedchests.utils.storage.StringYamlDataFolder;
import com.cryptomorin.xseries.XMaterial;

/**
 * Controller of the folder where the chests' configurations are saved.
 */
public class ChestsConfigFolder extends StringYamlDataFolder {
    /**
     * Taken from AdvancedChestsPlugin.getInstance() rather than from the constructor argument,
     * which is only handed to the superclass; it is used for warnings, chest type lookup and NBT
     * API detection.
     */
    private final AdvancedChestsPlugin plugin;
    /**
     * Chest name (file name without extension) to its attributes. Entries are added in first-pass
     * order and removed by rejectChest, so after load it holds only chests that passed every
     * check.
     */
    private final LinkedHashMap<String, Map<ChestAttribute, Object>> advancedChests;
    /**
     * Names of chests rejected at any stage; a name can be here even though it was briefly in
     * advancedChests during load.
     */
    private final Set<String> nonLoadable;

    /**
     * The plugin argument goes to the superclass together with the folder name and a folder
     * creation task; both maps start empty and are filled only by load.
     */
    public ChestsConfigFolder(final AdvancedChestsPlugin plugin) {
        super(plugin, "chests", new ChestsFolderCreation());
        this.plugin = AdvancedChestsPlugin.getInstance();
        this.advancedChests = new LinkedHashMap<>();
        this.nonLoadable = new HashSet<>();
    }

    /**
     * The passes must run in this order: upgrade checks in pass two look up the SIZE and
     * CHEST_TYPE that pass one stored for the target chest. Pass three is needed because pass two
     * visits chests in HashSet order, so a target can be rejected after a chest pointing at it was
     * already accepted.
     */
    @Override
    public void load() {
        // The first pass works on the data map itself and rejects without touching advancedChests,
        // since a chest is put there only after all its checks pass.
        for (final String storedData : this.data.keySet()) {
            final Pair<File, YamlConfiguration> pair = this.data.get(storedData);
            final String chestType = FileUtils.removeExtension(pair.getKey().getName());
            final File chestFile = pair.getKey();
            final YamlConfiguration chestStorage = pair.getValue();

            // Missing attribute paths are filled with their defaults and the file is saved before
            // any value is read, so the reads below see defaults instead of absent keys.
            this.setDefaults(chestFile, chestStorage);

            // The size must be a positive multiple of 9, one inventory row being 9 slots: 27
            // passes, while 0, -9 and 20 are rejected.
            final int size = chestStorage.getInt("inventory.size");

            final Map<ChestAttribute, Object> dataMap = new HashMap<>();

            if (size <= 0 || size % 9 != 0) {
                this.plugin.sendWarning("&7Invalid size for advanced chest&8: &6" + chestType);
                this.nonLoadable.add(chestType);
                continue;
            }

            // When the file has no chest-type, the type is looked up as NORMAL; a name the plugin
            // does not recognise returns null and rejects the chest.
            final ChestType type = this.plugin.getType(chestStorage.getString("chest-type", "NORMAL"));

            if (type == null) {
                this.plugin.sendWarning("&7Invalid chest type for the chest: &6" + chestType);
                this.nonLoadable.add(chestType);
                continue;
            }

            // readContainerType already warns and records the rejection, so a null here only needs
            // to skip the chest.
            final ContainerType containerType = this.readContainerType(chestStorage, chestType);

            if (containerType == null)
                continue;

            final String itemName = chestStorage.getString("item.name");
            List<String> lore = chestStorage.getStringList("item.lore");
            // The lore is built with %size% replaced, so two chests whose lore differs only by
            // that placeholder still get different icons when their sizes differ.
            lore = replaceSizePlaceholder(lore, size);

            final ItemStack itemStack = new ItemBuilder(containerType.getMaterial().parseMaterial())
                    .setName(itemName)
                    .setLore(lore)
                    .build();

            // The icon is checked only against chests accepted earlier in this pass, so of two
            // files with identical name and lore the one visited first wins.
            final ItemStack icon = this.isIconUnique(itemStack) ? itemStack : null;

            if (icon == null) {
                this.plugin.sendWarning("&7The chest&8: &6" + chestType + " &7can not have the same item name and lore of another chest.");
                this.nonLoadable.add(chestType);
                continue;
            }

            // These four values come from the checks above; fillConfigValues later skips keys
            // already present, so they are never overwritten by a raw config read.
            dataMap.put(ChestAttribute.SIZE, size);
            dataMap.put(ChestAttribute.CHEST_TYPE, type);
            dataMap.put(ChestAttribute.CONTAINER_TYPE, containerType);
            dataMap.put(ChestAttribute.ICON, icon);

            this.advancedChests.put(chestType, dataMap);
        }

        // Iterates a copy of the keys because rejectChest removes entries from advancedChests
        // during the loop, which would break iteration over the live key set.
        for (final String advancedChestType : new HashSet<>(this.advancedChests.keySet())) {
            final Pair<File, YamlConfiguration> pair = this.data.get(advancedChestType);
            final String chestType = FileUtils.removeExtension(pair.getKey().getName());
            final File chestFile = pair.getKey();
            final YamlConfiguration chestStorage = pair.getValue();

            // Writes the defaults and saves the file a second time; the values were already set in
            // the first pass, so this mainly repeats the save.
            this.setDefaults(chestFile, chestStorage);

            // Size, type and icon come back from the first-pass map entry rather than being
            // re-read, so they match what was validated.
            final Map<ChestAttribute, Object> dataMap = this.advancedChests.get(advancedChestType);
            final int size = (int) dataMap.get(ChestAttribute.SIZE);
            final ChestType type = (ChestType) dataMap.get(ChestAttribute.CHEST_TYPE);
            final ItemStack icon = (ItemStack) dataMap.get(ChestAttribute.ICON);

            // Three states: null means upgrades are disabled and the upgrade checks are skipped,
            // false means the chest was just rejected, true means the target exists and is large
            // enough.
            final Boolean upgrade;

            final String upgradeChestType = chestStorage.getString("upgrades.next_upgrade");

            if (chestStorage.getBoolean("upgrades.enable")) {
                // A chest may not upgrade into itself, and the target must still be in
                // advancedChests, meaning it survived the first pass and was not rejected earlier
                // in this one.
                if (chestType.equals(upgradeChestType) || !this.advancedChests.containsKey(upgradeChestType)) {
                    this.rejectChest(chestType, "&7Invalid upgrade for chest&8: &6" + chestType);
                    upgrade = false;
                } else if (size > (int) this.advancedChests.get(upgradeChestType).get(ChestAttribute.SIZE)) {
                    this.rejectChest(chestType, "&7The chest size of the upgrade must be greater or equal for the chest: &6" + chestType);
                    upgrade = false;
                } else {
                    upgrade = true;
                }
            } else {
                upgrade = null;
            }
            // The else belongs to the inner if, so a rejected chest is skipped and only a valid
            // upgrade reaches the chest-type comparison.
            if (upgrade != null)

                if (!upgrade) continue;

                else {
                    // The upgrade target must have the same ChestType as this chest; any mismatch
                    // rejects this chest, not the target.
                    final ChestType upgradeType = (ChestType) this.advancedChests.get(upgradeChestType).get(ChestAttribute.CHEST_TYPE);
                    if (upgradeType == null || !upgradeType.equals(type)) {
                        this.rejectChest(chestType, "&7The chest type of the upgrade can't be different for the chest: &6" + chestType);
                        continue;
                    }
                }

            // The 30-character title limit applies only when XMaterial.supports(12) is false; on
            // newer servers any length passes.
            final boolean titleValid = XMaterial.supports(12) || chestStorage.getString("inventory.name").length() <= 30;

            if (!titleValid) {
                this.rejectChest(chestType, "&7Inventory title can not be longer than 30 characters for the chest&8: &6" + chestType);
                continue;
            }

            // Crafting is off unless enabled; readCrafting does its own rejecting, so a false
            // result only needs to skip the chest.
            final boolean crafting = chestStorage.getBoolean("crafting.enable", false);

            if (crafting && !this.readCrafting(dataMap, chestType, icon, chestStorage)) {
                continue;
            }

            // Every attribute whose config path contains "slot" must hold a value from 1 to 9,
            // including those of disabled menu items.
            if (!this.areMenuSlotsValid(chestStorage)) {
                this.rejectChest(chestType, "&7Menu items slots have to be greater than 0 and lower than 10 for the chest&8: &6" + chestType);
                continue;
            }

            // Unlike the range check, the duplicate check ignores menu items whose section has
            // enable set to false.
            if (!this.hasNoDuplicateSlots(chestStorage)) {
                this.rejectChest(chestType, "&7The chest&8: &6" + chestType + " &7can't contain two menu items in the same slot!");
                continue;
            }

            // Only chests that passed every check get the remaining configured attributes, so a
            // chest rejected in this pass never receives them.
            this.fillConfigValues(dataMap, chestStorage);
        }

        // Repeats until a full sweep removes nothing. For a chain A to B to C where C was
        // rejected, one sweep drops B and a later or the same sweep drops A, so no survivor points
        // at a missing upgrade.
        boolean removedUpgradeTarget = true;
        while (removedUpgradeTarget) {
            removedUpgradeTarget = false;
            // A copy again, since rejectChest removes from the map being scanned.
            for (final String loadedType : new HashSet<>(this.advancedChests.keySet())) {
                final YamlConfiguration loadedStorage = this.data.get(loadedType).getValue();
                // Only the target's presence is rechecked; size and type were already compared
                // while the target was still loaded.
                if (loadedStorage.getBoolean("upgrades.enable") && !this.advancedChests.containsKey(loadedStorage.getString("upgrades.next_upgrade"))) {
                    this.rejectChest(loadedType, "&7Invalid upgrade for chest&8: &6" + loadedType);
                    removedUpgradeTarget = true;
                }
            }
        }
    }

    /**
     * Does the same work as one iteration of the first pass in load, with the type and icon steps
     * delegated to readChestType and createIcon.
     */
    private void loadChest(final String advancedChestType) {
        final Pair<File, YamlConfiguration> pair = this.data.get(advancedChestType);
        final String chestType = FileUtils.removeExtension(pair.getKey().getName());
        final File chestFile = pair.getKey();
        final YamlConfiguration chestStorage = pair.getValue();

        this.setDefaults(chestFile, chestStorage);

        final int size = chestStorage.getInt("inventory.size");

        final Map<ChestAttribute, Object> dataMap = new HashMap<>();

        if (size <= 0 || size % 9 != 0) {
            this.plugin.sendWarning("&7Invalid size for advanced chest&8: &6" + chestType);
            this.nonLoadable.add(chestType);
            return;
        }

        // readChestType already warns and records the name, so a null only ends the method.
        final ChestType type = this.readChestType(chestStorage, chestType);

        if (type == null)
            return;

        final ContainerType containerType = this.readContainerType(chestStorage, chestType);

        if (containerType == null)
            return;

        // A null icon means it matched an already loaded chest's icon; the warning and rejection
        // are done here, not inside createIcon.
        final ItemStack icon = this.createIcon(chestStorage, size, containerType);

        if (icon == null) {
            this.plugin.sendWarning("&7The chest&8: &6" + chestType + " &7can not have the same item name and lore of another chest.");
            this.nonLoadable.add(chestType);
            return;
        }

        dataMap.put(ChestAttribute.SIZE, size);
        dataMap.put(ChestAttribute.CHEST_TYPE, type);
        dataMap.put(ChestAttribute.CONTAINER_TYPE, containerType);
        dataMap.put(ChestAttribute.ICON, icon);

        this.advancedChests.put(chestType, dataMap);
    }

    /**
     * Does the same work as one iteration of the second pass in load; it expects advancedChests to
     * already hold this chest's entry from the first stage, or the casts below fail on a null map.
     */
    private void validateChest(final String advancedChestType) {

        final Pair<File, YamlConfiguration> pair = this.data.get(advancedChestType);
        final String chestType = FileUtils.removeExtension(pair.getKey().getName());
        final File chestFile = pair.getKey();
        final YamlConfiguration chestStorage = pair.getValue();

        this.setDefaults(chestFile, chestStorage);

        final Map<ChestAttribute, Object> dataMap = this.advancedChests.get(advancedChestType);

        final int size = (int) dataMap.get(ChestAttribute.SIZE);

        final ChestType type = (ChestType) dataMap.get(ChestAttribute.CHEST_TYPE);
        final ItemStack icon = (ItemStack) dataMap.get(ChestAttribute.ICON);
        // Follows the tri-state result of validateUpgrade: null skips the upgrade checks, false
        // has already rejected the chest.
        final Boolean validUpgrade = this.validateUpgrade(chestStorage, chestType, size);
        if (validUpgrade != null)

            if (!validUpgrade)
                return;

            else {
                // Runs only after validateUpgrade returned true, which guarantees the target entry
                // exists for the lookup in checkUpgradeType.
                if (!this.checkUpgradeType(chestStorage, chestType, type))
                    return;
            }

        if (!this.isTitleValid(chestStorage)) {
            this.rejectChest(chestType, "&7Inventory title can not be longer than 30 characters for the chest&8: &6" + chestType);
            return;
        }

        final boolean crafting = chestStorage.getBoolean("crafting.enable", false);

        if (crafting && !this.readCrafting(dataMap, chestType, icon, chestStorage))
            return;

        if (!this.areMenuSlotsValid(chestStorage)) {
            this.rejectChest(chestType, "&7Menu items slots have to be greater than 0 and lower than 10 for the chest&8: &6" + chestType);
            return;
        }

        if (!this.hasNoDuplicateSlots(chestStorage)) {
            this.rejectChest(chestType, "&7The chest&8: &6" + chestType + " &7can't contain two menu items in the same slot!");
            return;
        }

        this.fillConfigValues(dataMap, chestStorage);
    }

    /**
     * Used for failures after a chest has entered advancedChests, so besides warning and recording
     * the name it also removes the entry; removing a missing key does nothing.
     */
    private void rejectChest(final String chestType, final String reason) {
        this.plugin.sendWarning(reason);
        this.nonLoadable.add(chestType);
        advancedChests.remove(chestType);
    }

    /**
     * Returns the matching ContainerType, or null after warning and recording configType when the
     * name is unknown or isAvailable reports it unusable on this server.
     */
    private ContainerType readContainerType(final ConfigurationSection main, final String configType) {
        // Defaults to CHEST when the file sets no container type.
        final String typeString = main.getString("container.type", "CHEST");

        try {
            // Enum valueOf matches the exact constant name, so a value that differs only by letter
            // case throws and is reported as invalid.
            final ContainerType type = ContainerType.valueOf(typeString);

            if (type.isAvailable()) {
                return type;
            } else {
                this.plugin.sendWarning("&7The container type of the chest&8: &6" + configType
                        + " &7is not available for your current version&6!");
                this.nonLoadable.add(configType);
                return null;
            }

        } catch (final IllegalArgumentException e) {
            this.plugin.sendWarning("&7Invalid container type for chest&8: &6"
                    + configType);
            this.nonLoadable.add(configType);
            return null;
        }

    }

    /**
     * Builds the icon from the material of the container type plus the configured name and lore,
     * with %size% replaced, and returns null when another loaded chest already has a similar icon.
     */
    private ItemStack createIcon(final ConfigurationSection section, final int size, final ContainerType containerType) {

        final String itemName = section.getString("item.name");
        List<String> lore = section.getStringList("item.lore");
        lore = replaceSizePlaceholder(lore, size);

        final ItemStack itemStack = new ItemBuilder(containerType.getMaterial().parseMaterial())
                .setName(itemName)
                .setLore(lore)
                .build();

        final ItemStack icon = this.isIconUnique(itemStack) ? itemStack : null;

        if (icon == null) {
            return null;
        }
        return icon;
    }

    /**
     * Returns true when no loaded chest has an icon similar to toCheck; with no chests loaded,
     * every icon is unique.
     */
    private boolean isIconUnique(final ItemStack toCheck) {
        if (advancedChests.isEmpty())
            return true;

        // Walks the chests by index, rebuilding a key array on each step; the order does not
        // matter, since any single match rejects.
        for (int i = 0; i <= this.advancedChests.keySet().size() - 1; i++) {
            final Map<ChestAttribute, Object> dataMap = this.advancedChests.get(this.advancedChests.keySet().toArray()[i]);
            final ItemStack icon = (ItemStack) dataMap.get(ChestAttribute.ICON);

            // ItemStack.isSimilar compares everything except the stack amount, so type, name and
            // lore together decide whether two icons count as the same.
            if (toCheck.isSimilar(icon)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns null when upgrades are disabled, false after rejecting the chest because the target
     * is itself, is not loaded or is smaller, and true otherwise.
     */
    private Boolean validateUpgrade(final ConfigurationSection chestStorage, final String chestType, final int size) {
        final String upgradeChestType = chestStorage.getString("upgrades.next_upgrade");
        if (chestStorage.getBoolean("upgrades.enable")) {
            if (chestType.equals(upgradeChestType) || !this.advancedChests.containsKey(upgradeChestType)) {
                this.rejectChest(chestType, "&7Invalid upgrade for chest&8: &6" + chestType);
                return false;
            } else if (!this.isUpgradeSizeValid(size, upgradeChestType)) {
                this.rejectChest(chestType, "&7The chest size of the upgrade must be greater or equal for the chest: &6" + chestType);
                return false;
            } else {
                return true;
            }
        } else {
            return null;
        }
    }

    /**
     * Defaults to NORMAL when chest-type is absent; an unrecognised name warns, records configType
     * and returns null.
     */
    private ChestType readChestType(final ConfigurationSection main, final String configType) {
        final ChestType type = this.plugin.getType(main.getString("chest-type", "NORMAL"));

        if (type == null) {
            this.plugin.sendWarning("&7Invalid chest type for the chest: &6" + configType);
            this.nonLoadable.add(configType);
            return null;
        } else {
            return type;
        }
    }

    /**
     * Assumes the next_upgrade chest is in advancedChests, which validateUpgrade ensures before
     * this is called; a type differing from the target's rejects this chest.
     */
    private boolean checkUpgradeType(final ConfigurationSection chestStorage, final String chestType, final ChestType type) {
        final String upgradeChestType = chestStorage.getString("upgrades.next_upgrade");
        final ChestType upgradeType = (ChestType) this.advancedChests.get(upgradeChestType).get(ChestAttribute.CHEST_TYPE);

        if (upgradeType != null && upgradeType.equals(type)) {
            return true;
        } else {
            this.rejectChest(chestType, "&7The chest type of the upgrade can't be different for the chest: &6" + chestType);
            return false;
        }

    }

    /**
     * XMaterial.supports(12) is true on servers at that version or newer, where titles of any
     * length pass; older servers allow at most 30 characters.
     */
    private static boolean isTitleValid(final ConfigurationSection chestStorage) {
        return XMaterial.supports(12) || chestStorage.getString("inventory.name").length() <= 30;
    }

    /**
     * True when this chest's size does not exceed the upgrade target's, for example 27 to 54 is
     * valid and 54 to 27 is not.
     */
    private boolean isUpgradeSizeValid(final int size, final String upgradeChestType) {
        final int upgradeSize = (int) this.advancedChests.get(upgradeChestType).get(ChestAttribute.SIZE);
        return size <= upgradeSize;
    }

    /**
     * Builds a recipe from the keys under crafting.items and the crafting.recipe lines, stores it
     * as CRAFTING_RECIPE on success and returns true; any failure rejects the chest and returns
     * false.
     */
    private boolean readCrafting(final Map<ChestAttribute, Object> dataMap, final String configType, final ItemStack icon, final ConfigurationSection main) {
        final Set<RecipeItem> recipeItems = new HashSet<>();
        final ConfigurationSection items = main.getConfigurationSection("crafting.items");
        for (final String item : items.getKeys(false)) {
            // Each item key is the single symbol used in the recipe lines; only its first
            // character is kept.
            if (item.length() > 1) {
                this.rejectChest(configType, "&7Crafting item named " + item + " should be just 1 character for advanced chest&8: &6" + configType);
                return false;
            }
            final XMaterial xMaterial = this.readCraftingMaterial(items, item, configType);

            // A null material means either no material key, or a material already reported invalid
            // by readCraftingMaterial.
            if (xMaterial == null) {

                // On 1.13+ servers without the NBT API, an item may name another advanced chest
                // under ".chest" instead of a material, producing a ChestIcon ingredient; in any
                // other case a missing material rejects the chest.
                if (!this.plugin.isNbtApiAvailable() && XMaterial.supports(13)) {
                    final String advancedChestType = items.getString(item + ".chest");
                    if (advancedChestType == null) {
                        this.rejectChest(configType, "&7Invalid crafting item called " + item + " for advanced chest&8: &6" + configType);
                        return false;
                    }

                    // The referenced chest name is stored as given and is not checked against
                    // advancedChests here.
                    recipeItems.add(new ChestIcon(item.charAt(0), advancedChestType));
                } else {
                    this.rejectChest(configType, "&7Invalid crafting item called " + item + " for advanced chest&8: &6" + configType);
                    return false;
                }
            } else {
                // Damage defaults to 0 and is narrowed to short, so values outside the short range
                // wrap.
                final int damage = items.getInt(item + ".damage", 0);
                recipeItems.add(new DefaultItem(item.charAt(0), new ItemBuilder(xMaterial.parseMaterial())
                        .setDamage((short) damage)
                        .build()));
            }
        }

        final List<String> recipeLines = main.getStringList("crafting.recipe");

        ChestRecipe recipe;

        // DefaultRecipe is chosen on 1.13+ servers and LegacyRecipe on older ones; both get the
        // same items, lines and their own clone of the icon as the result.
        if (XMaterial.supports(13))
            recipe = new DefaultRecipe(configType, recipeItems, recipeLines, icon.clone());
        else
            recipe = new LegacyRecipe(configType, recipeItems, recipeLines, icon.clone());

        // The recipe is stored only after loadRecipe succeeds, so a chest never keeps a recipe
        // that failed to load.
        final boolean recipeLoadable = this.loadRecipe(recipe);

        if (!recipeLoadable)
            return false;

        dataMap.put(ChestAttribute.CRAFTING_RECIPE, recipe);
        return true;
    }

    /**
     * Returns the material under the item's ".material" key, or null when the key is absent or the
     * name does not resolve to a material this server can parse; only the unresolved case rejects
     * the chest.
     */
    private XMaterial readCraftingMaterial(final ConfigurationSection main, final String itemCharacter, final String configType) {
        Optional<XMaterial> xMaterial = Optional.empty();
        try {
            final String materialName = main.getString(itemCharacter + ".material");

            // A missing material is returned without rejecting, leaving the caller free to try the
            // ".chest" reference.
            if (materialName == null)
                return null;

            xMaterial = XMaterial.matchXMaterial(materialName);

            // A name can match an XMaterial yet parse to null when that material does not exist on
            // this server version, and that is also treated as invalid.
            if (!xMaterial.isPresent() || xMaterial.get().parseMaterial() == null) {
                this.rejectChest(configType, "&7Invalid crafting item called " + itemCharacter + " for advanced chest&8: &6" + configType);
                return null;
            }

        } catch (final IllegalArgumentException e) {
            // The rejection is recorded here, and the still-empty Optional makes the method return
            // null below.
            this.rejectChest(configType, "&7Invalid crafting item called " + itemCharacter
                    + " for advanced chest&8: &6" + configType);
        }
        // Reached with a present value only on success; each failure path leaves the Optional
        // empty and yields null.
        return xMaterial.orElse(null);
    }

    /**
     * ChestRecipe.load signals a bad recipe with IllegalArgumentException; that rejects the
     * recipe's chest and returns false, while other exceptions propagate.
     */
    private boolean loadRecipe(final ChestRecipe chestRecipe) {
        try {
            chestRecipe.load();
            return true;
        } catch (final IllegalArgumentException e) {
            this.rejectChest(chestRecipe.getChestType(), "&7Invalid crafting recipe for advanced chest&8: &6" + chestRecipe.getChestType());
        }

        return false;
    }

    /**
     * Checks every attribute whose config path contains "slot" and accepts only values 1 to 9; a
     * slot of 0 or 10 returns false at once.
     */
    private static boolean areMenuSlotsValid(final ConfigurationSection main) {
        for (final ChestAttribute element : ChestAttribute.values()) {
            final String configPath = element.getConfigPath();
            if (configPath == null || !configPath.contains("slot"))
                continue;
            // The value is cast to int, so the attribute's config value is expected to be an
            // Integer.
            final int slot = (int) element.getConfigValue(main);
            if (slot <= 0 || slot > 9)
                return false;
        }

        return true;
    }

    /**
     * Collects the slots of enabled menu items and reports false when any two are equal, for
     * example slots 3, 5, 3 fail while 3, 5, 7 pass.
     */
    private boolean hasNoDuplicateSlots(final ConfigurationSection main) {
        final List<Integer> slots = new ArrayList<>();
        for (final ChestAttribute element : ChestAttribute.values()) {
            final String configPath = element.getConfigPath();
            if (configPath == null || !configPath.contains("slot"))
                continue;

            ConfigurationSection configurationSection;

            // For a path such as "name.slot", the section named by the first segment is checked;
            // an enable flag of false leaves that item out, and an absent flag counts as enabled.
            if (configPath.contains(".")) {
                final String[] splitPath = configPath.split("\\.");
                configurationSection = main.getConfigurationSection(splitPath[0]);

                if (!configurationSection.getBoolean("enable", true))
                    continue;
            }

            final int slot = (int) element.getConfigValue(main);
            slots.add(slot);
        }

        return !hasDuplicates(slots);
    }

    /**
     * Writes each attribute's default value into the config only where the path is unset, so
     * existing values are kept; the file is then saved even when nothing changed.
     */
    private void setDefaults(final File file, final YamlConfiguration storage) {
        for (final ChestAttribute element : ChestAttribute.values()) {
            final String configPath = element.getConfigPath();
            final Object defaultValue = element.getDefaultConfigValue();
            if (configPath != null && defaultValue != null)
                setDefault(storage, configPath, defaultValue);
        }
        this.save(file, storage);
    }

    /**
     * isSet keeps any existing value, even one set to a different type, so only absent paths
     * receive the default.
     */
    private static void setDefault(final ConfigurationSection main, final String path, final Object defaultValue) {
        if (!main.isSet(path))
            main.set(path, defaultValue);
    }

    /**
     * Adds the config value of each attribute that has a path and is not already in the map, so
     * values set during validation such as SIZE, ICON or CRAFTING_RECIPE are kept.
     */
    private static void fillConfigValues(final Map<ChestAttribute, Object> map,
                                         final ConfigurationSection section) {
        for (final ChestAttribute element : ChestAttribute.values()) {
            final String configPath = element.getConfigPath();

            // Attributes without a config path are never added here; a config value of null is
            // still stored under its key.
            if (!map.containsKey(element) && configPath != null) {
                final Object object = element.getConfigValue(section);

                map.put(element, object);
            }
        }
    }

    /**
     * Returns true as soon as an element repeats; for [3, 5, 3] the third element is already in
     * the set.
     */
    private static <T> boolean hasDuplicates(final Collection<T> collection) {
        final Set<T> set = new HashSet<>();

        for (final T elem : collection) {
            if (set.contains(elem)) {
                return true;
            }

            // Null elements are never added, so several nulls do not count as duplicates of each
            // other.
            if (elem != null)
                set.add(elem);
        }

        return false;
    }

    /**
     * Replaces %size% in each line with the number and changes the given list in place, returning
     * that same list. For size 27, "Slots: %size%" becomes "Slots: 27".
     */
    private static List<String> replaceSizePlaceholder(final List<String> list, final int size) {
        if (!list.isEmpty())
            for (int i = 0; i <= list.size() - 1; i++) {
                if (list.get(i).contains("%size%")) {
                    // replaceAll treats the pattern as a regular expression, but "%size%" has no
                    // special characters and the replacement holds only digits, so the text is
                    // substituted literally.
                    final String line = list.get(i).replaceAll("%size%", size + "");
                    list.set(i, line);
                }
            }

        return list;
    }

    /**
     * True only for chests that passed every check in load.
     */
    public boolean isAdvancedChest(final String type) {
        return this.advancedChests.containsKey(type);
    }

    public boolean isNonLoadableAdvancedChest(final String type) {
        return this.nonLoadable.contains(type);
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers affect this folder's
     * state.
     */
    public LinkedHashMap<String, Map<ChestAttribute, Object>> getDataMap() {
        return this.advancedChests;
    }

    /**
     * Also returns the live set, holding every name rejected during load.
     */
    public Set<String> getNonLoadable() {
        return this.nonLoadable;
    }
}
