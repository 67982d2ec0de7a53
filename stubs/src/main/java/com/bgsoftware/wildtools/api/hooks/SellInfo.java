// Stand-in for WildTools' API (no registry serves it): the items a sell wand sells and the money they make.
package com.bgsoftware.wildtools.api.hooks;

import java.util.Map;

public class SellInfo {
    private final Map<Integer, SoldItem> soldItems;
    private final double totalEarnings;

    public SellInfo(Map<Integer, SoldItem> soldItems, double totalEarnings) { this.soldItems = soldItems; this.totalEarnings = totalEarnings; }

    public Map<Integer, SoldItem> getSoldItems() { return soldItems; }
    public double getTotalEarnings() { return totalEarnings; }
}
