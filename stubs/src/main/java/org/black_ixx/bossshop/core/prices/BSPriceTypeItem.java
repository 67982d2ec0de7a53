// Stand-in for BossShopPro's API (no registry serves it): items paid.
package org.black_ixx.bossshop.core.prices;

public class BSPriceTypeItem extends BSPriceType {
}
