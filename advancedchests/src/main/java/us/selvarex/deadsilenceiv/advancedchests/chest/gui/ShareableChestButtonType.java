/*
 * Names each shareable button that the chest page, the automatic sells menu, the confirmation
 * dialogs and the sorter menu can show. It also builds the concrete button object for a button
 * kind and a chest type. get asks the inventory handler's cached button map for the pair of this
 * constant and a chest type. The loader built by getLoadingCache creates a new button for a pair
 * it has not loaded yet. Buttons are therefore kept per button kind and chest type, not per chest.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import org.jetbrains.annotations.NotNull;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.managers.InventoryHandler;
import us.selvarex.deadsilenceiv.advancedchests.utils.Pair;

public enum ShareableChestButtonType {

    /**
     * The prefix of each constant picks the package its button class comes from in the loader
     * below. PAGE_ maps to page, AUTOMATIC_SELLS_ to autosells, CONFIRMATIONS_ to confirmations
     * and SORTERS_ to sorters.
     */
    PAGE_AUTOMATIC_SELLS,
    PAGE_COMPRESSOR,
    PAGE_NEXT_PAGE,
    PAGE_PREVIOUS_PAGE,
    PAGE_SELL,
    PAGE_SMELTER,
    PAGE_SORTER,
    PAGE_UPGRADE,
    PAGE_SEARCH,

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
    SORTERS_SORT_BY_MATERIAL;

    /**
     * Builds the key from this constant and the chest type, and reads it with getUnchecked. A
     * failure while building a button therefore surfaces as an unchecked exception rather than a
     * checked one. For example, PAGE_SELL with a chest type gives a Sell button built for that
     * type. The cast requires the inventory manager to be an InventoryHandler.
     */
    public final ShareableChestButton get(String chestType) {
        return ((InventoryHandler) (AdvancedChestsPlugin.getInstance().getInventoryManager()))
                .getCachedShareableChestButtons().getUnchecked(new Pair<>(this, chestType));
    }

    /**
     * Each call makes a new, separate cache with no size limit or expiry. Buttons are therefore
     * reused only through whichever instance is kept. Its loader splits the pair into the button
     * kind and the chest type and builds the matching button.
     */
    public static LoadingCache<Pair<ShareableChestButtonType, String>, ShareableChestButton> getLoadingCache() {
        return CacheBuilder.newBuilder().build(new CacheLoader<Pair<ShareableChestButtonType, String>, ShareableChestButton>() {
            @Override
            public final ShareableChestButton load(@NotNull Pair<ShareableChestButtonType, String> data) {
                ShareableChestButtonType type = data.getKey();
                String chestType = data.getValue();
                // Each case constructs a new button and passes it the chest type. All twenty
                // constants have a case, so the default branch is not reached for any current
                // member. If it were, Guava's loading cache would throw on the null rather than
                // store it.
                switch (type) {
                    case PAGE_AUTOMATIC_SELLS:
                        return new us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.buttons.AutomaticSells(chestType);
                    case PAGE_COMPRESSOR:
                        return new us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.buttons.Compressor(chestType);
                    case PAGE_NEXT_PAGE:
                        return new us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.buttons.NextPage(chestType);
                    case PAGE_PREVIOUS_PAGE:
                        return new us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.buttons.PreviousPage(chestType);
                    case PAGE_SELL:
                        return new us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.buttons.Sell(chestType);
                    case PAGE_SMELTER:
                        return new us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.buttons.Smelter(chestType);
                    case PAGE_SORTER:
                        return new us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.buttons.Sorter(chestType);
                    case PAGE_UPGRADE:
                        return new us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.buttons.Upgrade(chestType);
                    case PAGE_SEARCH:
                        return new us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.buttons.Search(chestType);

                    // AutomaticSells
                    case AUTOMATIC_SELLS_BACK:
                        // There are two Back classes, one in autosells and one in sorters. The
                        // full names tell them apart: this one belongs to the automatic sells
                        // menu, and the sorters one follows below.
                        return new us.selvarex.deadsilenceiv.advancedchests.chest.gui.autosells.buttons.Back(chestType);

                    // Confirmations
                    case CONFIRMATIONS_REMOVE_CHEST:
                        return new us.selvarex.deadsilenceiv.advancedchests.chest.gui.confirmations.buttons.RemoveChest(chestType);
                    case CONFIRMATIONS_SELL_CHEST:
                        return new us.selvarex.deadsilenceiv.advancedchests.chest.gui.confirmations.buttons.SellChest(chestType);
                    case CONFIRMATIONS_UPGRADE_CHEST:
                        return new us.selvarex.deadsilenceiv.advancedchests.chest.gui.confirmations.buttons.UpgradeChest(chestType);
                    case CONFIRMATIONS_SMELT_CHEST:
                        return new us.selvarex.deadsilenceiv.advancedchests.chest.gui.confirmations.buttons.SmeltChest(chestType);
                    case CONFIRMATIONS_COMPRESS_CHEST:
                        return new us.selvarex.deadsilenceiv.advancedchests.chest.gui.confirmations.buttons.CompressChest(chestType);

                    // Sorters
                    case SORTERS_BACK:
                        return new us.selvarex.deadsilenceiv.advancedchests.chest.gui.sorters.buttons.Back(chestType);
                    case SORTERS_SORT_BY_ALL:
                        return new us.selvarex.deadsilenceiv.advancedchests.chest.gui.sorters.buttons.SortByAll(chestType);
                    case SORTERS_SORT_BY_AMOUNT:
                        return new us.selvarex.deadsilenceiv.advancedchests.chest.gui.sorters.buttons.SortByAmount(chestType);
                    case SORTERS_SORT_BY_DAMAGE:
                        return new us.selvarex.deadsilenceiv.advancedchests.chest.gui.sorters.buttons.SortByDamage(chestType);
                    case SORTERS_SORT_BY_MATERIAL:
                        return new us.selvarex.deadsilenceiv.advancedchests.chest.gui.sorters.buttons.SortByMaterial(chestType);

                    // Return null for unknown types.
                    default: return null;
                }
            }
        });
    }
}
