// Stand-in for ShopGUIPlus's API (no registry serves it): an item of a shop and its sell price.
package net.brcdev.shopgui.shop.item;

import org.bukkit.entity.Player;

public class ShopItem {
    private final double sellPrice;

    public ShopItem(double sellPrice) { this.sellPrice = sellPrice; }

    public double getSellPriceForAmount(int amount) { return sellPrice * amount; }
    public double getSellPriceForAmount(Player player, int amount) { return getSellPriceForAmount(amount); }
}
