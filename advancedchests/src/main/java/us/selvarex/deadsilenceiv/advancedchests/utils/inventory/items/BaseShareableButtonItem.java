package us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items;

import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.ShareableButton;

/**
 * Item of a button shown in many inventories
 */
public class BaseShareableButtonItem extends BaseButtonItem implements ShareableButtonItem {

    /**
     * Holds no inventory; the inventory is passed to each refresh.
     */
    private final ShareableButton button;

    public BaseShareableButtonItem(ShareableButton button, String name, ItemStack item) {
        super(name, item);
        this.button = button;
    }

    /**
     * Renders the item again and shows it in the button slot of the inventory, when one is given
     */
    public void refresh(InteractiveInventory inventory) {
        ItemStack stack = render();
        // A null inventory only renders, keeping the stack for getItemStack. Otherwise the button
        // gives its slot for that inventory.
        if (inventory != null) inventory.getBukkitInventory().setItem(button.getSlot(inventory), stack);
    }
}
