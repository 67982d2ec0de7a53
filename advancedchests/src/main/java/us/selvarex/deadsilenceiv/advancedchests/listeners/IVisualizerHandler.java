/*
 * Plays InteractionVisualizer item-throw animations when a player moves items into or out of an
 * advanced chest page. onClick looks up the clicked inventory through the inventory manager and
 * continues only for a ChestPage whose click result is ALLOW. getDepositedItem and getPickedItem
 * each sort the click by its InventoryAction and by which inventory was clicked. A deposit is
 * checked first and returns at once, so each click plays at most one animation.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners;

import com.loohp.interactionvisualizer.api.InteractionVisualizerAPI;
import com.loohp.interactionvisualizer.objectholders.EntryKey;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;
import us.selvarex.deadsilenceiv.advancedchests.managers.InventoryManager;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;

public class IVisualizerHandler implements Listener {

    private InventoryManager inventoryManager;
    /**
     * One key, "chest", is built once and passed to every animation call this listener makes.
     */
    private final EntryKey entryKey;

    public IVisualizerHandler() {
        AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
        this.inventoryManager = plugin.getInventoryManager();
        entryKey = new EntryKey("chest");
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        // The lookup uses the clicked inventory rather than the top one, so a click in the
        // player's own inventory reaches the ChestPage branch only if the manager maps that
        // inventory to a page.
        InteractiveInventory interactiveInventory = inventoryManager.getInteractiveByBukkit(event.getClickedInventory());
        if (interactiveInventory instanceof ChestPage) {
            ChestPage page = (ChestPage) interactiveInventory;
            AdvancedChest<?, ?> chest = page.getChest();
            Event.Result result = event.getResult();
            // Clicks whose result is DENY or DEFAULT play nothing, and the null check here is what
            // lets both helpers call equals on the clicked inventory without their own check.
            if ((event.getClickedInventory() != null) && (result == Event.Result.ALLOW)) {
                ItemStack depositedItem = getDepositedItem(event, page);
                ItemStack pickedItem = getPickedItem(event, page);
                if (depositedItem != null) {
                    // The offset moves the target from the block's corner to its centre; cloning
                    // keeps the Location returned by getLocation from being shifted in place.
                    InteractionVisualizerAPI.playFakeItemThrowAnimation(entryKey, player.getEyeLocation(), chest.getLocation().clone().add(0.5, 0.5, 0.5), depositedItem, false);
                    return;
                }
                if (pickedItem != null) {
                    // A pickup reverses the path, starting at the chest centre and ending half a
                    // block below the player's eyes.
                    InteractionVisualizerAPI.playFakeItemThrowAnimation(entryKey, chest.getLocation().clone().add(0.5, 0.5, 0.5), player.getEyeLocation().clone().subtract(0, 0.5, 0), pickedItem, true);
                }
            }
        }
    }

    /**
     * A click inside the page counts as a deposit only for the three PLACE actions and yields the
     * cursor stack; a click in the other inventory counts only for a shift-click move and yields
     * the clicked slot's stack. Any other action returns null.
     */
    private static ItemStack getDepositedItem(InventoryClickEvent event, ChestPage page) {
        Inventory clickedInventory = event.getClickedInventory();
        InventoryAction action = event.getAction();

        if (clickedInventory.equals(page.getBukkitInventory())) {
            if (action == InventoryAction.PLACE_ALL || action == InventoryAction.PLACE_SOME || action == InventoryAction.PLACE_ONE) {
                return event.getCursor();
            }
        } else {
            if (action == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
                return event.getCurrentItem();
            }
        }
        return null;
    }

    /**
     * Only clicks inside the page count, and the result is always the stack in the clicked slot.
     * SWAP_WITH_CURSOR appears here and not among the deposit actions, so a swap animates as a
     * pickup. A shift-click from the page also lands here, because getDepositedItem treats
     * MOVE_TO_OTHER_INVENTORY as a deposit only when the other inventory was clicked.
     */
    private static ItemStack getPickedItem(InventoryClickEvent event, ChestPage page) {
        Inventory clickedInventory = event.getClickedInventory();
        InventoryAction action = event.getAction();

        if (clickedInventory.equals(page.getBukkitInventory())) {
            if (action == InventoryAction.PICKUP_SOME || action == InventoryAction.PICKUP_HALF || action == InventoryAction.PICKUP_ONE
                    || action == InventoryAction.PICKUP_ALL || action == InventoryAction.SWAP_WITH_CURSOR || action == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
                return event.getCurrentItem();
            }
        }
        return null;
    }

}
