// Stand-in for zShop's API (no registry serves it).
package fr.maxlego08.shop.api;

import fr.maxlego08.shop.api.button.buttons.ItemButton;
import java.util.Optional;
import org.bukkit.inventory.ItemStack;

public interface ShopManager {
    Optional<ItemButton> getItemButton(ItemStack item);
}
