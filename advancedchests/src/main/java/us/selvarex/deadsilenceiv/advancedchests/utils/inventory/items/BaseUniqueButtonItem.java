package us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items;

import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.UniqueButton;

/**
 * Item of a button that lives in one inventory
 */
public class BaseUniqueButtonItem extends BaseButtonItem implements UniqueButtonItem {

    /**
     * Its single inventory and slot come from the button on each refresh.
     */
    private final UniqueButton button;

    public BaseUniqueButtonItem(UniqueButton button, String name, ItemStack item) {
        super(name, item);
        this.button = button;
    }

    /**
     * Renders the item again and shows it in the slot of its button
     */
    @Override
    public void refresh() {
        // Renders from the template each time, so placeholder replacements changed since the last
        // call appear.
        button.getBukkitInventory().setItem(button.getSlot(), render());
    }
}
