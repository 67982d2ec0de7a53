/*
 * Finds a sell price by scanning BossShop entries whose left-click reward is money and whose
 * left-click price is items, and returns that money reward when a price item matches the queried
 * stack with an amount of one. The shop set is built on the first lookup and reused afterwards. It
 * holds the configured shop plus each shop that its own entries open on left click, one level
 * deep.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.compatibility;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.black_ixx.bossshop.BossShop;
import org.black_ixx.bossshop.api.BossShopAPI;
import org.black_ixx.bossshop.core.BSBuy;
import org.black_ixx.bossshop.core.BSShop;
import org.black_ixx.bossshop.core.prices.BSPriceType;
import org.black_ixx.bossshop.core.prices.BSPriceTypeItem;
import org.black_ixx.bossshop.core.rewards.BSRewardType;
import org.black_ixx.bossshop.core.rewards.BSRewardTypeMoney;
import org.black_ixx.bossshop.core.rewards.BSRewardTypeShop;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsAPI;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.SellService;

public class BossShopProWorth implements SellService {

    private BossShop plugin;
    private BossShopAPI api;
    private String shopName;
    /**
     * Stays null until the first getSellPrice call fills it, and a HashSet keeps a shop that
     * several entries open listed once.
     */
    private Set<BSShop> shops;

    public BossShopProWorth() {
        plugin = (BossShop) Bukkit.getPluginManager().getPlugin("BossShopPro");
        shopName = AdvancedChestsAPI.getInstance().getConfiguration().getWorthProviderShop().toLowerCase();
    }

    @Override
    public Double getSellPrice(OfflinePlayer player, ItemStack itemStack) {
        // The check is for null rather than for emptiness, so a missing configured shop leaves the
        // set empty and loadShops is not run again.
        if(shops == null) {
            shops = new HashSet<>();
            loadShops();
        }
        for(BSShop shop : shops) {
            for (BSBuy buy : shop.getItems()) {
                if(buy.getRewardType(ClickType.LEFT) instanceof BSRewardTypeMoney) {
                    double price = (double) buy.getReward(ClickType.LEFT);
                    if(buy.getPriceType(ClickType.LEFT) instanceof BSPriceTypeItem)
                        for(ItemStack item : (List<ItemStack>) buy.getPrice(ClickType.LEFT)) {
                            // Only single-item price entries count: an entry taking 16 cobblestone
                            // for 8.0 money is skipped, not split into 0.5 each.
                            if(item.isSimilar(itemStack) && item.getAmount() == 1) return price;
                        }
                }
            }
        }
        return 0.0D;
    }

    private void loadShops() {
        api = plugin.getAPI();
        BSShop shop = api.getShop(shopName);
        if (shop == null) return;
        shops.add(shop);
        for(BSBuy buy : shop.getItems()) {
            if (buy.getRewardType(ClickType.LEFT) instanceof BSRewardTypeShop) {
                BSShop newShop = api.getShop((String) buy.getReward(ClickType.LEFT));
                if (newShop != null) shops.add(newShop);
            }
        }
    }
}
