package us.selvarex.deadsilenceiv.advancedchests.listeners;

import com.google.common.cache.LoadingCache;

import java.util.Optional;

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
 * This class control events with hoppers interaction
 */
public class HopperHandler implements Listener {

    /**
     * Field initializers run in textual order, so plugin must stay first: the managers below are
     * read from it, and the plugin instance must exist before this listener is built.
     */
    private AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
    private ChestsManager chestsManager = plugin.getChestsManager();
    private DataManager dataManager = plugin.getDataManager();
    private Configuration configuration = plugin.getConfiguration();
    /**
     * Guava's LoadingCache cannot hold null values, so Optional.empty() is the cached answer for
     * an inventory that belongs to no AdvancedChest.
     */
    private LoadingCache<Inventory, Optional<AdvancedChest<?, ?>>> chestCache = plugin.getInventoryManager()
            .getCachedChestsVanillaContainers();

    /**
     * Construct class and register optimized hopper listeners
     */
    public HopperHandler() {
        PluginManager pluginManager = plugin.getServer().getPluginManager();
        // Only one listener is registered, for the configured priority. Any other value, such as
        // MONITOR, registers nothing, and hopper moves are then not handled here.
        EventPriority priority = configuration.fetchPriorityFromOption("inventory_move_item");

        if (priority == EventPriority.LOWEST) {
            pluginManager.registerEvents(new InventoryMoveItemLowest(this), plugin);
        }
        if (priority == EventPriority.LOW) {
            pluginManager.registerEvents(new InventoryMoveItemLow(this), plugin);
        }
        if (priority == EventPriority.NORMAL) {
            pluginManager.registerEvents(new InventoryMoveItemNormal(this), plugin);
        }
        if (priority == EventPriority.HIGH) {
            pluginManager.registerEvents(new InventoryMoveItemHigh(this), plugin);
        }
        if (priority == EventPriority.HIGHEST) {
            pluginManager.registerEvents(new InventoryMoveItemHighest(this), plugin);
        }
    }

    /**
     * Register the right InventoryMoveItemEvent listener
     */
    private void registerMoveItemListeners() {
        // Repeats the constructor's selection. Each call registers one more listener instance.
        PluginManager pluginManager = plugin.getServer().getPluginManager();
        EventPriority priority = configuration.fetchPriorityFromOption("inventory_move_item");

        if (priority == EventPriority.LOWEST) {
            pluginManager.registerEvents(new InventoryMoveItemLowest(this), plugin);
        }
        if (priority == EventPriority.LOW) {
            pluginManager.registerEvents(new InventoryMoveItemLow(this), plugin);
        }
        if (priority == EventPriority.NORMAL) {
            pluginManager.registerEvents(new InventoryMoveItemNormal(this), plugin);
        }
        if (priority == EventPriority.HIGH) {
            pluginManager.registerEvents(new InventoryMoveItemHigh(this), plugin);
        }
        if (priority == EventPriority.HIGHEST) {
            pluginManager.registerEvents(new InventoryMoveItemHighest(this), plugin);
        }
    }

    /**
     * Handles hoppers moving items into or out of an AdvancedChest
     *
     * @param event {@link InventoryMoveItemEvent} Event instance
     */
    public void handleInventoryMoveItemEvent(InventoryMoveItemEvent event) {

        // The initiator decides whether this is an insertion. The source decides whether it is an
        // extraction.
        Inventory initiator = event.getInitiator(), destination = event.getDestination(), source = event.getSource();

        //If move item to AdvancedChest
        if (moveIntoChest(initiator, destination, event)) {
            // True means the event was handled as an insertion, so the extraction check is
            // skipped. A failed dispense returns false with the event already cancelled, and the
            // source is still checked.
            return;
        }

        //If move item from AdvancedChest
        moveFromChest(source, destination, event);

    }

    /**
     * Allows the movement of items into the chests by hoppers
     *
     * @param hopperInventory Hopper inventory to move the item
     * @param destination     Destination inventory
     * @param event           InventoryMoveItemEvent
     * @return boolean
     */
    private boolean moveIntoChest(Inventory hopperInventory, Inventory destination, InventoryMoveItemEvent event) {

        if (hopperInventory.getType() == InventoryType.HOPPER && ContainerType.isAValidInventoryType(destination.getType())){

            // getUnchecked wraps any loader exception in an unchecked exception instead of
            // returning empty.
            Optional<AdvancedChest<?, ?>> chestOptional = chestCache.getUnchecked(destination);

            if (chestOptional.isPresent()) {

                AdvancedChest<?, ?> advancedChest = chestOptional.get();
                Location chestLocation = advancedChest.getLocation();

                //if chunk is not loaded should cancel the event
                if (cancelIfNonLoadable(chestLocation, event)) return true;

                // Only reached when the chest's location is not registered as non-loadable.
                ItemStack itemStack = event.getItem();

                //if is not allowed hoppers in chest or is selling or is compressing items in chest
                //or the item cannot be transferred into the container
                if(!dataManager.areHoppersUseAllowed(advancedChest.getConfigType()) || advancedChest.isBeingSold() || advancedChest.isBeingCompressed() || !advancedChest.getContainer().canBeTransferred(itemStack)){

                    // Cancelling keeps the item in the hopper. Returning true also skips the
                    // extraction path.
                    event.setCancelled(true);
                    return true;

                }

                // On success the event is left uncancelled. The item is stored through the chest
                // type's dispenser service rather than the vanilla inventory.
                return dispenseToChest(itemStack, advancedChest, destination, event);

            }

        }

        return false;

    }

    /**
     * Cancels the items move if the chest is non loadable
     *
     * @param location  Location of chest
     * @param cancellable  InventoryMoveItemEvent
     * @return boolean
     */
    private boolean cancelIfNonLoadable(Location location, Cancellable cancellable){

        // Any non-null entry for the location counts as non-loadable.
        boolean isFarAway = chestsManager.getNonLoadableChest(location) != null;

        if(isFarAway){
            cancellable.setCancelled(true);
            return true;
        }

        return false;
    }

    /**
     * Dispense Item Into Chest
     *
     * @param itemStack        Item to dispense into chest
     * @param advancedChest    Advanced Chest instance to place item
     * @param chestInventory   Chest inventory instance
     * @param cancellable      InventoryMoveItemEvent
     */
    private static boolean dispenseToChest(ItemStack itemStack, AdvancedChest<?, ?> advancedChest,
                                           Inventory chestInventory, Cancellable cancellable) {

        DispenserService dispenserService = advancedChest.getChestType().getDispenserService();

        // On failure the hopper keeps its item, and false lets the caller go on to the extraction
        // check.
        if (!dispenserService.dispenseItemToChest(advancedChest, itemStack)) {
            cancellable.setCancelled(true);
            return false;
        }

        // Clear item slot from chest inventory
        chestInventory.setItem(1, null);

        //refresh the chest title
        ChestTitle advancedChestTitle = advancedChest.getChestTitle();

        // The title is only ticked when it exists and uses refreshable placeholders.
        if (advancedChestTitle != null && advancedChestTitle.isUsingRefreshablePlaceholders()) {
            advancedChestTitle.tickByHopper();
        }

        return true;

    }
    /**
     * Allows to move the AdvancedChest items from AdvancedChest inventory to hopper
     *
     * @param chestInventory  The inventory of the chest
     * @param hopperInventory Hopper inventory passed to move the item
     * @param cancellable     InventoryMoveItemEvent
     */
    private void moveFromChest(Inventory chestInventory, Inventory hopperInventory, Cancellable cancellable) {

        if (hopperInventory.getType() == InventoryType.HOPPER && ContainerType.isAValidInventoryType(chestInventory.getType())) {

            Optional<AdvancedChest<?, ?>> chestOptional = chestCache.getUnchecked(chestInventory);
            if (chestOptional.isPresent()) {
                // For any AdvancedChest the event is cancelled even when hoppers are not allowed,
                // so a hopper never pulls straight from the vanilla inventory.
                final AdvancedChest<?, ?> advancedChest = chestOptional.get();

                //cancel to avoid move the item
                cancellable.setCancelled(true);

                //if is not allowed hoppers in chest or is selling
                if (dataManager.areHoppersUseAllowed(advancedChest.getConfigType()) && !advancedChest.isBeingSold() && !advancedChest.isBeingCompressed()){
                    // Items are taken only while hoppers are allowed for the config type and the
                    // chest is neither being sold nor compressed.
                    dispenseFromChest(advancedChest, hopperInventory);
                }

            }

        }

    }

    /**
     * Dispense to the hopper
     *
     * @param advancedChest    AdvancedChest instance
     * @param hopperInventory  Hopper inventory passed to move the item
     */
    private void dispenseFromChest(AdvancedChest<?, ?> advancedChest, Inventory hopperInventory) {

        DispenserService dispenserService = advancedChest.getChestType().getDispenserService();

        // Takes up to plugin.getHopperAmount() items. A null result means nothing was taken, and
        // the title is left alone.
        ItemStack itemStack = dispenserService.dispenseLastItemFromChest(advancedChest,
                plugin.getHopperAmount());

        if (itemStack != null) {

            // If items can be stacked insert into hopper directly
            ItemStack leftOverItem = insertIntoInventory(hopperInventory, itemStack);

            //If itemStack is not empty (There is something left)
            if (leftOverItem != null) {
                // The part the hopper could not take goes back into the chest. The return value of
                // this call is not checked.
                dispenserService.dispenseItemToChest(advancedChest, leftOverItem);
            }

            //refresh the chest title
            ChestTitle advancedChestTitle = advancedChest.getChestTitle();

            if (advancedChestTitle != null && advancedChestTitle.isUsingRefreshablePlaceholders()) {
                advancedChestTitle.tickByHopper();
            }

        }

    }

    /**
     * Try to insert into hopper inventory for performance
     *
     * @param hopperInventory Hopper inventory passed to move the item
     * @param leftItem        Item to be inserted into hopper
     */
    private static ItemStack insertIntoInventory(Inventory hopperInventory, ItemStack leftItem) {

        // Slots are scanned in order. The first empty or partly filled similar slot decides the
        // result.
        for (int i = 0; i <= hopperInventory.getSize() - 1; i++) {

            ItemStack targetItem = hopperInventory.getItem(i);

            if (targetItem == null) {

                // The whole stack goes through addItem, and nothing is reported as left over.
                hopperInventory.addItem(leftItem);
                return null;

            } else if (targetItem.isSimilar(leftItem)) {

                // If item amount is max try the next slot
                if (targetItem.getAmount() >= leftItem.getMaxStackSize()) continue;

                // If the amount of both items is more than supported amount return the difference
                if (targetItem.getAmount() + leftItem.getAmount() > leftItem.getMaxStackSize()) {

                    // Example with a max stack of 64: slot 50 plus incoming 20 leaves 6 in the
                    // clone, and the slot is set to 64.
                    ItemStack clone = leftItem.clone();

                    clone.setAmount((targetItem.getAmount() + leftItem.getAmount()) - leftItem.getMaxStackSize());

                    targetItem.setAmount(leftItem.getMaxStackSize());
                    return clone;

                } else {
                    targetItem.setAmount(targetItem.getAmount() + leftItem.getAmount());
                    return null;
                }

            } else if (i == hopperInventory.getSize() - 1) {
                // On the last slot with a different item, the whole stack is handed back.
                return leftItem;
            }

        }

        // No slot could take the item, hand it back as left over
        return leftItem;

    }

}
