// Stand-in for zShop's API (no registry serves it): an item of a shop and its sell price.
package fr.maxlego08.shop.api.button.buttons;

import org.bukkit.entity.Player;

public interface ItemButton {
    double getSellPrice();
    double getSellPrice(Player player);
}
