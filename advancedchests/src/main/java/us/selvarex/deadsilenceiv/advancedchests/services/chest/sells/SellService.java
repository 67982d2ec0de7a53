package us.selvarex.deadsilenceiv.advancedchests.services.chest.sells;

import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;

public interface SellService {

    /**
     * The implementations shown return 0.0, never null, for items they cannot price.
     */
    Double getSellPrice(OfflinePlayer player, ItemStack itemStack);

    /**
     * Called once an item has been sold through this service; no service needs it by default.
     */
    default void onSell(OfflinePlayer player, ItemStack itemStack) {
    }
}
