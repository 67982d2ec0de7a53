package us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions;

import org.bukkit.event.inventory.ClickType;

/**
 * Action run by a click of a type on a slot of an inventory
 */
public abstract class SlotAction implements InventoryAction {

    private final ClickType clickType;
    /**
     * May be null, and such an action never matches a slot click. A match needs both the click
     * type and the slot.
     */
    private final Integer slot;

    public SlotAction(ClickType clickType, Integer slot) {
        this.clickType = clickType;
        this.slot = slot;
    }

    public ClickType getClickType() {
        return clickType;
    }

    public Integer getSlot() {
        return slot;
    }
}
