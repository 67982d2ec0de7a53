// Stand-in for BossShopPro's API (no registry serves it): what a player gets.
package org.black_ixx.bossshop.core.rewards;

public abstract class BSRewardType {
}
