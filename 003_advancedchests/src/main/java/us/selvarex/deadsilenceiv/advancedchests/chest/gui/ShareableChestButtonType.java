/*
 * Names each button kind that can be shared by chests of one chest type, and builds or fetches the
 * matching instance. get asks the inventory manager's loading cache for the pair of a constant and
 * a chest type. On a miss, Guava runs the loader built by getLoadingCache, which maps the constant
 * to its button class constructed with that chest type. The result is one button object per pair,
 * reused for as long as the cache keeps it.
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
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.buttons.Smelter;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.buttons.Sorter;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.buttons.Upgrade;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.sorters.buttons.SortByAll;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.sorters.buttons.SortByAmount;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.sorters.buttons.SortByDamage;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.sorters.buttons.SortByMaterial;
import us.selvarex.deadsilenceiv.advancedchests.managers.InventoryHandler;
import us.selvarex.deadsilenceiv.advancedchests.utils.Pair;

public enum ShareableChestButtonType {
	/**
	 * The prefix names the screen a button belongs to: PAGE_ constants map to classes in
	 * page.buttons.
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

	/**
	 * Maps to the Back class in autosells.buttons.
	 */
	AUTOMATIC_SELLS_BACK,

	/**
	 * CONFIRMATIONS_ constants map to the buttons in confirmations.buttons.
	 */
	CONFIRMATIONS_REMOVE_CHEST,
	CONFIRMATIONS_SELL_CHEST,
	CONFIRMATIONS_UPGRADE_CHEST,
	CONFIRMATIONS_SMELT_CHEST,
	CONFIRMATIONS_COMPRESS_CHEST,

	/**
	 * SORTERS_ constants map to sorters.buttons, which has its own Back class, separate from the
	 * automatic sells one.
	 */
	SORTERS_BACK,
	SORTERS_SORT_BY_ALL,
	SORTERS_SORT_BY_AMOUNT,
	SORTERS_SORT_BY_DAMAGE,
	SORTERS_SORT_BY_MATERIAL;

	/**
	 * Builds a new Pair key on each call, so cache hits depend on Pair comparing both parts
	 * through equals and hashCode. getUnchecked loads the button the first time a pair is asked
	 * for and returns the stored button after that.
	 */
	public final ShareableChestButton get(String chestType) {
		return ((InventoryHandler) AdvancedChestsPlugin.getInstance().getInventoryManager())
			.getCachedShareableChestButtons().getUnchecked(new Pair<>(this, chestType));
	}

	/**
	 * Each call builds a separate cache with no size limit or expiry, so entries stay until the
	 * cache itself is dropped. Two calls give two caches that share no buttons.
	 */
	public static LoadingCache<Pair<ShareableChestButtonType, String>, ShareableChestButton> getLoadingCache() {
		return CacheBuilder.newBuilder().build(new CacheLoader<Pair<ShareableChestButtonType, String>, ShareableChestButton>() {
			@Override
			public final ShareableChestButton load(@NotNull final Pair<ShareableChestButtonType, String> cacheEntry) {
				ShareableChestButtonType buttonType = cacheEntry.getKey();
				String chestType = cacheEntry.getValue();
				switch (buttonType) {
					case PAGE_AUTOMATIC_SELLS:
						return new AutomaticSells(chestType);
					case PAGE_COMPRESSOR:
						return new Compressor(chestType);
					case PAGE_NEXT_PAGE:
						return new NextPage(chestType);
					case PAGE_PREVIOUS_PAGE:
						return new PreviousPage(chestType);
					case PAGE_SELL:
						return new Sell(chestType);
					case PAGE_SMELTER:
						return new Smelter(chestType);
					case PAGE_SORTER:
						return new Sorter(chestType);
					case PAGE_UPGRADE:
						return new Upgrade(chestType);
					case PAGE_SEARCH:
						return new Search(chestType);
					case AUTOMATIC_SELLS_BACK:
						return new Back(chestType);
					case CONFIRMATIONS_REMOVE_CHEST:
						return new RemoveChest(chestType);
					case CONFIRMATIONS_SELL_CHEST:
						return new SellChest(chestType);
					case CONFIRMATIONS_UPGRADE_CHEST:
						return new UpgradeChest(chestType);
					case CONFIRMATIONS_SMELT_CHEST:
						return new SmeltChest(chestType);
					case CONFIRMATIONS_COMPRESS_CHEST:
						return new CompressChest(chestType);
					case SORTERS_BACK:
						// Written with its full package name because the simple name Back already
						// refers to the automatic sells button imported above.
						return new us.selvarex.deadsilenceiv.advancedchests.chest.gui.sorters.buttons.Back(chestType);
					case SORTERS_SORT_BY_ALL:
						return new SortByAll(chestType);
					case SORTERS_SORT_BY_AMOUNT:
						return new SortByAmount(chestType);
					case SORTERS_SORT_BY_DAMAGE:
						return new SortByDamage(chestType);
					case SORTERS_SORT_BY_MATERIAL:
						return new SortByMaterial(chestType);
					// Every constant has its own case, so this branch is reached only if a
					// constant is added without one. Guava's loading cache does not store a null
					// from the loader and throws instead.
					default:
						return null;
				}
			}
		});
	}
}
