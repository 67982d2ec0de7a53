// Stand-in for BossShopPro's API (no registry serves it).
package org.black_ixx.bossshop.api;

import org.black_ixx.bossshop.BossShop;
import org.black_ixx.bossshop.core.BSShop;
import org.bukkit.configuration.ConfigurationSection;

public class BossShopAPI {
    private final BossShop plugin;

    public BossShopAPI(BossShop plugin) { this.plugin = plugin; }

    public BSShop getShop(String name) {
        ConfigurationSection section = plugin.prices.getConfigurationSection(name);
        return section == null ? null : new BSShop(section);
    }
}
