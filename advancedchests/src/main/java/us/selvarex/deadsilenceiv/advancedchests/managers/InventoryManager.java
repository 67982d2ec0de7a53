/*
 * Contract for tracking open InteractiveInventory wrappers keyed by their Bukkit Inventory,
 * removing them one at a time or all of a chest's at once, and resolving an Inventory to its
 * wrapper, its chest or a player's shop.
 */
package us.selvarex.deadsilenceiv.advancedchests.managers;

import java.util.Map;
import java.util.Optional;

import com.google.common.cache.LoadingCache;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.shop.IShop;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;

public interface InventoryManager {

    void register(InteractiveInventory inventory);

    void unRegister(InteractiveInventory inventory);

    void unRegister(AdvancedChest<?, ?> chest);

    IShop getChestsShopByPlayer(Player player);

    AdvancedChest<?, ?> getAdvancedChest(Inventory inventory);

    InteractiveInventory getInteractiveByBukkit(Inventory inventory);

    Map<Inventory, InteractiveInventory> getInventories();

    /**
     * Values are Optional because a Guava LoadingCache cannot hold null, so a container with no
     * chest is cached as Optional.empty() instead.
     */
    LoadingCache<Inventory, Optional<AdvancedChest<?, ?>>> getCachedChestsVanillaContainers();
}
