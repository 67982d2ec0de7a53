/*
 * Prices an item by searching shops of the BossShopPro plugin for left-click entries that take
 * that item as payment and give money in return. The plugin handle and the lowercased configured
 * shop name are captured at construction. The shop set is built on the first price request and
 * reused by every later one, so shops added afterwards are not seen.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.compatibility;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.black_ixx.bossshop.BossShop;
import org.black_ixx.bossshop.api.BossShopAPI;
import org.black_ixx.bossshop.core.BSBuy;
import org.black_ixx.bossshop.core.BSShop;
import org.black_ixx.bossshop.core.prices.BSPriceTypeItem;
import org.black_ixx.bossshop.core.rewards.BSRewardTypeMoney;
import org.black_ixx.bossshop.core.rewards.BSRewardTypeShop;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsAPI;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.SellService;

public class BossShopProWorth implements SellService {
    /**
     * Holds the configured shop plus the shops it links to; stays null until the first price
     * lookup triggers loading.
     */
    private Set<BSShop> shops;
    private BossShop bossShop;
    private BossShopAPI bossShopApi;
    private String shopName;

    public BossShopProWorth() {
        bossShop = (BossShop) Bukkit.getPluginManager().getPlugin("BossShopPro");
        shopName = AdvancedChestsAPI.getInstance().getConfiguration().getWorthProviderShop().toLowerCase();
    }

    @Override
    public Double getSellPrice(OfflinePlayer player, ItemStack stack) {
        // The set is created before loadShops runs, so if the configured shop is missing the set
        // stays empty and loading is not attempted again.
        if (shops == null) {
            shops = new HashSet<>();
            loadShops();
        }
        // A sell entry pays money for a single item similar to the given stack
        for (BSShop shop : shops) {
            for (BSBuy buy : shop.getItems()) {
                if (!(buy.getRewardType(ClickType.LEFT) instanceof BSRewardTypeMoney)) continue;
                double reward = (Double) buy.getReward(ClickType.LEFT);
                if (!(buy.getPriceType(ClickType.LEFT) instanceof BSPriceTypeItem)) continue;
                List<ItemStack> prices = (List<ItemStack>) buy.getPrice(ClickType.LEFT);
                for (ItemStack priceStack : prices) {
                    // Only a price of exactly one matching item counts, so an entry paying 5.0 for
                    // 16 of the item is skipped rather than read as a per-item price; the first
                    // match across all shops wins.
                    if (!priceStack.isSimilar(stack) || priceStack.getAmount() != 1) continue;
                    return reward;
                }
            }
        }
        // When no entry matches, the price is zero rather than null.
        return 0.0;
    }

    private void loadShops() {
        bossShopApi = bossShop.getAPI();
        BSShop shop = bossShopApi.getShop(shopName);
        if (shop == null) return;
        shops.add(shop);
        // Also include shops linked from the configured shop
        for (BSBuy buy : shop.getItems()) {
            if (!(buy.getRewardType(ClickType.LEFT) instanceof BSRewardTypeShop)) continue;
            // For a shop-link entry, the reward is the target shop's name; links are followed only
            // one level deep, so shops linked from those shops are not added.
            BSShop rewardShop = bossShopApi.getShop((String) buy.getReward(ClickType.LEFT));
            if (rewardShop != null) shops.add(rewardShop);
        }
    }

}
