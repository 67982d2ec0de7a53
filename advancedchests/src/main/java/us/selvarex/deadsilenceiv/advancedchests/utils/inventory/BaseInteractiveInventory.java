/*
 * A menu-style inventory. Buttons are looked up by name, and click actions are kept in a list. A
 * click is matched to the first action with the same slot and click type; outside clicks are
 * matched by click type only. Drags are cancelled when they touch the menu slots.
 */
package us.selvarex.deadsilenceiv.advancedchests.utils.inventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;

import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.InventoryAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.OutSideAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.SlotAction;

/**
 * An inventory with buttons, by name, and the actions of its clicks
 */
public abstract class BaseInteractiveInventory implements InteractiveInventory {

    /**
     * Keyed by button name. A later button with the same name replaces the earlier one.
     */
    protected Map<String, BaseButton<?>> buttons = new LinkedHashMap<>();
    /**
     * Searched in add order, so the first matching action wins.
     */
    protected List<InventoryAction> actions = new ArrayList<>();

    public void addButton(BaseButton<?> button) {
        buttons.put(button.getName(), button);
    }

    @Override
    public BaseButton<?> getButtonByName(String name) {
        return buttons.get(name);
    }

    @Override
    public void addAction(InventoryAction action) {
        actions.add(action);
    }

    public InventoryAction getSlotAction(int slot, ClickType clickType) {
        for (InventoryAction action : actions) {
            if (action instanceof SlotAction) {
                SlotAction slotAction = (SlotAction) action;
                // An action with no slot never matches a slot click.
                Integer actionSlot = slotAction.getSlot();
                if (slotAction.getClickType() == clickType && actionSlot != null && actionSlot == slot) return action;
            }
        }
        return null;
    }

    /**
     * Returns the first outside action registered for this click type, or null.
     */
    public OutSideAction getOutSideAction(ClickType clickType) {
        for (InventoryAction action : actions) {
            if (action instanceof OutSideAction && ((OutSideAction) action).getClickType() == clickType) {
                return (OutSideAction) action;
            }
        }
        return null;
    }

    /**
     * A menu: every click is cancelled, and a click on an item runs the action of its slot
     */
    @Override
    public void handleInventoryInteraction(InventoryClickEvent event) {
        // Cancelling first means that no click moves items, even one that has no action or lands
        // in the player's inventory.
        event.setCancelled(true);
        InventoryAction action;
        // Only clicks on an item inside this inventory run an action. The slot is relative to the
        // clicked inventory.
        if (getBukkitInventory().equals(event.getClickedInventory()) && event.getCurrentItem() != null
                && (action = getSlotAction(event.getSlot(), event.getClick())) != null) {
            action.execute((Player) event.getWhoClicked());
        }
    }

    /**
     * Cancels the drags over the slots of the menu (in a chest page, its last row of buttons)
     */
    @Override
    public void handleInventoryDragging(InventoryDragEvent event) {
        int size = getBukkitInventory().getSize();
        // A 54-slot chest page guards raw slots 45 to 53. Any other inventory guards every top
        // slot, 0 to size - 1.
        int firstMenuSlot = this instanceof ChestPage ? size - 9 : 0;
        for (int slot : event.getRawSlots()) {
            // Raw slots from size upward belong to the player's inventory, so drags that stay
            // there go through.
            if (slot >= firstMenuSlot && slot < size) {
                // One guarded slot is enough to cancel the whole drag.
                event.setCancelled(true);
                return;
            }
        }
    }
}
