// Stand-in for BossShopPro's API (no registry serves it): money.
package org.black_ixx.bossshop.core.rewards;

public class BSRewardTypeMoney extends BSRewardType {
}
