// Stand-in for the BossShopPro plugin (no registry serves it): its shops are the sections of plugins/BossShopPro/prices.yml;
// an entry either sells an item for money (item: DIAMOND, money: 10.0) or opens another shop (shop: <name>).
package org.black_ixx.bossshop;

import org.black_ixx.bossshop.api.BossShopAPI;
import standin.StandInShopPlugin;

public class BossShop extends StandInShopPlugin {
    public BossShopAPI getAPI() { return new BossShopAPI(this); }
}
