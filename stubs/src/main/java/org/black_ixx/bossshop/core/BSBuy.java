// Stand-in for BossShopPro's API (no registry serves it): an entry of a shop, the same for every click.
package org.black_ixx.bossshop.core;

import java.util.ArrayList;
import java.util.List;
import org.black_ixx.bossshop.core.prices.BSPriceType;
import org.black_ixx.bossshop.core.prices.BSPriceTypeItem;
import org.black_ixx.bossshop.core.rewards.BSRewardType;
import org.black_ixx.bossshop.core.rewards.BSRewardTypeMoney;
import org.black_ixx.bossshop.core.rewards.BSRewardTypeShop;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class BSBuy {
    private final BSRewardType rewardType;
    private final Object reward;
    private final BSPriceType priceType;
    private final Object price;

    public BSBuy(ConfigurationSection entry) {
        if (entry.isSet("shop")) {
            rewardType = new BSRewardTypeShop();
            reward = entry.getString("shop");
            priceType = null;
            price = null;
        } else {
            rewardType = new BSRewardTypeMoney();
            reward = entry.getDouble("money");
            priceType = new BSPriceTypeItem();
            List<ItemStack> items = new ArrayList<>();
            items.add(new ItemStack(Material.valueOf(entry.getString("item"))));
            price = items;
        }
    }

    /**
     * The click type is ignored. BossShopPro lets an entry give each click type its own reward and
     * price, while these four getters return the same values for any click.
     */
    public BSRewardType getRewardType(ClickType clickType) { return rewardType; }
    public Object getReward(ClickType clickType) { return reward; }
    public BSPriceType getPriceType(ClickType clickType) { return priceType; }
    public Object getPrice(ClickType clickType) { return price; }
}
