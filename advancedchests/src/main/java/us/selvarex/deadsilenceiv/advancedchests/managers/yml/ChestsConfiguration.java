/*
 * Loads chest definitions from chests.yml in the plugin data folder, validates each entry under
 * the "chests" section, and keeps the accepted ones for lookup by section name. The constructor
 * only prepares the file and reads it into memory; load() must then be called to fill the maps.
 * For each key, load() writes missing defaults back to disk and then runs a fixed sequence of
 * checks. The first failing check logs a warning, in most cases records the key as non-loadable,
 * and skips that entry. An entry that passes every check stores its chest type, container type,
 * icon, optional crafting recipe and every other attribute that has a config path.
 */
package us.selvarex.deadsilenceiv.advancedchests.managers.yml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
import us.selvarex.deadsilenceiv.advancedchests.utils.FileUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.builders.ItemBuilder;
import com.cryptomorin.xseries.XMaterial;

public class ChestsConfiguration {
   private AdvancedChestsPlugin plugin;
   private File configFile;
   private YamlConfiguration configuration;
   private ConfigurationSection chestsSection;
   /**
    * Accepted chests keyed by section name, kept in the order they were accepted; each value maps
    * attributes to their resolved values.
    */
   private LinkedHashMap<String, Map<ChestAttribute, Object>> dataMap;
   /**
    * Section names rejected during load; a name rejected by more than one path is stored once.
    */
   private Set<String> nonLoadable;

   /**
    * load() reads chestsSection directly, so it depends on the file having a top-level "chests"
    * section.
    */
   public ChestsConfiguration() {
      this.plugin = AdvancedChestsPlugin.getInstance();
      this.dataMap = new LinkedHashMap();
      this.nonLoadable = new HashSet();
      this.initConfigFile();
      this.chestsSection = this.configuration.getConfigurationSection("chests");
   }

   private void initConfigFile() {
      // The bundled resource is opened every time but is read only when the data-folder file does
      // not exist yet, so an existing chests.yml is never overwritten.
      InputStream is = this.plugin.getResource("chests.yml");
      File dataFolder = this.plugin.getDataFolder();
      if (!dataFolder.exists()) {
         dataFolder.mkdirs();
      }

      this.configFile = new File(this.plugin.getDataFolder().getPath() + File.separator + "chests.yml");
      if (!this.configFile.exists()) {
         try {
            this.configFile.createNewFile();
            // Copy failures are printed and not rethrown; loading then continues with whatever
            // file exists.
            FileUtils.copyInputStreamToOutputStream(is, new FileOutputStream(this.configFile));
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      this.configuration = YamlConfiguration.loadConfiguration(this.configFile);
   }

   /**
    * The order of checks matters: icon-name uniqueness is judged only against chests already
    * accepted, so the earlier key in the file keeps a shared name.
    */
   public void load() {
      for (String key : this.chestsSection.getKeys(false)) {
         Map<ChestAttribute, Object> configValues = new HashMap();
         ConfigurationSection section = this.chestsSection.getConfigurationSection(key);
         // Writes defaults into the in-memory section and saves the whole file, so every load pass
         // can rewrite chests.yml on disk.
         this.setDefaults(section);

         int size = section.getInt("inventory.size");
         // The size must be a positive multiple of 9: 27 passes, 20 fails because 20 % 9 = 2, and
         // 0 fails.
         if (size <= 0 || size % 9 != 0) {
            this.plugin.sendWarning("&7Invalid size for advanced chest&8: &6" + key);
            this.nonLoadable.add(key);
            continue;
         }

         ContainerType containerType = this.getContainerType(section, key);
         if (containerType == null) {
            continue;
         }

         // createIcon returns null only when the display name is already used by an accepted
         // chest.
         ItemStack item = this.createIcon(section, size, containerType);
         if (item == null) {
            this.plugin.sendWarning("&7The chest&8: &6" + key + " &7can not have the same item name of another chest.");
            this.nonLoadable.add(key);
            continue;
         }

         ChestType chestType = this.getChestType(section, key);
         if (chestType == null) {
            continue;
         }

         // Three outcomes: null means upgrades are disabled and the upgrade checks are skipped,
         // false means the upgrade is invalid, and true also requires the upgrade's chest type to
         // match.
         Boolean hasUpgrade = this.checkUpgrade(this.chestsSection, section, key, size);
         if (hasUpgrade != null) {
            if (!hasUpgrade) {
               continue;
            }

            if (!this.checkUpgradeChestType(this.chestsSection, section, key, chestType)) {
               continue;
            }
         }

         if (!isTitleLengthValid(section)) {
            this.plugin.sendWarning("&7Inventory title can not be longer than 30 characters for the chest&8: &6" + key);
            this.nonLoadable.add(key);
            continue;
         }

         boolean enabled;
         // A recipe is built only when crafting.enable is true; on a failed build the chest is
         // skipped and any warning is logged inside the recipe code.
         if ((enabled = section.getBoolean("crafting.enable", false)) && !this.buildCraftingRecipe(configValues, key, item, section)) {
            continue;
         }

         if (!hasValidMenuSlots(section)) {
            this.plugin.sendWarning("&7Menu items slots have to be greater than 0 and lower than 10 for the chest&8: &6" + key);
            this.nonLoadable.add(key);
            continue;
         }

         if (!this.hasUniqueMenuSlots(section)) {
            this.plugin.sendWarning("&7The chest&8: &6" + key + " &7can't contain two menu items in the same slot!");
            this.nonLoadable.add(key);
            continue;
         }

         // These values are added before putConfigValues, which skips attributes already present,
         // so they are not replaced by raw config values.
         configValues.put(ChestAttribute.CHEST_TYPE, chestType);
         configValues.put(ChestAttribute.CONTAINER_TYPE, containerType);
         configValues.put(ChestAttribute.ICON, item);
         putConfigValues(configValues, section);
         this.dataMap.put(key, configValues);
      }
   }

   private ContainerType getContainerType(ConfigurationSection section, String key) {
      // valueOf needs the exact enum constant name, so "chest" in lowercase is rejected; a type
      // that exists but is not available on this server is also rejected.
      String rawTypeName = section.getString("container.type", "CHEST");

      ContainerType type;
      try {
         type = ContainerType.valueOf(rawTypeName);
      } catch (IllegalArgumentException e) {
         this.plugin.sendWarning("&7Invalid container type for chest&8: &6" + key);
         this.nonLoadable.add(key);
         return null;
      }

      if (type.isAvailable()) {
         return type;
      } else {
         this.plugin.sendWarning("&7The container type of the chest&8: &6" + key + " &7is not available for your current version&6!");
         this.nonLoadable.add(key);
         return null;
      }
   }

   /**
    * The icon material comes from the container type, and every %size% in the lore becomes the
    * inventory size.
    */
   private ItemStack createIcon(ConfigurationSection section, int size, ContainerType containerType) {
      String displayName = section.getString("item.name");
      if (!this.isIconNameUnique(displayName)) {
         return null;
      } else {
         List<String> lore = replaceSizePlaceholder(section.getStringList("item.lore"), size);
         return (new ItemBuilder(containerType.getMaterial().parseMaterial())).setName(displayName).setLore(lore).build();
      }
   }

   /**
    * The candidate name has its & color codes translated before it is compared with the display
    * names of the stored icons.
    */
   private boolean isIconNameUnique(String itemDisplayName) {
      for (Map<ChestAttribute, Object> custom : this.dataMap.values()) {
         String rawItemDisplayName = ((ItemStack)custom.get(ChestAttribute.ICON)).getItemMeta().getDisplayName();
         if (rawItemDisplayName.equals(ChatColor.translateAlternateColorCodes('&', itemDisplayName))) {
            return false;
         }
      }

      return true;
   }

   /**
    * next_upgrade must name another existing section and not this one. For example, upgrading from
    * 27 to 54 slots passes, and upgrading from 54 to 27 fails.
    */
   private Boolean checkUpgrade(ConfigurationSection chestsSection, ConfigurationSection section, String key, int size) {
      String nextUpgrade = section.getString("upgrades.next_upgrade");
      boolean isEnabledUpgrade;
      if (isEnabledUpgrade = section.getBoolean("upgrades.enable")) {
         if (chestsSection.getKeys(false).contains(nextUpgrade) && !key.equals(nextUpgrade)) {
            if (!this.isUpgradeSizeValid(size, nextUpgrade)) {
               this.plugin.sendWarning("&7The chest size of the upgrade must be greater or equal for the chest: &6" + key);
               this.nonLoadable.add(key);
               return false;
            } else {
               return true;
            }
         } else {
            this.plugin.sendWarning("&7Invalid upgrade for chest&8: &6" + key);
            this.nonLoadable.add(key);
            return false;
         }
      } else {
         return null;
      }
   }

   private ChestType getChestType(ConfigurationSection section, String key) {
      // The raw name, "NORMAL" when absent, is resolved through the plugin; null means no such
      // type.
      ChestType type = this.plugin.getType(section.getString("chest-type", "NORMAL"));
      if (type == null) {
         this.plugin.sendWarning("&7Invalid chest type for the chest: &6" + key);
         this.nonLoadable.add(key);
         return null;
      } else {
         return type;
      }
   }

   private boolean checkUpgradeChestType(ConfigurationSection chestsSection, ConfigurationSection section, String key, ChestType type) {
      String nextUpgrade = section.getString("upgrades.next_upgrade");
      // The upgrade's chest-type is read by path from the root chests section and defaults to
      // "NORMAL", the same default used for this chest.
      ChestType registeredUpgradeType = this.plugin.getType(chestsSection.getString(nextUpgrade + ".chest-type", "NORMAL"));
      if (registeredUpgradeType != null && registeredUpgradeType.equals(type)) {
         return true;
      } else {
         this.plugin.sendWarning("&7The chest type of the upgrade can't be different for the chest: &6" + key);
         this.nonLoadable.add(key);
         return false;
      }
   }

   private static boolean isTitleLengthValid(ConfigurationSection section) {
      // Titles are limited to 30 characters only when XMaterial.supports(12) is false; otherwise
      // any length is accepted.
      if (XMaterial.supports(12)) {
         return true;
      } else {
         return section.getString("inventory.name").length() <= 30;
      }
   }

   private boolean isUpgradeSizeValid(int size, String upgrade) {
      // Sizes may be equal; the upgrade's size is read from its own section after its defaults may
      // or may not have been applied, depending on key order.
      ConfigurationSection upgradeSection = this.configuration.getConfigurationSection("chests." + upgrade);
      return size <= upgradeSection.getInt("inventory.size");
   }

   /**
    * Each key under crafting.items is the one-character symbol used in the recipe shape. Entries
    * with a valid material become DefaultItems with an optional damage value. Entries without a
    * material can point to another chest via ".chest", but only when the NBT API is absent and
    * XMaterial.supports(13) holds; otherwise the build fails.
    */
   private boolean buildCraftingRecipe(Map<ChestAttribute, Object> configValues, String key, ItemStack icon, ConfigurationSection section) {
      Set customItems = new HashSet();
      ConfigurationSection items = section.getConfigurationSection("crafting.items");

      for (String s : items.getKeys(false)) {
         if (s.length() > 1) {
            this.plugin.sendWarning("&7Crafting item named " + s + " should be just 1 character for advanced chest&8: &6" + key);
            this.nonLoadable.add(key);
            return false;
         }

         XMaterial material = this.getCraftingMaterial(items, s, key);
         if (material == null) {
            // getCraftingMaterial has already recorded an invalid material, so this branch only
            // handles a missing material key.
            if (!this.plugin.isNbtApiAvailable() && XMaterial.supports(13)) {
               String type = items.getString(s + ".chest");
               if (type == null) {
                  return false;
               }

               customItems.add(new ChestIcon(s.charAt(0), type));
            } else {
               return false;
            }
         } else {
            int durability = items.getInt(s + ".damage", 0);
            // The damage value defaults to 0 and is narrowed to a short.
            customItems.add(new DefaultItem(s.charAt(0), (new ItemBuilder(material.parseMaterial())).setDamage((short)durability).build()));
         }
      }

      List<String> shape = section.getStringList("crafting.recipe");
      ChestRecipe recipe;
      // The recipe implementation is chosen by the same supports(13) check. The icon is cloned so
      // the recipe result is separate from the icon stored in configValues.
      if (XMaterial.supports(13)) {
         recipe = new DefaultRecipe(key, customItems, shape, icon.clone());
      } else {
         recipe = new LegacyRecipe(key, customItems, shape, icon.clone());
      }

      if (!this.loadRecipe(recipe)) {
         return false;
      } else {
         configValues.put(ChestAttribute.CRAFTING_RECIPE, recipe);
         return true;
      }
   }

   /**
    * Returns null without a warning when there is no material key. Returns null with a warning
    * when the name does not match a material or the material cannot be parsed on this server.
    * Otherwise returns the matched material.
    */
   private XMaterial getCraftingMaterial(ConfigurationSection items, String item, String key) {
      String material;
      Optional<XMaterial> xMaterial = Optional.empty();
      try {
         if ((material = items.getString(item + ".material")) == null) {
            return null;
         }

         xMaterial = XMaterial.matchXMaterial(material);
         if (!xMaterial.isPresent() || xMaterial.get().parseMaterial() == null) {
            this.plugin.sendWarning("&7Invalid crafting item called " + item + " for advanced chest&8: &6" + key);
            this.nonLoadable.add(key);
            return null;
         }
      } catch (IllegalArgumentException e) {
         this.plugin.sendWarning("&7Invalid crafting item called " + item + " for advanced chest&8: &6" + key);
         this.nonLoadable.add(key);
      }

      return xMaterial.orElse(null);
   }

   /**
    * An IllegalArgumentException from recipe.load() is treated as a bad recipe; the recipe's chest
    * type string is the key recorded as non-loadable.
    */
   private boolean loadRecipe(ChestRecipe recipe) {
      try {
         recipe.load();
         return true;
      } catch (IllegalArgumentException e) {
         this.plugin.sendWarning("&7Invalid crafting recipe for advanced chest&8: &6" + recipe.getChestType());
         this.nonLoadable.add(recipe.getChestType());
         return false;
      }
   }

   /**
    * Every attribute whose config path contains "slot" must hold an Integer from 1 to 9, including
    * those of disabled menu items.
    */
   private static boolean hasValidMenuSlots(ConfigurationSection section) {
      ChestAttribute[] attributes;
      int length = (attributes = ChestAttribute.values()).length;

      for(int i = 0; i < length; ++i) {
         ChestAttribute attribute;
         String configPath;
         if ((configPath = (attribute = attributes[i]).getConfigPath()) != null && configPath.contains("slot")) {
            int slot = (Integer)attribute.getConfigValue(section);
            if (slot <= 0 || slot > 9) {
               return false;
            }
         }
      }

      return true;
   }

   /**
    * For paths such as "item.slot", the parent section's "enable" flag, true by default, decides
    * whether the slot counts; disabled items can share a slot, but a path without a dot is always
    * counted.
    */
   private boolean hasUniqueMenuSlots(ConfigurationSection section) {
      List<Integer> slots = new ArrayList();
      ChestAttribute[] attributes;
      int length = (attributes = ChestAttribute.values()).length;

      for(int i = 0; i < length; ++i) {
         String menuItem;
         ChestAttribute attribute;
         if ((menuItem = (attribute = attributes[i]).getConfigPath()) != null && menuItem.contains("slot")) {
            if (menuItem.contains(".")) {
               menuItem = menuItem.split("\\.")[0];
               ConfigurationSection menuItemSection = section.getConfigurationSection(menuItem);
               if (!menuItemSection.getBoolean("enable", true)) {
                  continue;
               }
            }

            slots.add((Integer)attribute.getConfigValue(section));
         }
      }

      return !hasDuplicates(slots);
   }

   /**
    * Only attributes with both a config path and a default value are written, and never over a
    * value already set.
    */
   private void setDefaults(ConfigurationSection section) {
      ChestAttribute[] attributes;
      int length = (attributes = ChestAttribute.values()).length;

      for(int i = 0; i < length; ++i) {
         ChestAttribute attribute;
         String configPath;
         Object defaultValue;
         if ((configPath = (attribute = attributes[i]).getConfigPath()) != null && (defaultValue = attribute.getDefaultConfigValue()) != null) {
            setIfAbsent(section, configPath, defaultValue);
         }
      }

      this.saveConfiguration();
   }

   private static void setIfAbsent(ConfigurationSection section, String path, Object defaultValue) {
      if (!section.isSet(path)) {
         section.set(path, defaultValue);
      }
   }

   /**
    * Attributes already in the map and attributes without a config path are skipped; every other
    * attribute gets its value from the section.
    */
   private static void putConfigValues(Map<ChestAttribute, Object> configValues, ConfigurationSection section) {
      ChestAttribute[] attributes;
      int length = (attributes = ChestAttribute.values()).length;

      for(int i = 0; i < length; ++i) {
         ChestAttribute attribute;
         String configPath = (attribute = attributes[i]).getConfigPath();
         if (!configValues.containsKey(attribute) && configPath != null) {
            configValues.put(attribute, attribute.getConfigValue(section));
         }
      }

   }

   /**
    * Returns on the first repeat: for [3, 5, 3] it returns true at the third element. Null
    * elements are never added to the set, so several nulls do not count as duplicates.
    */
   private static <T> boolean hasDuplicates(Collection<T> slots) {
      Set<T> set = new HashSet();

      for (T e : slots) {
         if (set.contains(e)) {
            return true;
         }

         if (e != null) {
            set.add(e);
         }
      }

      return false;
   }

   /**
    * Edits the list in place and returns the same list. "%size%" contains no regex metacharacters,
    * so replaceAll acts as a literal replacement: "Size: %size%" with size 27 becomes "Size: 27".
    */
   private static List<String> replaceSizePlaceholder(List<String> lore, int size) {
      if (!lore.isEmpty()) {
         for(int count = 0; count <= lore.size() - 1; ++count) {
            String loreLine = lore.get(count);
            if (loreLine.contains("%size%")) {
               lore.set(count, lore.get(count).replaceAll("%size%", "" + size));
            }
         }
      }

      return lore;
   }

   /**
    * Save failures are printed and not rethrown, so callers cannot tell whether the defaults
    * reached disk.
    */
   private void saveConfiguration() {
      try {
         this.configuration.save(this.configFile);
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   /**
    * True only for chests accepted by load(); rejected names are reported by
    * isNonLoadableAdvancedChest instead.
    */
   public boolean isAdvancedChest(String name) {
      return this.dataMap.containsKey(name);
   }

   public boolean isNonLoadableAdvancedChest(String name) {
      return this.nonLoadable.contains(name);
   }

   /**
    * Returns the live map, so changes made by callers affect the lookups in this class.
    */
   public LinkedHashMap<String, Map<ChestAttribute, Object>> getDataMap() {
      return this.dataMap;
   }

   public Set<String> getNonLoadable() {
      return this.nonLoadable;
   }
}
