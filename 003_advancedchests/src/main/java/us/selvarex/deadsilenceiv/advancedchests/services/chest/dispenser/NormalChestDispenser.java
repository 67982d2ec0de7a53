/*
 * Moves items into and out of a normal chest's pages through their Bukkit inventories. Removal and
 * peeking scan pages from the highest id down and slots from the end backwards, skipping the last
 * nine slots of each page, while insertion fills pages from id 0 upward. Most methods cast the
 * chest to NormalChest and look pages up by ids 0 to page count minus one.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.dispenser;

import java.util.Map;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.NormalChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.NormalPage;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.dispenser.sessions.DispenseSession;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.dispenser.sessions.NormalDispenseSession;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InventoryUtils;

public class NormalChestDispenser implements DispenserService {

    @Override
    public ItemStack dispenseLastItemFromChest(AdvancedChest<?, ?> chest, int amount) {
        for (int i = chest.getPages().size() - 1; i >= 0; i--) {
            NormalPage page = ((NormalChest) chest).getPageById(i);
            final Inventory inv = page.getBukkitInventory();
            final int size = inv.getSize();

            // Starting at size - 10 skips the final nine slots, so a 54-slot page is scanned from
            // slot 44 down to 0.
            for (int slot = size - 10; slot >= 0; slot--) {
                ItemStack item = inv.getItem(slot);
                if (item != null) {
                    // The amount taken is capped at 64 whatever the item's own stack limit.
                    if (amount > 64) {
                        amount = 64;
                    }
                    int oldAmount = item.getAmount();
                    int toGiveAmount = Math.min(amount, oldAmount);
                    ItemStack clone = item.clone();
                    clone.setAmount(toGiveAmount);
                    // A partial take shrinks the stack in place, and a full take clears the slot.
                    if (toGiveAmount < oldAmount) {
                        item.setAmount(oldAmount - toGiveAmount);
                    } else {
                        inv.setItem(slot, null);
                    }
                    // The caller gets a copy holding only the taken amount, and only the first
                    // non-empty slot found is touched.
                    return clone;
                }
            }
        }
        // Reached when every scanned slot on every page is empty.
        return null;
    }

    @Override
    public DispenseSession<?, ?> newDispenseSession(AdvancedChest<?, ?> chest) {
        return new NormalDispenseSession((NormalChest) chest);
    }

    @Override
    public boolean dispenseItemToChest(AdvancedChest<?, ?> chest, ItemStack item) {
        for (int i = 0; i <= chest.getPages().size() - 1; i++) {
            NormalPage page = ((NormalChest) chest).getPageById(i);
            Inventory inv = page.getBukkitInventory();
            Map<Integer, ItemStack> leftItems = inv.addItem(item);
            // addItem returns what did not fit, so true means this page accepted everything
            // offered.
            if (leftItems.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasSpaceForItem(AdvancedChest<?, ?> chest, ItemStack item) {
        for (ChestPage<?> page : chest.getPages().values()) {
            // The item only needs to fit on one page, as judged by InventoryUtils, for true to be
            // returned.
            if (InventoryUtils.hasSpaceForItem(page, item))
                return true;
        }
        return false;
    }

    @Override
    public ItemStack getLastItemFromChest(AdvancedChest<?, ?> chest) {
        for (int i = chest.getPages().size() - 1; i >= 0; i--) {
            NormalPage page = ((NormalChest) chest).getPageById(i);
            Inventory inv = page.getBukkitInventory();
            final int size = inv.getSize();

            for (int slot = size - 10; slot >= 0; slot--) {
                ItemStack item = inv.getItem(slot);
                if (item != null) {
                    // This is the live stack from the inventory, not a copy, so changing it
                    // changes the chest.
                    return item;
                }
            }
        }
        return null;
    }
}
