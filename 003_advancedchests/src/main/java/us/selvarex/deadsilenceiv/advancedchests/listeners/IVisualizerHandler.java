/*
 * Plays an InteractionVisualizer item-throw animation when a player clicks a chest page and the
 * click's result is ALLOW. getPlacedItem finds an item going into the chest and getPickedItem one
 * coming out. A placed item wins, so at most one animation plays per click. Both helpers
 * dereference the clicked inventory, so onClick checks it for null before calling them.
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

    /**
     * Fetched once when the listener is constructed, not on each click.
     */
    private InventoryManager inventoryManager = AdvancedChestsPlugin.getInstance().getInventoryManager();

    /**
     * Passed to every animation call, so all of them share the "chest" entry key.
     */
    private final EntryKey chestEntryKey = new EntryKey("chest");

    @EventHandler
    public void onClick(InventoryClickEvent event) {

        // Casts the clicker to Player so its eye location can serve as an animation endpoint.
        Player player = (Player) event.getWhoClicked();

        // Check if clicked inventory was an ChestPage
        InteractiveInventory interactiveInventory = inventoryManager.getInteractiveByBukkit(event.getClickedInventory());

        if (interactiveInventory instanceof ChestPage) {

            ChestPage chestPage = (ChestPage) interactiveInventory;

            AdvancedChest<?, ?> advancedChest = chestPage.getChest();

            // Only an ALLOW result animates, so a click whose result is DENY or DEFAULT shows
            // nothing.
            if (event.getClickedInventory() != null && event.getResult() == Event.Result.ALLOW) {

                ItemStack cursorItem = getPlacedItem(event, chestPage);
                ItemStack currentItem = getPickedItem(event, chestPage);

                // Inward throw from the player's eyes to the chest block's centre, found by adding
                // 0.5 on each axis to the chest's location.
                if (cursorItem != null) {

                    InteractionVisualizerAPI.playFakeItemThrowAnimation(
                            chestEntryKey,
                            player.getEyeLocation(),
                            advancedChest.getLocation().clone().add(.5, .5, .5),
                            cursorItem,
                            false
                    );

                } else if (currentItem != null) {

                    // Outward throw from the chest centre to half a block below the player's eyes;
                    // the location is cloned first so the player's own location is left unchanged.
                    InteractionVisualizerAPI.playFakeItemThrowAnimation(
                            chestEntryKey,
                            advancedChest.getLocation().clone().add(.5, .5, .5),
                            player.getEyeLocation().clone().subtract(0, .5, 0),
                            currentItem,
                            true
                    );

                }

            }

        }

    }

    private static ItemStack getPlacedItem(InventoryClickEvent event, ChestPage chestPage) {

        Inventory clickedInventory = event.getClickedInventory();
        InventoryAction action = event.getAction();

        // Inside the chest page, only cursor placements count as going in. In any other clicked
        // inventory, a shift-click moves the clicked slot's item toward the chest.
        if (clickedInventory.equals(chestPage.getBukkitInventory())) {

            if (action == InventoryAction.PLACE_ALL
                    || action == InventoryAction.PLACE_SOME
                    || action == InventoryAction.PLACE_ONE) {
                return event.getCursor();
            }

        } else if (action == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
            return event.getCurrentItem();
        }

        return null;

    }

    private static ItemStack getPickedItem(InventoryClickEvent event, ChestPage chestPage) {

        Inventory clickedInventory = event.getClickedInventory();
        InventoryAction action = event.getAction();

        if (clickedInventory.equals(chestPage.getBukkitInventory())) {

            // A swap with the cursor counts as a pickup because the slot's old item leaves the
            // chest; a shift-click from the chest also counts.
            if (action == InventoryAction.PICKUP_SOME
                    || action == InventoryAction.PICKUP_HALF
                    || action == InventoryAction.PICKUP_ONE
                    || action == InventoryAction.PICKUP_ALL
                    || action == InventoryAction.SWAP_WITH_CURSOR
                    || action == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
                return event.getCurrentItem();
            }

        }

        return null;

    }

}
