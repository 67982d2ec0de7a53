/*
 * Intercepts hopper item moves whose other side is the vanilla inventory of an AdvancedChest and
 * performs the transfer through the chest's own storage. The constructor registers exactly one
 * priority wrapper, which receives this handler. Each move event first tries the hopper-pushes-in
 * path, and falls through to the hopper-pulls-out path only when that returns false. Both paths
 * resolve the chest through a shared cache keyed by the vanilla inventory, and both refuse to move
 * anything while the chest's config disallows hoppers or the chest is being sold or compressed.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners;

import com.google.common.cache.LoadingCache;

import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.ContainerType;
import us.selvarex.deadsilenceiv.advancedchests.chest.title.ChestTitle;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.inventorymoveitem.InventoryMoveItemHigh;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.inventorymoveitem.InventoryMoveItemHighest;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.inventorymoveitem.InventoryMoveItemLow;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.inventorymoveitem.InventoryMoveItemLowest;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.inventorymoveitem.InventoryMoveItemNormal;
import us.selvarex.deadsilenceiv.advancedchests.managers.ChestsManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.DataManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.dispenser.DispenserService;

/**
 * Handles hoppers inserting items into AdvancedChests and extracting items from them.
 */
public class HopperHandler implements Listener {
    /**
     * Resolved when the object is created, so the plugin instance must already exist before any
     * HopperHandler is built.
     */
    private AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
    private ChestsManager chestsManager;
    private DataManager dataManager;
    private Configuration configuration;
    /**
     * Maps a vanilla container inventory to its AdvancedChest, with an empty Optional for plain
     * containers; getUnchecked loads and caches on a miss.
     */
    private LoadingCache<Inventory, Optional<AdvancedChest<?, ?>>> chestCache;

    /**
     * Stores the managers used by this handler and registers the move-item listener
     * for the priority set in the configuration.
     */
    public HopperHandler() {
        chestsManager = plugin.getChestsManager();
        dataManager = plugin.getDataManager();
        configuration = plugin.getConfiguration();
        chestCache = plugin.getInventoryManager().getCachedChestsVanillaContainers();

        // Runs last so that every field is set before any wrapper can forward an event to this
        // handler.
        registerMoveItemListeners();
    }

    /**
     * Registers at most one wrapper; if the configured priority is MONITOR or any other value not
     * tested below, no move listener is registered at all.
     */
    private void registerMoveItemListeners() {
        PluginManager pm = plugin.getServer().getPluginManager();
        EventPriority priority = configuration.fetchPriorityFromOption("inventory_move_item");
        if (priority == EventPriority.LOWEST) {
            pm.registerEvents(new InventoryMoveItemLowest(this), plugin);
        }
        if (priority == EventPriority.LOW) {
            pm.registerEvents(new InventoryMoveItemLow(this), plugin);
        }
        if (priority == EventPriority.NORMAL) {
            pm.registerEvents(new InventoryMoveItemNormal(this), plugin);
        }
        if (priority == EventPriority.HIGH) {
            pm.registerEvents(new InventoryMoveItemHigh(this), plugin);
        }
        if (priority == EventPriority.HIGHEST) {
            pm.registerEvents(new InventoryMoveItemHighest(this), plugin);
        }
    }

    /**
     * Handles an item move between a hopper and an AdvancedChest.
     * @param e the bukkit event
     */
    public void handleInventoryMoveItemEvent(InventoryMoveItemEvent e) {
        Inventory initiatorInventory = e.getInitiator();
        Inventory sourceInventory = e.getSource();
        Inventory destinationInventory = e.getDestination();

        // A hopper pushes items into an AdvancedChest
        if (tryInsertIntoChest(initiatorInventory, destinationInventory, e)) {
            // A true result means the insert path has either handled the event or cancelled it, so
            // the extract check is skipped.
            return;
        }

        // A hopper pulls items out of an AdvancedChest
        handleHopperExtract(destinationInventory, sourceInventory, e);
    }

    /**
     * Applies only when a hopper initiates the move into a supported container type that maps to
     * an AdvancedChest; any other case returns false so the caller tries extraction.
     */
    private boolean tryInsertIntoChest(Inventory initiatorInventory, Inventory destinationInventory, InventoryMoveItemEvent e) {
        if (initiatorInventory.getType() == InventoryType.HOPPER && ContainerType.isAValidInventoryType(destinationInventory.getType())) {
            Optional<AdvancedChest<?, ?>> advancedChestOptional = chestCache.getUnchecked(destinationInventory);

            if (advancedChestOptional.isPresent()) {
                AdvancedChest<?, ?> advancedChest = advancedChestOptional.get();

                // A chest that the manager lists as non-loadable blocks the move entirely.
                if (cancelIfNotLoadable(advancedChest.getLocation(), e)) {
                    return true;
                }

                ItemStack itemStack = e.getItem();
                // Disallowed hopper use, an ongoing sale or compression, or an item the container
                // refuses all cancel the move and still return true.
                if (!dataManager.areHoppersUseAllowed(advancedChest.getConfigType()) || advancedChest.isBeingSold() || advancedChest.isBeingCompressed() || !advancedChest.getContainer().canBeTransferred(itemStack)) {
                    e.setCancelled(true);
                    return true;
                }

                // Passes on the insert result, which is false only when nothing could be inserted.
                return insertItemIntoChest(itemStack, advancedChest, destinationInventory, e);
            }
        }
        return false;
    }

    private boolean cancelIfNotLoadable(Location location, Cancellable e) {
        if (chestsManager.getNonLoadableChest(location) != null) {
            e.setCancelled(true);
            return true;
        }
        return false;
    }

    /**
     * Adds the moved stack to the chest's storage through its dispenser service and reports
     * whether any of it went in.
     */
    private boolean insertItemIntoChest(ItemStack itemStack, AdvancedChest<?, ?> advancedChest, Inventory destinationInventory, Cancellable e) {
        ItemStack leftoverItem = advancedChest.getChestType().getDispenserService().addItemToChest(advancedChest, itemStack);
        int originalAmount = itemStack.getAmount();

        // Leftover equal to the original amount means nothing was inserted; the event is cancelled
        // and false is returned.
        if (leftoverItem != null && leftoverItem.getAmount() == originalAmount) {
            // No items inserted
            e.setCancelled(true);
            return false;
        } else if (leftoverItem != null) {
            // Not all items inserted
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                // One tick later this subtracts the inserted count from the moved stack: original
                // 4 with leftover 1 gives 3 inserted, leaving 1.
                itemStack.setAmount(itemStack.getAmount() - (originalAmount - leftoverItem.getAmount()));
            }, 1L);
            e.setCancelled(true);
        }

        // Reached on both a full and a partial insert; a full insert leaves the event uncancelled,
        // while a partial insert has already cancelled it.
        destinationInventory.setItem(1, null);
        ChestTitle chestTitle = advancedChest.getChestTitle();
        if (chestTitle != null && chestTitle.isUsingRefreshablePlaceholders()) {
            chestTitle.tickByHopper();
        }
        return true;
    }

    /**
     * Applies when a hopper receives items from a supported container type that maps to an
     * AdvancedChest.
     */
    private void handleHopperExtract(Inventory destinationInventory, Inventory sourceInventory, Cancellable e) {
        if (destinationInventory.getType() == InventoryType.HOPPER && ContainerType.isAValidInventoryType(sourceInventory.getType())) {
            Optional<AdvancedChest<?, ?>> advancedChestOptional = chestCache.getUnchecked(sourceInventory);

            if (advancedChestOptional.isPresent()) {
                AdvancedChest<?, ?> advancedChest = advancedChestOptional.get();

                // Cancelled before the permission checks, so the vanilla transfer never happens
                // for a tracked chest, even when the transfer below is skipped.
                e.setCancelled(true);

                if (!dataManager.areHoppersUseAllowed(advancedChest.getConfigType()) || advancedChest.isBeingSold() || advancedChest.isBeingCompressed()) {
                    return;
                }

                transferFromChest(advancedChest, destinationInventory);
            }
        }
    }

    private void transferFromChest(AdvancedChest<?, ?> advancedChest, Inventory destinationInventory) {
        DispenserService dispenserService = advancedChest.getChestType().getDispenserService();
        // Takes up to the plugin's hopper amount from the chest's last item; a null result means
        // there was nothing to move.
        ItemStack dispensedItemStack = dispenserService.dispenseLastItemFromChest(advancedChest, plugin.getHopperAmount());

        if (dispensedItemStack != null) {
            ItemStack leftoverItemStack = addToInventory(destinationInventory, dispensedItemStack);

            if (leftoverItemStack != null) {
                // Returns whatever did not fit in the hopper to the chest, so items are neither
                // lost nor duplicated.
                dispenserService.dispenseItemToChest(advancedChest, leftoverItemStack);
            }

            // The title is refreshed only after items actually left the chest.
            ChestTitle chestTitle = advancedChest.getChestTitle();
            if (chestTitle != null && chestTitle.isUsingRefreshablePlaceholders()) {
                chestTitle.tickByHopper();
            }
        }
    }

    /**
     * Adds the stack to the inventory and returns what did not fit, or null.
     */
    private static ItemStack addToInventory(Inventory inventory, ItemStack addItemStack) {
        // Scans the slots in order and stops at the first empty slot, the first similar stack that
        // has room, or the last slot.
        int hopperSlot = 0;

        while (hopperSlot <= inventory.getSize() - 1) {
            ItemStack itemInSlot = inventory.getItem(hopperSlot);
            if (itemInSlot == null) {
                // An empty slot takes the whole stack through addItem and the method returns null.
                inventory.addItem(addItemStack);
                break;
            }
            if (itemInSlot.isSimilar(addItemStack)) {
                int oldAmount = itemInSlot.getAmount();
                if (oldAmount < addItemStack.getMaxStackSize()) {
                    int amountInserted = addItemStack.getAmount();
                    if (amountInserted + oldAmount > addItemStack.getMaxStackSize()) {
                        ItemStack returnAmount = addItemStack.clone();
                        // Partial merge example: max 64, slot holds 60, adding 10 fills the slot
                        // to 64 and returns a clone of 10 - (64 - 60) = 6.
                        returnAmount.setAmount(amountInserted - (addItemStack.getMaxStackSize() - oldAmount));
                        itemInSlot.setAmount(addItemStack.getMaxStackSize());
                        return returnAmount;
                    } else {
                        itemInSlot.setAmount(oldAmount + amountInserted);
                        return null;
                    }
                } else {
                    // A full similar stack in the final slot means nothing fits, so the whole
                    // stack is returned.
                    if (hopperSlot == inventory.getSize() - 1) {
                        // The last slot, the last amount hasn't been added yet
                        return addItemStack;
                    }
                }
            } else {
                if (hopperSlot == inventory.getSize() - 1) {
                    // The last slot, the last amount hasn't been added yet
                    return addItemStack;
                }
            }
            hopperSlot++;
        }
        // Reached only when the inventory has zero slots.
        return null;
    }
}
