/*
 * Reads per-chest settings out of the data map held by the plugin's chests config folder, looking
 * each value up first by chest name and then by ChestAttribute key, and casting the stored Object
 * to the getter's return type. The folder reference is taken once, when the handler is
 * constructed, so the plugin instance must already return its folder at that point. In each
 * attribute getter, a name absent from the map makes the chained get throw NullPointerException,
 * and a value stored under a different type fails the cast. A few getters clamp or copy the stored
 * value before returning it, and the name queries delegate to the folder itself.
 */
package us.selvarex.deadsilenceiv.advancedchests.managers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.ChestAttribute;
import us.selvarex.deadsilenceiv.advancedchests.chest.ChestType;
import us.selvarex.deadsilenceiv.advancedchests.chest.ContainerType;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.ChestsConfigFolder;

public class DataHandler implements DataManager {

    /**
     * Captured once at construction; every later call reads whatever this same folder object's
     * data map holds at call time.
     */
    private ChestsConfigFolder chestsConfigFolder = AdvancedChestsPlugin.getInstance().getChestsConfigFolder();

    @Override
    public Integer getChestSize(String name) {
        // Returns the Integer wrapper without unboxing, so a missing attribute comes back as null
        // here, whereas the primitive-returning getters below would throw on unboxing it.
        return (Integer) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.SIZE);
    }

    @Override
    public String getInventoryName(String name) {
        return (String) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.INVENTORY_NAME);
    }

    @Override
    public ItemStack getIcon(String name) {
        // Cloned so callers can rename or restack the icon they get without changing the item held
        // in the data map.
        return ((ItemStack) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.ICON)).clone();
    }

    @Override
    public ChestType getChestType(String name) {
        return (ChestType) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.CHEST_TYPE);
    }

    @Override
    public String getChestUpgrade(String name) {
        return (String) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.UPGRADE);
    }

    @Override
    public double getChestUpgradePrice(String name) {
        // The stored value must be a Double; after the cast it is unboxed to double, which throws
        // if the attribute entry is null.
        return (Double) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.UPGRADE_PRICE);
    }

    @Override
    public double getChestShopPrice(String name) {
        return (Double) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.SHOP_PRICE);
    }

    @Override
    public boolean isUpgradable(String name) {
        return (Boolean) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.UPGRADE_AVAILABILITY);
    }

    @Override
    public boolean isTitleAvailable(String name) {
        return (Boolean) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.HOLOGRAM_TITLE_AVAILABILITY);
    }

    @Override
    public boolean areSortersAvailable(String name) {
        return (Boolean) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.SORTERS_AVAILABILITY);
    }

    @Override
    public double getSortersPrice(String name) {
        return (Double) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.SORTERS_PRICE);
    }

    @Override
    public boolean areSellsAvailable(String name) {
        return (Boolean) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.SELLS_AVAILABILITY);
    }

    @Override
    public double getSellsMultiplier(String name) {
        double sellsMultiplier = (Double) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.SELLS_MULTIPLIER);
        // Any non-positive multiplier is treated as 1, so a stored 0 or -2 yields 1 (selling at
        // base value) while 1.5 passes through unchanged.
        if (sellsMultiplier <= 0) sellsMultiplier = 1;
        return sellsMultiplier;
    }

    @Override
    public boolean areHoppersUseAllowed(String name) {
        return (Boolean) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.HOPPERS_ALLOWED);
    }

    @Override
    public List<String> getTitleContent(String name) {
        // Wrapped in a new ArrayList so callers can edit the returned lines without altering the
        // list kept in the data map.
        return new ArrayList<>((List<String>) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.HOLOGRAM_TITLE_CONTENT));
    }

    @Override
    public boolean areAutoSellsAvailable(String name) {
        return (Boolean) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.AUTOSELLS_AVAILABILITY);
    }

    @Override
    public int getAutoSellsFrequency(String name) {
        return (Integer) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.AUTOSELLS_FREQUENCY);
    }

    @Override
    public double getAutoSellsMultiplier(String name) {
        double autoSellsMultiplier = (Double) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.AUTOSELLS_MULTIPLIER);
        // Same rule as the manual sells multiplier: 0 or a negative value becomes 1, positive
        // values are returned as stored.
        if (autoSellsMultiplier <= 0) autoSellsMultiplier = 1;
        return autoSellsMultiplier;
    }

    @Override
    public double getAutoSellsTax(String name) {
        double autoSellsTax = (Double) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.AUTOSELLS_TAX);
        // Clamped to the range 0 to 100, so a stored 150 becomes 100, -5 becomes 0, and 12.5 is
        // returned unchanged.
        if (autoSellsTax > 100) autoSellsTax = 100;
        if (autoSellsTax < 0) autoSellsTax = 0;
        return autoSellsTax;
    }

    @Override
    public double getSmelterPrice(String name) {
        return (Double) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.SMELTER_PRICE);
    }

    @Override
    public boolean isSmelterAvailable(String name) {
        return (Boolean) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.SMELTER_AVAILABILITY);
    }

    @Override
    public boolean isCompressorAvailable(String name) {
        return (Boolean) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.COMPRESSOR_AVAILABILITY);
    }

    @Override
    public double getCompressorPrice(String name) {
        return (Double) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.COMPRESSOR_PRICE);
    }

    @Override
    public boolean isDepositAvailable(String name) {
        return (Boolean) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.DEPOSIT_AVAILABILITY);
    }

    @Override
    public boolean isSearchAvailable(String name) {
        return (Boolean) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.SEARCH_AVAILABILITY);
    }

    @Override
    public boolean isSettingsAvailable(String name) {
        return (Boolean) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.SETTINGS_AVAILABILITY);
    }

    @Override
    public int getSearchSlot(String name) {
        // Slot numbers are returned exactly as stored; no range or overlap check against the chest
        // size is done here.
        return (Integer) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.SEARCH_SLOT);
    }

    @Override
    public int getSettingsSlot(String name) {
        return (Integer) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.SETTINGS_SLOT);
    }

    @Override
    public int getPreviousPageSlot(String name) {
        return (Integer) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.PREVIOUS_PAGE_SLOT);
    }

    @Override
    public int getNextPageSlot(String name) {
        return (Integer) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.NEXT_PAGE_SLOT);
    }

    @Override
    public int getUpgradeSlot(String name) {
        return (Integer) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.UPGRADE_SLOT);
    }

    @Override
    public int getSortersSlot(String name) {
        return (Integer) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.SORTERS_SLOT);
    }

    @Override
    public int getSellsSlot(String name) {
        return (Integer) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.SELLS_SLOT);
    }

    @Override
    public int getAutoSellsSlot(String name) {
        return (Integer) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.AUTOSELLS_SLOT);
    }

    @Override
    public int getSmelterSlot(String name) {
        return (Integer) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.SMELTER_SLOT);
    }

    @Override
    public int getCompressorSlot(String name) {
        return (Integer) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.COMPRESSOR_SLOT);
    }

    @Override
    public boolean isCraftingAvailable(String name) {
        return (Boolean) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.CRAFTING_AVAILABILITY);
    }

    @Override
    public boolean isTransportAvailable(String name) {
        return (Boolean) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.TRANSPORT_AVAILABILITY);
    }

    @Override
    public String getTransportItemName(String name) {
        return (String) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.TRANSPORT_ITEM_NAME);
    }

    @Override
    public List<String> getTransportItemLore(String name) {
        // Unlike getTitleContent, the list is returned as fetched from the map rather than copied
        // into a new ArrayList.
        return (List<String>) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.TRANSPORT_ITEM_LORE);
    }

    public ContainerType getContainerType(String name){
        return (ContainerType) chestsConfigFolder.getDataMap().get(name).get(ChestAttribute.CONTAINER_TYPE);
    }

    @Override
    public boolean isAdvancedChest(String name) {
        // Answered by the folder directly rather than by a data map lookup.
        return chestsConfigFolder.isAdvancedChest(name);
    }

    @Override
    public boolean isNonLoadableAdvancedChest(String name) {
        return chestsConfigFolder.isNonLoadableAdvancedChest(name);
    }

    @Override
    public List<String> getAdvancedChestNames() {
        // The key set is copied into a new list, so callers get an independent list in the map's
        // key iteration order.
        return new ArrayList<>(chestsConfigFolder.getDataMap().keySet());
    }

    @Override
    public Set<String> getUnLoadableChestsNames() {
        // Returns the folder's set as received, with no copy made here.
        return chestsConfigFolder.getNonLoadable();
    }

    @Override
    public boolean areRecipesAvailable() {
        // Stops at the first chest that allows crafting; returns false when none does, including
        // when no chests are loaded. Names come from the map's own keys, so each lookup inside
        // isCraftingAvailable finds its entry.
        for (String id : getAdvancedChestNames())
            if (this.isCraftingAvailable(id)) return true;
        return false;
    }




}
