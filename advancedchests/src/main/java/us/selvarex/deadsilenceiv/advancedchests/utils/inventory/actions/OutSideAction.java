package us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions;

import org.bukkit.event.inventory.ClickType;

/**
 * Action run by a click of a type outside the inventory window
 */
public abstract class OutSideAction implements InventoryAction {

    /**
     * Matched by click type alone; only the first action added for a type is ever found.
     */
    private final ClickType clickType;

    public OutSideAction(ClickType clickType) {
        this.clickType = clickType;
    }

    public ClickType getClickType() {
        return clickType;
    }
}
