// Stand-in for BossShopPro's API (no registry serves it): a shop and its entries.
package org.black_ixx.bossshop.core;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.configuration.ConfigurationSection;

public class BSShop {
    private final List<BSBuy> items = new ArrayList<>();

    public BSShop(ConfigurationSection section) {
        for (String key : section.getKeys(false)) items.add(new BSBuy(section.getConfigurationSection(key)));
    }

    public List<BSBuy> getItems() { return items; }
}
