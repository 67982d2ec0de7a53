// Stand-in for BossShopPro's API (no registry serves it): what a player pays.
package org.black_ixx.bossshop.core.prices;

public abstract class BSPriceType {
}
