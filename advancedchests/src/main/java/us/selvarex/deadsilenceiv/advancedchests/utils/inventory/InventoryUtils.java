package us.selvarex.deadsilenceiv.advancedchests.utils.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;

public final class InventoryUtils {

    private InventoryUtils() {
    }

    /**
     * @return The first empty slot, or null when the inventory is full
     */
    public static Integer getFirstEmptySlot(Inventory inventory) {
        int slot = inventory.firstEmpty();
        // firstEmpty gives -1 when the inventory is full, and that is returned as null.
        return slot == -1 ? null : slot;
    }

    /**
     * @return How many of the item still fit in the inventory (armor and offhand slots excluded)
     */
    public static int getSpacesForItem(Inventory inventory, ItemStack item) {
        // Sums the free room of every storage slot. For a 64-stack item, a slot holding 60 of it
        // plus one empty slot gives 4 + 64 = 68.
        int spaces = 0;
        for (ItemStack stack : inventory.getStorageContents()) {
            spaces += getSpaces(stack, item, inventory.getMaxStackSize());
        }
        return spaces;
    }

    /**
     * @return If the whole item fits in the content slots of the page
     */
    public static boolean hasSpaceForItem(ChestPage<?> page, ItemStack item) {
        Inventory inventory = page.getBukkitInventory();
        int spaces = 0;
        // Only the input slots of the page count. The loop stops as soon as the room reaches the
        // item amount.
        for (int slot : page.getInputSlots()) {
            spaces += getSpaces(inventory.getItem(slot), item, inventory.getMaxStackSize());
            if (spaces >= item.getAmount()) return true;
        }
        return false;
    }

    private static int getSpaces(ItemStack stack, ItemStack item, int inventoryMaxStackSize) {
        // The limit is the lower of the item's own stack size and the inventory's. A 16-stack item
        // in a 64 inventory gives 16.
        int max = Math.min(item.getMaxStackSize(), inventoryMaxStackSize);
        if (stack == null || stack.getType() == Material.AIR) return max;
        // Only a similar stack takes more, whatever its amount. An overfull stack counts as 0,
        // never negative.
        return stack.isSimilar(item) ? Math.max(max - stack.getAmount(), 0) : 0;
    }
}
