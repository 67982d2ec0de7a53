/*
 * Contract for per-type chest settings: every method but the last three takes a config type name
 * and returns that type's size, title, icon, prices, multipliers, feature switches or GUI slot
 * indexes, while the last three give the lists of type names and the recipe switch.
 */
package us.selvarex.deadsilenceiv.advancedchests.managers;

import java.util.List;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.chest.ChestType;

public interface DataManager {

    /**
     * Boxed Integer, unlike the int slot getters, so an implementation may return null for a type
     * name it does not know; unboxing that into an int throws NullPointerException.
     */
    Integer getChestSize(String configType);

    String getInventoryName(String configType);

    ItemStack getIcon(String configType);

    ChestType getChestType(String configType);

    String getChestUpgrade(String configType);

    double getChestUpgradePrice(String configType);

    double getChestShopPrice(String configType);

    boolean isUpgradable(String configType);

    boolean isTitleAvailable(String configType);

    boolean areSortersAvailable(String configType);

    double getSortersPrice(String configType);

    boolean areSellsAvailable(String configType);

    double getSellsMultiplier(String configType);

    boolean areHoppersUseAllowed(String configType);

    List<String> getTitleContent(String configType);

    boolean areAutoSellsAvailable(String configType);

    int getAutoSellsFrequency(String configType);

    double getAutoSellsMultiplier(String configType);

    double getAutoSellsTax(String configType);

    double getSmelterPrice(String configType);

    boolean isSmelterAvailable(String configType);

    boolean isCompressorAvailable(String configType);

    double getCompressorPrice(String configType);

    boolean isDepositAvailable(String configType);

    boolean isSearchAvailable(String configType);

    int getSearchSlot(String configType);

    int getPreviousPageSlot(String configType);

    int getNextPageSlot(String configType);

    int getUpgradeSlot(String configType);

    int getSortersSlot(String configType);

    int getSellsSlot(String configType);

    int getAutoSellsSlot(String configType);

    int getSmelterSlot(String configType);

    int getCompressorSlot(String configType);

    boolean isCraftingAvailable(String configType);

    /**
     * Two membership tests on a type name; getAdvancedChestNames returns a List while
     * getUnLoadableChestsNames returns a Set, so only the second rules out duplicate names.
     */
    boolean isAdvancedChest(String configType);

    boolean isNonLoadableAdvancedChest(String configType);

    List<String> getAdvancedChestNames();

    Set<String> getUnLoadableChestsNames();

    boolean areRecipesAvailable();
}
