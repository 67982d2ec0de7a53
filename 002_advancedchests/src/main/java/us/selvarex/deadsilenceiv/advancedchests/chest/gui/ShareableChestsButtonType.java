/*
 * Lists every shared chest GUI button kind and hands out one button instance per pair of kind and
 * chest config type. The get method reads through a Guava LoadingCache held by the plugin's
 * InventoryHandler, and getLoadingCache builds such a cache, whose loader constructs the matching
 * button class on first request. Buttons are therefore shared: every menu asking for the same kind
 * with the same config type gets the same object. The cache must be created by getLoadingCache and
 * held by the InventoryHandler before any call to get.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import org.jetbrains.annotations.NotNull;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.autosells.buttons.Back;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.confirmations.buttons.CompressChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.confirmations.buttons.RemoveChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.confirmations.buttons.SellChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.confirmations.buttons.SmeltChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.confirmations.buttons.UpgradeChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.buttons.AutomaticSells;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.buttons.Compressor;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.buttons.NextPage;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.buttons.PreviousPage;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.buttons.Search;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.buttons.Sell;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.buttons.Settings;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.buttons.Smelter;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.buttons.Sorter;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.buttons.Upgrade;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.sorters.buttons.SortByAll;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.sorters.buttons.SortByAmount;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.sorters.buttons.SortByDamage;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.sorters.buttons.SortByMaterial;
import us.selvarex.deadsilenceiv.advancedchests.managers.InventoryHandler;
import us.selvarex.deadsilenceiv.advancedchests.utils.Pair;

public enum ShareableChestsButtonType {
    PAGE_AUTOMATIC_SELLS,
    PAGE_COMPRESSOR,
    PAGE_NEXT_PAGE,
    PAGE_PREVIOUS_PAGE,
    PAGE_SELL,
    PAGE_SMELTER,
    PAGE_SORTER,
    PAGE_UPGRADE,
    PAGE_SEARCH,
    PAGE_SETTINGS,
    AUTOMATIC_SELLS_BACK,
    CONFIRMATIONS_REMOVE_CHEST,
    CONFIRMATIONS_SELL_CHEST,
    CONFIRMATIONS_UPGRADE_CHEST,
    CONFIRMATIONS_SMELT_CHEST,
    CONFIRMATIONS_COMPRESS_CHEST,
    SORTERS_BACK,
    SORTERS_SORT_BY_ALL,
    SORTERS_SORT_BY_AMOUNT,
    SORTERS_SORT_BY_DAMAGE,
    SORTERS_SORT_BY_MATERIAL,
    SETTINGS_BACK;

    /**
     * Looks up the button for this kind and the given config type. The inventory manager is cast
     * to InventoryHandler, so any other manager type fails here with a ClassCastException.
     * getUnchecked loads on a miss and returns the stored value afterwards:
     * PAGE_SELL.get("default") builds new Sell("default") the first time, and later calls with an
     * equal key return that same Sell. A loader exception surfaces as an unchecked exception, not
     * a checked one.
     */
    public final ShareableChestsButton get(final String configType) {
        return ((InventoryHandler) AdvancedChestsPlugin.getInstance()
            .getInventoryManager()).getCachedShareableChestButtons()
            .getUnchecked(new Pair<>(this, configType));
    }

    /**
     * Each call builds a new, empty cache with Guava's defaults, which means no size limit and no
     * expiry, so entries stay for the life of the cache.
     */
    public static LoadingCache<Pair<ShareableChestsButtonType, String>, ShareableChestsButton> getLoadingCache() {
        return CacheBuilder.newBuilder()
            .build(new CacheLoader<Pair<ShareableChestsButtonType, String>, ShareableChestsButton>() {
                // Runs only on a cache miss. It passes the config type unchanged to the
                // constructor of the button class that matches the key's kind.
                @Override
                public final ShareableChestsButton load(@NotNull final Pair<ShareableChestsButtonType, String> pair) {
                    // @formatter:off
                    switch (pair.getKey()) {
                        case PAGE_AUTOMATIC_SELLS: return new AutomaticSells(pair.getValue());
                        case PAGE_COMPRESSOR: return new Compressor(pair.getValue());
                        case PAGE_NEXT_PAGE: return new NextPage(pair.getValue());
                        case PAGE_PREVIOUS_PAGE: return new PreviousPage(pair.getValue());
                        case PAGE_SELL: return new Sell(pair.getValue());
                        case PAGE_SMELTER: return new Smelter(pair.getValue());
                        case PAGE_SORTER: return new Sorter(pair.getValue());
                        case PAGE_UPGRADE: return new Upgrade(pair.getValue());
                        case PAGE_SEARCH: return new Search(pair.getValue());
                        case PAGE_SETTINGS: return new Settings(pair.getValue());
                        case AUTOMATIC_SELLS_BACK: return new Back(pair.getValue());
                        case CONFIRMATIONS_REMOVE_CHEST: return new RemoveChest(pair.getValue());
                        case CONFIRMATIONS_SELL_CHEST: return new SellChest(pair.getValue());
                        case CONFIRMATIONS_UPGRADE_CHEST: return new UpgradeChest(pair.getValue());
                        case CONFIRMATIONS_SMELT_CHEST: return new SmeltChest(pair.getValue());
                        case CONFIRMATIONS_COMPRESS_CHEST: return new CompressChest(pair.getValue());
                        // Written fully qualified because the simple name Back is already imported
                        // for the automatic-sells Back button.
                        case SORTERS_BACK: return new us.selvarex.deadsilenceiv.advancedchests.chest.gui.sorters.buttons.Back(pair.getValue());
                        case SORTERS_SORT_BY_ALL: return new SortByAll(pair.getValue());
                        case SORTERS_SORT_BY_AMOUNT: return new SortByAmount(pair.getValue());
                        case SORTERS_SORT_BY_DAMAGE: return new SortByDamage(pair.getValue());
                        case SORTERS_SORT_BY_MATERIAL: return new SortByMaterial(pair.getValue());
                        // Also fully qualified, for the same reason: this is the settings Back,
                        // not the imported automatic-sells one.
                        case SETTINGS_BACK: return new us.selvarex.deadsilenceiv.advancedchests.chest.gui.settings.buttons.Back(pair.getValue());
                        default: return null;
                    }
                    // @formatter:on
                }
            });
    }

}
