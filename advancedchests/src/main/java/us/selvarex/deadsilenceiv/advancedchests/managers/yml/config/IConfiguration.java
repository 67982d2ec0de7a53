/*
 * Getters for the plugin settings the rest of the code reads: economy and worth sources, sound
 * levels, confirmation toggles and menu colours, sell and compress timing limits, chest-break
 * behaviour, and database connection values.
 */
package us.selvarex.deadsilenceiv.advancedchests.managers.yml.config;

import java.util.Map;

import org.bukkit.event.EventPriority;

import us.selvarex.deadsilenceiv.advancedchests.services.economy.PluginEconomy;

public interface IConfiguration {

    String getWorthProviderShop();

    PluginEconomy getServicePluginEconomy(String key);

    /**
     * Volume and pitch are passed together to each XSound play call, as the chests shop purchase
     * does for its failure and success sounds.
     */
    float getSoundsVolume();

    float getSoundsPitch();

    boolean isUpgradeConfirmation();

    boolean isSellConfirmation();

    boolean isSmeltConfirmation();

    boolean isCompressConfirmation();

    boolean getGuiUseGlassPanels();

    short getBreakConfirmationColor();

    short getUpgradeConfirmationColor();

    short getSellConfirmationColor();

    short getSmeltConfirmationColor();

    short getCompressConfirmationColor();

    short getAutoSellsMenuColor();

    short getChestsShopColor();

    short getSortersMenuColor();

    boolean getAutoSellsDisableWhenInactive();

    boolean getAutoSellsEnableOnReconnect();

    /**
     * SellProcess stores this as its maxDelay and passes it to start; CompressProcess stores
     * getCompressTimeMaxDelay the same way.
     */
    int getSellTimeMaxDelay();

    int getCompressTimeMaxDelay();

    int getChestsLoadingTimeMaxDelay();

    boolean getOnBreakWaitForEmptyChest();

    boolean getOnBreakConfirmation();

    boolean getOnBreakDropChest();

    boolean getOnBreakClaimChestMoney();

    boolean getOnBreakDropContent();

    boolean getOnBreakDropChestToInventory();

    boolean getReOpenLastOpenedPage();

    boolean getUseNBTApi();

    boolean getUsePermissions();

    boolean getSellIgnoreMeta();

    boolean getSellsRemoveWorthlessItems();

    boolean getCallChestRemoveEvent();

    boolean getCallPostChestSellEvent();

    boolean areBackupsEnabled();

    String getDatabaseName();

    String getDatabaseAddress();

    String getDatabaseUsername();

    String getDatabasePassword();

    int getDatabasePort();

    /**
     * InsightsUtils asks this for "block_break" and compares the returned priority's slot with the
     * slot of each registered listener.
     */
    EventPriority fetchPriorityFromOption(String eventName);

    Map<String, Map<String, Object>> getOptions();
}
