/*
 * Tracks the plugin's open custom inventories. It maps each Bukkit inventory to its interactive
 * wrapper, groups chest views under the advanced chest they show, and keeps one shop per player.
 * register and unRegister keep these maps in step, so lookups find only inventories that were
 * registered and not yet removed. Two caches sit alongside them: shareable chest buttons keyed by
 * type and string, and a one-minute cache that resolves plain vanilla containers to an advanced
 * chest by location.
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
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XMaterial;

public class InventoryHandler implements InventoryManager {
    /**
     * Both unRegister overloads remove entries here, and getAdvancedChest and
     * getInteractiveByBukkit read from it.
     */
    private Map<Inventory, InteractiveInventory> interactiveInventoriesByBukkit;
    /**
     * register adds every ChestInventory of the same chest to one set, so unRegister(chest) can
     * drop all of that chest's views together.
     */
    private Map<AdvancedChest<?,?>, Set<ChestInventory>> chestInventoriesByChest;
    /**
     * One shop per player: registering a second shop for the same player replaces the first here,
     * while the first stays in interactiveInventoriesByBukkit.
     */
    private Map<Player, Shop> chestShopsByPlayer;
    private LoadingCache<Pair<ShareableChestButtonType, String>, ShareableChestButton> cachedShareableChestButtons;
    /**
     * Values are Optional because a Guava loader cannot return null. Empty results are cached too,
     * so a miss is recomputed only after a minute without access.
     */
    private LoadingCache<Inventory, Optional<AdvancedChest<?,?>>> cachedChestsVanillaContainers;

    public InventoryHandler() {
        this.interactiveInventoriesByBukkit = new HashMap<>();
        this.chestInventoriesByChest = new HashMap<>();
        this.chestShopsByPlayer = new HashMap<>();
        this.cachedShareableChestButtons = ShareableChestButtonType.getLoadingCache();;
        this.cachedChestsVanillaContainers = CacheBuilder.newBuilder()
                .expireAfterAccess(1, TimeUnit.MINUTES)
                .build(new CacheLoader<Inventory, Optional<AdvancedChest<?,?>>>(){
                    @Override
                    public Optional<AdvancedChest<?, ?>> load(Inventory inventory) {
                        Location location;
                        // When XMaterial.supports(9) holds, Inventory.getLocation is used
                        // directly. Otherwise only inventories held by a Chest block state
                        // resolve, and any other holder yields empty.
                        if (XMaterial.supports(9)) {
                            location = inventory.getLocation();
                        } else if (inventory.getHolder() instanceof Chest) {
                            location = ((Chest)inventory.getHolder()).getLocation();
                        } else return Optional.empty();
                        if (location == null) return Optional.empty();
                        return Optional.ofNullable(AdvancedChestsPlugin.getInstance().getChestsManager().getAdvancedChest(location));
                    }
                });
    }

    @Override
    public void register(InteractiveInventory inventory) {
        interactiveInventoriesByBukkit.put(inventory.getBukkitInventory(), inventory);
        if (inventory instanceof ChestInventory) {
            ChestInventory chestInventory = (ChestInventory)inventory;
            AdvancedChest<?, ?> chest = chestInventory.getChest();
            // The first view of a chest gets a new set, which the put below stores; later views
            // add to and re-store the same set.
            Set<ChestInventory> chestInventories = chestInventoriesByChest.getOrDefault(chest, new HashSet<>());
            chestInventories.add(chestInventory);
            chestInventoriesByChest.put(chest, chestInventories);
        }
        else if (inventory instanceof Shop) {
            Shop shop = (Shop) inventory;
            chestShopsByPlayer.put(shop.getPlayer(), shop);
        }
    }

    @Override
    public void unRegister(InteractiveInventory inventory) {
        interactiveInventoriesByBukkit.remove(inventory.getBukkitInventory());
        if (inventory instanceof ChestInventory) {
            ChestInventory chestInventory = (ChestInventory) inventory;
            AdvancedChest<?, ?> chest = chestInventory.getChest();
            // An emptied set stays in the map until unRegister(chest) removes it.
            Set<ChestInventory> chestInventories = chestInventoriesByChest.get(chest);
            chestInventories.remove(inventory);
        } else if (inventory instanceof Shop) {
            chestShopsByPlayer.remove(((Shop) inventory).getPlayer());
        }
    }

    @Override
    public IShop getChestsShopByPlayer(Player player) {
        return chestShopsByPlayer.get(player);
    }

    @Override
    public AdvancedChest<?, ?> getAdvancedChest(Inventory inventory) {
        InteractiveInventory interactiveInventory;
        // The instanceof test also rejects the null from get, so this returns null for
        // unregistered inventories and for registered non-chest ones such as shops.
        if ((interactiveInventory = interactiveInventoriesByBukkit.get(inventory)) instanceof ChestInventory) {
            ChestInventory chestInventory = (ChestInventory)interactiveInventory;
            return chestInventory.getChest();
        }
        return null;
    }

    @Override
    public InteractiveInventory getInteractiveByBukkit(Inventory inventory) {
        return interactiveInventoriesByBukkit.get(inventory);
    }

    public Collection<Shop> getChestShops() {
        // HashMap.values is a live view, so later registrations show through it.
        return this.chestShopsByPlayer.values();
    }

    @Override
    public void unRegister(AdvancedChest<?, ?> chest) {
        Set<ChestInventory> chestInventories = chestInventoriesByChest.get(chest);
        // For example, after views A and B of one chest are registered, this removes both Bukkit
        // inventories from the index, then drops the {A, B} set; shop entries are untouched.
        for (ChestInventory inv: chestInventories) {
            this.interactiveInventoriesByBukkit.remove(inv.getBukkitInventory());
        }
        chestInventoriesByChest.remove(chest);
    }

    @Override
    public Map<Inventory, InteractiveInventory> getInventories() {
        // Returns the live map itself, so changes made by callers alter this registry.
        return this.interactiveInventoriesByBukkit;
    }

    public LoadingCache<Pair<ShareableChestButtonType, String>, ShareableChestButton> getCachedShareableChestButtons() {
        return cachedShareableChestButtons;
    }

    @Override
    public LoadingCache<Inventory, Optional<AdvancedChest<?, ?>>> getCachedChestsVanillaContainers() {
        return cachedChestsVanillaContainers;
    }
}
