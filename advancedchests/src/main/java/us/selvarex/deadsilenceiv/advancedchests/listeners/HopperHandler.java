/*
 * Redirects hopper transfers that touch the vanilla container behind an advanced chest. A cache
 * maps a vanilla Inventory to the advanced chest it backs, if any. When a hopper pushes into such
 * a container, the item is routed through the chest type's DispenserService and the vanilla move
 * is cancelled or trimmed. When a hopper pulls from one, the vanilla move is cancelled and a stack
 * from the chest is placed into the hopper by hand, with any overflow put back. The private
 * helpers split these same two paths into smaller steps.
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

@SuppressWarnings("unused")
public class HopperHandler implements Listener {

    private AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
    private ChestsManager chestsManager = plugin.getChestsManager();
    private DataManager dataManager = plugin.getDataManager();
    private Configuration configuration = plugin.getConfiguration();
    /**
     * Obtained from the plugin's inventory manager; an empty Optional marks an inventory that
     * backs no advanced chest.
     */
    private LoadingCache<Inventory, Optional<AdvancedChest<?, ?>>> cachedChestsVanillaContainers = plugin.getInventoryManager().getCachedChestsVanillaContainers();

    /**
     * Registers one priority wrapper chosen by the inventory_move_item option and passes this
     * handler to it; a priority such as MONITOR matches none of the checks and registers nothing.
     */
    public HopperHandler() {
        PluginManager pluginManager = plugin.getServer().getPluginManager();
        EventPriority priority = configuration.fetchPriorityFromOption("inventory_move_item");
        if (priority == EventPriority.LOWEST)
            pluginManager.registerEvents(new InventoryMoveItemLowest(this), plugin);
        if (priority == EventPriority.LOW)
            pluginManager.registerEvents(new InventoryMoveItemLow(this), plugin);
        if (priority == EventPriority.NORMAL)
            pluginManager.registerEvents(new InventoryMoveItemNormal(this), plugin);
        if (priority == EventPriority.HIGH)
            pluginManager.registerEvents(new InventoryMoveItemHigh(this), plugin);
        if (priority == EventPriority.HIGHEST)
            pluginManager.registerEvents(new InventoryMoveItemHighest(this), plugin);
    }

    /**
     * Performs the same single registration as the constructor, so running both would register two
     * wrappers for the same priority.
     */
    private void registerMoveItemListeners() {
        PluginManager pluginManager = plugin.getServer().getPluginManager();
        EventPriority inventoryMoveItemPriority = configuration.fetchPriorityFromOption("inventory_move_item");
        if (inventoryMoveItemPriority == EventPriority.LOWEST)
            pluginManager.registerEvents(new InventoryMoveItemLowest(this), plugin);

        if (inventoryMoveItemPriority == EventPriority.LOW)
            pluginManager.registerEvents(new InventoryMoveItemLow(this), plugin);

        if (inventoryMoveItemPriority == EventPriority.NORMAL)
            pluginManager.registerEvents(new InventoryMoveItemNormal(this), plugin);

        if (inventoryMoveItemPriority == EventPriority.HIGH)
            pluginManager.registerEvents(new InventoryMoveItemHigh(this), plugin);

        if (inventoryMoveItemPriority == EventPriority.HIGHEST)
            pluginManager.registerEvents(new InventoryMoveItemHighest(this), plugin);
    }

    /**
     * The insert path runs first and returns early only when it has dealt with the event;
     * otherwise the extraction path is checked for the same event.
     */
    public void handleInventoryMoveItemEvent(InventoryMoveItemEvent event) {
        Inventory initiator = event.getInitiator();
        Inventory destination = event.getDestination();
        Inventory source = event.getSource();

        // Insert path: a hopper initiated the move and the destination is a container type that
        // can back an advanced chest.
        if(initiator.getType()==InventoryType.HOPPER && ContainerType.isAValidInventoryType(destination.getType())) {

            // Lookup is keyed by the destination inventory; an empty Optional means a plain
            // container, and the insert path is skipped.
            Optional<AdvancedChest<?, ?>> chestOptional = cachedChestsVanillaContainers.getUnchecked(destination);
            if(chestOptional.isPresent()) {
                AdvancedChest<?, ?> advancedChest = chestOptional.get();

                Location location = advancedChest.getLocation();
                boolean handled=false;
                // A chest registered as non-loadable refuses all hopper input.
                if (chestsManager.getNonLoadableChest(location) != null) {
                    event.setCancelled(true);
                    handled=true;
                } else {
                    ItemStack item = event.getItem();
                    // Input is also refused when hoppers are disabled for this chest's config
                    // type, while the chest is being sold or compressed, or when its container
                    // rejects the item.
                    if (!dataManager.areHoppersUseAllowed(advancedChest.getConfigType()) || advancedChest.isBeingSold() || advancedChest.isBeingCompressed() || !advancedChest.getContainer().canBeTransferred(item)) {
                        event.setCancelled(true);
                        handled=true;
                    }
                    if(!handled) {
                        DispenserService dispenserService = advancedChest.getChestType().getDispenserService();

                        // addItemToChest returns what did not fit; a null result takes the branch
                        // where the event is not cancelled, so the vanilla move proceeds.
                        ItemStack addResult = dispenserService.addItemToChest(advancedChest, item);
                        int itemAmt = item.getAmount();
                        if (addResult != null && addResult.getAmount()==itemAmt) {
                            // nothing fit into the chest; still check the extraction side below
                            event.setCancelled(true);
                        } else {
                            // On a partial fit, the vanilla move is cancelled and only the
                            // accepted part is removed from the source one tick later; e.g. a
                            // stack of 8 with 3 left over removes 5.
                            if (addResult != null) {
                                ItemStack moved = item.clone();
                                moved.setAmount(itemAmt - addResult.getAmount());
                                Bukkit.getScheduler().runTaskLater(plugin, () -> source.removeItem(moved), 1);
                                event.setCancelled(true);
                            }

                            // Slot 1 of the vanilla destination is emptied after every accepted
                            // insert, whether partial or full.
                            destination.setItem(1, null);

                            // Titles with refreshable placeholders are ticked after each routed
                            // hopper transfer.
                            ChestTitle chestTitle = advancedChest.getChestTitle();
                            if (chestTitle != null && chestTitle.isUsingRefreshablePlaceholders()) {
                                chestTitle.tickByHopper();
                            }
                            handled=true;
                        }
                    }
                }
                if (handled) return;
            }

        }

        // Extraction path: a hopper is pulling from a container type that can back an advanced
        // chest.
        if(destination.getType()==InventoryType.HOPPER && ContainerType.isAValidInventoryType(source.getType())) {

            Optional<AdvancedChest<?, ?>> chestOptional = cachedChestsVanillaContainers.getUnchecked(source);


            if (chestOptional.isPresent()) {
                AdvancedChest<?, ?> advancedChest = chestOptional.get();
                // The vanilla move is cancelled before any other check, so even a refused pull
                // takes nothing from the backing inventory.
                event.setCancelled(true);


                // Refused pulls return here with the event already cancelled, so no items move at
                // all.
                if (!dataManager.areHoppersUseAllowed(advancedChest.getConfigType()) || advancedChest.isBeingSold() || advancedChest.isBeingCompressed()) {
                    return;
                }

                DispenserService dispenserService = advancedChest.getChestType().getDispenserService();

                ItemStack leftover = null;

                // Asks the dispenser service for a stack sized by getHopperAmount(); null ends the
                // pull with nothing moved.
                ItemStack last = dispenserService.dispenseLastItemFromChest(advancedChest, plugin.getHopperAmount());
                if (last==null) return;
                // Puts the stack into the first empty slot, or merges it into the first similar
                // stack with room.
                for(int i =0; i<=destination.getSize() -1; i++) {
                    ItemStack item = destination.getItem(i);
                    //If no item there
                    if (item==null) {
                        destination.addItem(new ItemStack[]{last});
                        break;
                    }
                    if (item.isSimilar(last)) {
                        int itemAmt = item.getAmount();
                        // A similar stack already at its max size is passed over, and the scan
                        // continues.
                        if (itemAmt<last.getMaxStackSize()) {
                            int lastAmt =last.getAmount();
                            int maxStack = last.getMaxStackSize();
                            // Overflow case: a slot holding 60 with a max of 64 that receives 10
                            // is filled to 64, and 10 - (64 - 60) = 6 become leftover.
                            if (lastAmt+itemAmt > maxStack) {
                                leftover = last.clone();
                                leftover.setAmount(lastAmt-(maxStack-itemAmt));
                                item.setAmount(maxStack);
                            } else {
                                item.setAmount(itemAmt+lastAmt);
                            }
                            break;
                        }
                    }
                    // This check follows the empty and similar checks, so the last slot can still
                    // take the stack before the whole stack becomes leftover.
                    if (i==destination.getSize()-1) {
                        leftover = last;
                        break;
                    }
                }
                // Whatever did not fit into the hopper goes back into the chest
                if (leftover != null) {
                    dispenserService.dispenseItemToChest(advancedChest, leftover);
                }

                ChestTitle chestTitle = advancedChest.getChestTitle();
                if (chestTitle != null && chestTitle.isUsingRefreshablePlaceholders()) {
                    chestTitle.tickByHopper();
                }
            }
        }
    }

    /**
     * The insert path split out: returns true when the event was dealt with, either refused or
     * routed into the chest. Returns false when the move concerns no advanced chest or nothing
     * fit.
     */
    private boolean handleHopperInsert(Inventory initiator, Inventory destination, InventoryMoveItemEvent event) {
        if (initiator.getType() == InventoryType.HOPPER && ContainerType.isAValidInventoryType(destination.getType())) {
            Optional<AdvancedChest<?, ?>> chestOptional = cachedChestsVanillaContainers.getUnchecked(destination);
            if (chestOptional.isPresent()) {
                AdvancedChest<?, ?> advancedChest = chestOptional.get();

                // Cancel the event if the chest is registered as non-loadable
                Location location = advancedChest.getLocation();

                if (checkNonLoadableChest(location, event)) {
                    return true;
                }

                ItemStack item = event.getItem();
                if (!dataManager.areHoppersUseAllowed(advancedChest.getConfigType()) ||
                        advancedChest.isBeingSold() || advancedChest.isBeingCompressed() ||
                        !advancedChest.getContainer().canBeTransferred(item)) {
                    event.setCancelled(true);
                    return true;
                }

                return insertItemIntoChest(item, advancedChest, destination, event);
            }
        }
        return false;
    }

    /**
     * Cancels the event and reports true when the location is registered as non-loadable.
     */
    private boolean checkNonLoadableChest(Location location, Cancellable cancellable) {
        if (chestsManager.getNonLoadableChest(location) != null) {
            cancellable.setCancelled(true);
            return true;
        }
        return false;
    }

    /**
     * Returns false, after cancelling the move, when the chest accepted nothing; any other outcome
     * returns true.
     */
    private boolean insertItemIntoChest(ItemStack item, AdvancedChest<?, ?> chest, Inventory destination, Cancellable cancellable) {
        DispenserService dispenserService = chest.getChestType().getDispenserService();

        ItemStack addResult = dispenserService.addItemToChest(chest, item);
        int originalAmount = item.getAmount();

        if (addResult != null) {
            if (addResult.getAmount() == originalAmount) {
                cancellable.setCancelled(true);
                return false;
            }

            // After a partial fit, the moved item stack is reduced one tick later by the accepted
            // amount; e.g. 8 with 3 left over drops by 5.
            Bukkit.getScheduler().runTaskLater(plugin, () ->
                            item.setAmount(item.getAmount() - (originalAmount - addResult.getAmount())), 1);

            cancellable.setCancelled(true);
        }

        destination.setItem(1, null);

        ChestTitle chestTitle = chest.getChestTitle();
        if (chestTitle != null && chestTitle.isUsingRefreshablePlaceholders()) {
            chestTitle.tickByHopper();
        }

        return true;
    }

    /**
     * Cancels any vanilla pull from a container backing an advanced chest, then stops if hoppers
     * are disabled for it or it is being sold or compressed.
     */
    private void handleHopperExtract(Inventory source, Inventory destination, Cancellable cancellable) {
        if (destination.getType() == InventoryType.HOPPER && ContainerType.isAValidInventoryType(source.getType())) {
            Optional<AdvancedChest<?, ?>> chestOptional = cachedChestsVanillaContainers.getUnchecked(source);

            if (chestOptional.isPresent()) {
                AdvancedChest<?, ?> advancedChest = chestOptional.get();
                cancellable.setCancelled(true);

                if (!dataManager.areHoppersUseAllowed(advancedChest.getConfigType()) ||
                        advancedChest.isBeingSold() || advancedChest.isBeingCompressed()) {
                    return;
                }

                transferLastItemToHopper(advancedChest, destination);
            }
        }
    }

    /**
     * Takes a stack from the chest, places what fits into the hopper and returns the rest to the
     * chest.
     */
    private void transferLastItemToHopper(AdvancedChest<?, ?> chest, Inventory destination) {
        DispenserService dispenserService = chest.getChestType().getDispenserService();

        ItemStack lastItem = dispenserService.dispenseLastItemFromChest(chest, plugin.getHopperAmount());
        if (lastItem == null) {
            return;
        }

        // addToInventory returns what the hopper could not take, and that part goes back through
        // dispenseItemToChest.
        ItemStack leftoverItem = addToInventory(destination, lastItem);
        if (leftoverItem != null) {
            dispenserService.dispenseItemToChest(chest, leftoverItem);
        }

        ChestTitle chestTitle = chest.getChestTitle();
        if (chestTitle != null && chestTitle.isUsingRefreshablePlaceholders()) {
            chestTitle.tickByHopper();
        }
    }

    /**
     * Scans slots in order. The first empty slot takes the whole stack through addItem, and the
     * first similar stack below its max absorbs it, returning any overflow as a clone. The whole
     * stack is returned only when the last slot holds a different item. A null return covers both
     * a full placement and a loop that ends without any of these cases.
     */
    private static ItemStack addToInventory(Inventory hopper, ItemStack toAdd) {
        for (int i = 0; i <= hopper.getSize() - 1; i++) {
            ItemStack item = hopper.getItem(i);
            if (item == null) {
                hopper.addItem(toAdd);
                return null;
            }

            if (item.isSimilar(toAdd)) {
                int itemAmt = item.getAmount();
                int maxStack = toAdd.getMaxStackSize();
                if (itemAmt < maxStack) {
                    int lastAmt = toAdd.getAmount();
                    if (lastAmt + itemAmt > maxStack) {
                        // Example: a slot of 60 with a max of 64, plus 10, leaves space for 4, so
                        // the slot becomes 64 and the returned clone carries 6.
                        int leftoverSpace = maxStack - itemAmt;
                        ItemStack leftoverItem = toAdd.clone();
                        leftoverItem.setAmount(lastAmt - leftoverSpace);
                        item.setAmount(maxStack);
                        return leftoverItem;
                    } else {
                        item.setAmount(itemAmt + lastAmt);
                        return null;
                    }
                }
            } else if (i == hopper.getSize() - 1) {
                return toAdd;
            }
        }
        return null;
    }

}
