// Stand-in for BossShopPro's API (no registry serves it): another shop opened.
package org.black_ixx.bossshop.core.rewards;

public class BSRewardTypeShop extends BSRewardType {
}
