// Stand-in for CMI's API (no registry serves it): the worth of an item.
package com.Zrips.CMI.Modules.Worth;

public class WorthItem {
    private final Double sellPrice;

    public WorthItem(Double sellPrice) { this.sellPrice = sellPrice; }

    public Double getSellPrice() { return sellPrice; }
}
