/*
 * Answers per-type chest settings by looking up the config type's entry in the config folder's
 * data map and casting the stored attribute to the expected type. The map is fetched from the
 * folder on every call; nothing is cached here. Most getters return the value unchanged. The two
 * multipliers are floored to 1, the auto-sell tax is clamped to 0–100, and the icon and title
 * content are returned as copies.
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

/**
 * Read access to the per-type chest settings held by the chests config folder.
 */
public class DataHandler implements DataManager {

    /**
     * Fetched once at construction, so the plugin's config folder must exist before this handler
     * is created.
     */
    private ChestsConfigFolder chestsConfigFolder = AdvancedChestsPlugin.getInstance().getChestsConfigFolder();

    @Override
    public Integer getChestSize(String configType) {
        // Each getter assumes configType names a loaded type: if the entry lookup yields null, the
        // second get throws NullPointerException, and a null attribute makes the unboxing cast
        // throw too.
        return (int) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.SIZE);
    }

    @Override
    public String getInventoryName(String configType) {
        return (String) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.INVENTORY_NAME);
    }

    @Override
    public ItemStack getIcon(String configType) {
        // Returns a clone, so callers can change the item without altering the configured icon.
        return ((ItemStack) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.ICON)).clone();
    }

    @Override
    public ChestType getChestType(String configType) {
        return (ChestType) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.CHEST_TYPE);
    }

    @Override
    public String getChestUpgrade(String configType) {
        return (String) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.UPGRADE);
    }

    @Override
    public double getChestUpgradePrice(String configType) {
        // Like the other double getters, the value must be stored as a Double; an Integer fails
        // the cast even when it holds a whole number.
        return (double) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.UPGRADE_PRICE);
    }

    @Override
    public double getChestShopPrice(String configType) {
        return (double) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.SHOP_PRICE);
    }

    @Override
    public boolean isUpgradable(String configType) {
        return (boolean) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.UPGRADE_AVAILABILITY);
    }

    @Override
    public boolean isTitleAvailable(String configType) {
        return (boolean) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.HOLOGRAM_TITLE_AVAILABILITY);
    }

    @Override
    public boolean areSortersAvailable(String configType) {
        return (boolean) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.SORTERS_AVAILABILITY);
    }

    @Override
    public double getSortersPrice(String configType) {
        return (double) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.SORTERS_PRICE);
    }

    @Override
    public boolean areSellsAvailable(String configType) {
        return (boolean) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.SELLS_AVAILABILITY);
    }

    @Override
    public double getSellsMultiplier(String configType) {
        double multiplier = (double) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.SELLS_MULTIPLIER);
        // Non-positive multipliers fall back to 1, so 0 or -2 become 1 while 1.5 stays 1.5.
        if (multiplier <= 0) multiplier = 1;

        return multiplier;
    }

    @Override
    public boolean areHoppersUseAllowed(String configType) {
        return (boolean) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.HOPPERS_ALLOWED);
    }

    @Override
    public List<String> getTitleContent(String configType) {
        // Copied into a new list so callers can edit the lines without changing the stored list; a
        // null value makes the ArrayList constructor throw.
        return new ArrayList<>((List<String>) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.HOLOGRAM_TITLE_CONTENT));
    }

    @Override
    public boolean areAutoSellsAvailable(String configType) {
        return (boolean) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.AUTOSELLS_AVAILABILITY);
    }

    @Override
    public int getAutoSellsFrequency(String configType) {
        // Unlike the multipliers and tax, the frequency is not range-checked.
        return (int) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.AUTOSELLS_FREQUENCY);
    }

    @Override
    public double getAutoSellsMultiplier(String configType) {
        // Same floor as getSellsMultiplier: values of 0 or below become 1.
        double multiplier = (double) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.AUTOSELLS_MULTIPLIER);
        if (multiplier <= 0) multiplier = 1;

        return multiplier;
    }

    @Override
    public double getAutoSellsTax(String configType) {
        double tax = (double) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.AUTOSELLS_TAX);
        // Clamped to 0–100: 150 gives 100, -5 gives 0, and 12.5 stays 12.5.
        if (tax > 100) tax = 100;
        if (tax < 0) tax = 0;

        return tax;
    }

    @Override
    public double getSmelterPrice(String configType) {
        return (double) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.SMELTER_PRICE);
    }

    @Override
    public boolean isSmelterAvailable(String configType) {
        return (boolean) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.SMELTER_AVAILABILITY);
    }

    @Override
    public boolean isCompressorAvailable(String configType) {
        return (boolean) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.COMPRESSOR_AVAILABILITY);
    }

    @Override
    public double getCompressorPrice(String configType) {
        return (double) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.COMPRESSOR_PRICE);
    }

    @Override
    public boolean isDepositAvailable(String configType) {
        return (boolean) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.DEPOSIT_AVAILABILITY);
    }

    @Override
    public boolean isSearchAvailable(String configType) {
        return (boolean) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.SEARCH_AVAILABILITY);
    }

    @Override
    public int getSearchSlot(String configType) {
        // The slot getters return the configured inventory slot as stored, with no check against
        // the chest size.
        return (int) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.SEARCH_SLOT);
    }

    @Override
    public int getPreviousPageSlot(String configType) {
        return (int) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.PREVIOUS_PAGE_SLOT);
    }

    @Override
    public int getNextPageSlot(String configType) {
        return (int) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.NEXT_PAGE_SLOT);
    }

    @Override
    public int getUpgradeSlot(String configType) {
        return (int) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.UPGRADE_SLOT);
    }

    @Override
    public int getSortersSlot(String configType) {
        return (int) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.SORTERS_SLOT);
    }

    @Override
    public int getSellsSlot(String configType) {
        return (int) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.SELLS_SLOT);
    }

    @Override
    public int getAutoSellsSlot(String configType) {
        return (int) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.AUTOSELLS_SLOT);
    }

    @Override
    public int getSmelterSlot(String configType) {
        return (int) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.SMELTER_SLOT);
    }

    @Override
    public int getCompressorSlot(String configType) {
        return (int) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.COMPRESSOR_SLOT);
    }

    @Override
    public boolean isCraftingAvailable(String configType) {
        return (boolean) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.CRAFTING_AVAILABILITY);
    }

    public ContainerType getContainerType(String configType) {
        // The stored value here is already a ContainerType and is cast directly, unlike
        // ChestsHandler, which parses a stored name with valueOf.
        return (ContainerType) chestsConfigFolder.getDataMap().get(configType).get(ChestAttribute.CONTAINER_TYPE);
    }

    @Override
    public boolean isAdvancedChest(String configType) {
        return chestsConfigFolder.isAdvancedChest(configType);
    }

    @Override
    public boolean isNonLoadableAdvancedChest(String configType) {
        return chestsConfigFolder.isNonLoadableAdvancedChest(configType);
    }

    @Override
    public List<String> getAdvancedChestNames() {
        // Names are the data map's keys, copied into a new list whose order follows that map's key
        // iteration.
        return new ArrayList<>(chestsConfigFolder.getDataMap().keySet());
    }

    @Override
    public Set<String> getUnLoadableChestsNames() {
        return chestsConfigFolder.getNonLoadable();
    }

    @Override
    public boolean areRecipesAvailable() {
        // Checks each type's crafting flag and stops at the first true one; with no types
        // configured it returns false.
        for (String key : getAdvancedChestNames())
            if (isCraftingAvailable(key)) return true;

        return false;
    }

}
