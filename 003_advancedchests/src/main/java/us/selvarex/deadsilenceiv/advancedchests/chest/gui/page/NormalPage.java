/*
 * Page whose content is a plain ItemStack array laid out one item per slot above the nine-slot
 * control bar. Clicks on content slots are left to Bukkit so items move normally, while clicks on
 * the bar are cancelled and sent to button actions. getItems and setContent read and write the
 * same slot range.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.page;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.InventoryAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.OutSideAction;

public class NormalPage extends BasePage<ItemStack> {
    public NormalPage(int id, ItemStack[] stacks, BaseChest<?, ?> chest) {
        super(id, stacks, chest);
    }

    @Override
    protected void displayPreparedContent() {
        // Copies entry i into slot i for every slot above the bar, so a 54-slot page fills slots 0
        // to 44.
        for (int i = 0; i <= this.inventory.getSize() - 10; i++) {
            this.inventory.setItem(i, this.preparedContent[i]);
        }
    }

    @Override
    public ItemStack[] getItems() {
        // Before setupPage the prepared array itself is returned, not a copy.
        if (this.inventory == null) return this.preparedContent;

        // After setup the live inventory is read into a new array covering only content slots.
        ItemStack[] items = new ItemStack[this.inventory.getSize() - 9];

        for (int i = 0; i <= this.inventory.getSize() - 10; i++) {
            ItemStack itemStack = this.inventory.getItem(i);
            items[i] = itemStack;
        }

        return items;
    }

    @Override
    public void handleInventoryInteraction(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        Inventory clickedInventory = event.getClickedInventory();
        int slot = event.getSlot();
        ClickType clickType = event.getClick();
        InventoryType.SlotType slotType = event.getSlotType();
        ItemStack clickedItem = event.getCurrentItem();
        ItemStack cursorItem = event.getCursor();

        // Throw
        if (slotType.equals(InventoryType.SlotType.OUTSIDE)) {
            OutSideAction outSideAction = this.getOutSideAction(clickType);

            if (outSideAction != null) outSideAction.execute(player);

            return;
        }

        // Cancel the click
        if (clickedInventory != null
                && clickedInventory.equals(this.getBukkitInventory())
                && clickedItem != null) {

            // A click on a content slot returns without cancelling, so Bukkit moves the item
            // normally.
            if (event.getSlot() <= this.getBukkitInventory().getSize() - 10) {
                return;
            }

            InventoryAction action = this.getSlotAction(slot, clickType);

            if (action != null) {
                // A bar button acts only when the cursor holds air, except the page buttons, which
                // act even while an item is carried.
                if ((cursorItem != null && cursorItem.getType().equals(Material.AIR))
                        || slot == this.previousPageSlot
                        || slot == this.nextPageSlot) {
                    action.execute(player);
                }
            }

            // Every handled click on the bar is cancelled, so its items cannot be taken.
            event.setCancelled(true);
        }
    }

    @Override
    public void setContent(List<ItemStack> content) {
        Inventory inventory = this.getBukkitInventory();
        // A list of the wrong length is ignored; a 54-slot page needs exactly 45 items.
        if (content.size() == inventory.getContents().length - 9) {
            for (int i = 0; i <= inventory.getContents().length - 10; i++) {
                inventory.setItem(i, content.get(i));
            }
        }
    }
}
