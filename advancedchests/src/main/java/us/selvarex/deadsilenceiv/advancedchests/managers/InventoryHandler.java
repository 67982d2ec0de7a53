/*
 * Keeps the in-memory registries that link Bukkit inventories to the plugin's interactive
 * inventory wrappers, group open chest views by their chest, and hold one shop per player. A cache
 * also resolves plain container inventories to the advanced chest at their location. register
 * fills these maps, the unRegister overloads remove from them, and the getters read them. All
 * state lives in plain HashMaps with no synchronization.
 */
package us.selvarex.deadsilenceiv.advancedchests.managers;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.bukkit.Location;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ChestInventory;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ShareableChestButton;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ShareableChestButtonType;
import us.selvarex.deadsilenceiv.advancedchests.shop.IShop;
import us.selvarex.deadsilenceiv.advancedchests.shop.Shop;
import us.selvarex.deadsilenceiv.advancedchests.utils.Pair;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import com.cryptomorin.xseries.XMaterial;

public class InventoryHandler implements InventoryManager {

    private Map<Inventory, InteractiveInventory> interactiveInventories = new HashMap<>();
    /**
     * Lets unRegister(chest) find every Bukkit inventory opened for a chest and drop them from
     * interactiveInventories in one pass.
     */
    private Map<AdvancedChest<?,?>, Set<ChestInventory>> chestInventories = new HashMap<>();
    /**
     * Holds one shop per player, so registering a second shop for the same player replaces the
     * first in this map.
     */
    private Map<Player, Shop> shopsByPlayer = new HashMap<>();
    private LoadingCache<Pair<ShareableChestButtonType, String>, ShareableChestButton> shareableChestButtons = ShareableChestButtonType.getLoadingCache();
    /**
     * Entries expire one minute after their last access. Misses are stored as an empty Optional
     * because a Guava CacheLoader may not return null, and this also saves repeating the lookup
     * while the entry lives.
     */
    private LoadingCache<Inventory, Optional<AdvancedChest<?,?>>> vanillaContainerCache = CacheBuilder.newBuilder()
            .expireAfterAccess(1, TimeUnit.MINUTES)
            .build(new CacheLoader<Inventory, Optional<AdvancedChest<?,?>>>() {
                @Override
                public Optional<AdvancedChest<?,?>> load(Inventory inventory) {

                    Location location;

                    // When XMaterial reports support for minor version 9, the inventory's own
                    // location is used. Otherwise only inventories held by a Chest block can be
                    // resolved.
                    if (XMaterial.supports(9)) {

                        location = inventory.getLocation();

                    } else if (inventory.getHolder() instanceof Chest) {

                        location = ((Chest) inventory.getHolder()).getLocation();

                    } else {

                        return Optional.empty();

                    }

                    // Bukkit gives no location for virtual inventories, so those map to empty.
                    if (location == null) return Optional.empty();

                    // A location with no advanced chest yields empty through ofNullable.
                    return Optional.ofNullable(AdvancedChestsPlugin.getInstance().getChestsManager().getAdvancedChest(location));
                }
            });

    @Override
    public void register(InteractiveInventory inventory) {
        interactiveInventories.put(inventory.getBukkitInventory(), inventory);

        if (inventory instanceof ChestInventory) {
            AdvancedChest<?,?> chest = ((ChestInventory) inventory).getChest();
            // A chest's first view gets a new set, which the put below stores. For later views the
            // same set is updated in place.
            Set<ChestInventory> set = chestInventories.getOrDefault(chest, new HashSet<>());

            set.add((ChestInventory) inventory);
            chestInventories.put(chest, set);
        } else if (inventory instanceof Shop) {
            Shop shop = (Shop) inventory;

            shopsByPlayer.put(shop.getPlayer(), shop);
        }
    }

    @Override
    public void unRegister(InteractiveInventory inventory) {
        interactiveInventories.remove(inventory.getBukkitInventory());

        if (inventory instanceof ChestInventory) {
            AdvancedChest<?,?> chest = ((ChestInventory) inventory).getChest();
            Set<ChestInventory> set = chestInventories.get(chest);

            set.remove(inventory);
        } else if (inventory instanceof Shop) {
            shopsByPlayer.remove(((Shop) inventory).getPlayer());
        }
    }

    @Override
    public IShop getChestsShopByPlayer(Player player) {
        return shopsByPlayer.get(player);
    }

    @Override
    public AdvancedChest<?,?> getAdvancedChest(Inventory inventory) {
        InteractiveInventory interactiveInventory;

        // Returns null both for unregistered inventories and for registered ones that are not
        // chest views, such as shops.
        if ((interactiveInventory = interactiveInventories.get(inventory)) instanceof ChestInventory) {
            return ((ChestInventory) interactiveInventory).getChest();
        } else {
            return null;
        }
    }

    @Override
    public InteractiveInventory getInteractiveByBukkit(Inventory inventory) {
        return interactiveInventories.get(inventory);
    }

    public Collection<Shop> getChestShops() {
        // Returns the map's live values view, so later register and unRegister calls show through
        // it.
        return shopsByPlayer.values();
    }

    @Override
    public void unRegister(AdvancedChest<?,?> chest) {
        // Removes every view's Bukkit inventory and the chest's set together. A chest with no
        // views is a no-op, and shops are untouched.
        Set<ChestInventory> inventories = chestInventories.get(chest);

        if (inventories == null) return;

        for (ChestInventory inventory : inventories) {
            interactiveInventories.remove(inventory.getBukkitInventory());
        }

        chestInventories.remove(chest);
    }

    @Override
    public Map<Inventory, InteractiveInventory> getInventories() {
        // Returns the internal map itself, so changes made by callers alter the registry.
        return interactiveInventories;
    }

    public LoadingCache<Pair<ShareableChestButtonType, String>, ShareableChestButton>
    getCachedShareableChestButtons() {
        return shareableChestButtons;
    }

    @Override
    public LoadingCache<Inventory, Optional<AdvancedChest<?,?>>> getCachedChestsVanillaContainers() {
        return vanillaContainerCache;
    }
}
