/*
 * Moves items into and out of a NormalChest whose pages are Bukkit inventories, keeping the scans
 * in most methods off each page's last nine slots, which form a control bar. Adding items and
 * checking for space share a round-robin start page kept on the BaseChest. They also share a
 * per-material last page recorded by stackIntoPage, so repeated inserts resume where earlier items
 * were stored. Removal and peeking scan the other way, from the last page and the last storage
 * slot backwards.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.dispenser;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.NormalChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.NormalPage;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.dispenser.sessions.DispenseSession;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.dispenser.sessions.NormalDispenseSession;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InventoryUtils;

public class NormalChestDispenser implements DispenserService {

    @Override
    public ItemStack dispenseLastItemFromChest(AdvancedChest<?,?> chest, int amount) {

        for (int x = chest.getPages().size() - 1; x >= 0; x--) {
            NormalPage pageById = ((NormalChest) chest).getPageById(x);
            Inventory inventory = pageById.getBukkitInventory();
            for (int i = inventory.getSize() - 10; i >= 0; i--) {
                ItemStack item = inventory.getItem(i);
                if (item != null){
                    // Requests are capped at 64 whatever the stack's own limit. For example,
                    // asking for 100 from a 40 stack returns a 40 copy and empties the slot, and
                    // asking for 10 returns 10 and leaves 30.
                    if (amount > 64){
                        amount = 64;
                    }
                    int itemAmount = item.getAmount();
                    int redeemable = Math.min(amount, itemAmount);
                    ItemStack lastItem = item.clone();
                    lastItem.setAmount(redeemable);

                    if (redeemable < itemAmount){

                        item.setAmount((itemAmount - redeemable));
                    }else {
                        inventory.setItem(i, null);
                    }
                    return lastItem;
                }
            }
        }
        return null;
    }

    @Override
    public DispenseSession<?,?> newDispenseSession(AdvancedChest<?,?> chest) {
        return new NormalDispenseSession((NormalChest) chest);
    }

    @Override
    public boolean dispenseItemToChest(AdvancedChest<?,?> chest, ItemStack item) {
        // Pages are tried in id order, and the first page whose addItem reports no leftovers ends
        // the loop with true. The result is false when no single page accepted the whole stack.
        for (int x = 0; x <= chest.getPages().size() - 1; x++) {
            NormalPage pageById = ((NormalChest) chest).getPageById(x);
            Inventory bukkitInventory = pageById.getBukkitInventory();
            if (bukkitInventory.addItem(item).isEmpty()){
                return true;
            }
        }
        return false;
    }

    @Override
    public ItemStack addItemToChest(AdvancedChest<?,?> chest, ItemStack original) {

        // Working on a clone leaves the caller's stack as it was. The return value is the part
        // that did not fit, or null when everything was stored.
        ItemStack item = original.clone();

        BaseChest<?,?> baseChest = (BaseChest<?,?>) chest;

        long currentTime = System.currentTimeMillis();

        if (baseChest.isFull(currentTime)){
            return item;
        }

        Material material = item.getType();

        // Try the page where this material was last stored first
        Integer lastPageByMaterial = baseChest.getLastCheckedPage(material);
        if (lastPageByMaterial != null) {

            NormalPage page = ((NormalChest) chest).getPageById(lastPageByMaterial);

            item = stackIntoPage(baseChest, page, item);

            // Item is now null meaning that the whole thing was stacked
            if (item == null) {
                return null;
            }
        }

        //  Try to stack it into all valid pages
        int totalPages = chest.getPages().size();
        int lastPage = chest.getPages().size() - 1;
        // The loop runs totalPages times starting at the round-robin page. For example, with 3
        // pages and a start of 2, i goes 2, 3, 4 and id visits pages 2, 0, 1.
        for (int i = baseChest.getLastCheckedPage(), size = (i + lastPage); i <= size; i++) {
            int id = (i % totalPages);

            // Skip the page that was already tried above
            if (lastPageByMaterial != null && id == lastPageByMaterial) {
                continue;
            }

            NormalPage page = ((NormalChest) chest).getPageById(id);

            item = stackIntoPage(baseChest, page, item);

            // Item is now null meaning that the whole thing was stacked
            if (item == null) {
                return null;
            }
        }
        return item;
    }

    /**
     * Returns null once all of item is stored; otherwise returns item itself, with its amount
     * lowered by whatever merged into existing stacks on this page.
     */
    private static ItemStack stackIntoPage(BaseChest<?,?> baseChest, NormalPage page, ItemStack item) {
        Material material = item.getType();
        Inventory inventory = page.getBukkitInventory();
        int id = page.getId();

        // i < inventory.getSize - 9 to ignore control bar
        for (int i = 0; i < inventory.getSize() - 9; i++) {
            ItemStack itemStack = inventory.getItem(i);
            // An empty slot takes the whole remainder at once, so a partly filled similar stack
            // further along is not topped up first. The page is recorded both as the round-robin
            // start and as the last page for this material.
            if (itemStack == null) {
                inventory.setItem(i, item);
                baseChest.setLastCheckedPage(id);
                baseChest.setLastCheckedPage(material, id);
                return null;
            }
            int amount = itemStack.getAmount();
            int maxStackSize = itemStack.getMaxStackSize();

            // If they are equal or above the max size, just skip
            if (amount >= maxStackSize) {
                continue;
            }

            // Not similar, skip
            if (!itemStack.isSimilar(item)) {
                continue;
            }

            // For example, with 50 in the slot, a max of 64 and 20 being added, the sum is 70. The
            // slot becomes 64 and item carries 6 on to later slots.
            if ((amount = (amount + item.getAmount())) <= maxStackSize) {
                itemStack.setAmount(amount);
                baseChest.setLastCheckedPage(id);
                baseChest.setLastCheckedPage(material, id);
                return null;
            }else {
                itemStack.setAmount(maxStackSize);
                amount -= maxStackSize;
                item.setAmount(amount);
            }

        }
        return item;
    }

    @Override
    public boolean hasSpaceForItem(AdvancedChest<?,?> chest, ItemStack item) {

        BaseChest<?,?> baseChest = (BaseChest<?,?>) chest;

        long currentTime = System.currentTimeMillis();

        if (baseChest.isFull(currentTime)){
            return false;
        }

        int totalPages = chest.getPages().size();
        int lastPage = chest.getPages().size() - 1;

        // This uses the same wraparound scan as addItemToChest, but the saved start is the raw
        // counter i, which can exceed the page count. The modulo in later scans maps it back to a
        // page.
        for (int i = baseChest.getLastCheckedPage(), size = (i + lastPage); i <= size; i++) {
            int id = (i % totalPages);
            NormalPage page = ((NormalChest) chest).getPageById(id);
            if (InventoryUtils.hasSpaceForItem(page, item)) {
                baseChest.setLastCheckedPage(i);
                return true;
            }
        }
        return false;
    }

    @Override
    public ItemStack getLastItemFromChest(AdvancedChest<?,?> chest) {

        // Uses the same backward scan as dispenseLastItemFromChest, but returns the live stack
        // from the inventory without removing any of it.
        for (int x = chest.getPages().size() - 1; x >= 0; x--) {
            NormalPage pageById = ((NormalChest) chest).getPageById(x);
            Inventory inventory = pageById.getBukkitInventory();
            for (int i = inventory.getSize() - 10; i >= 0; i--) {
                ItemStack item = inventory.getItem(i);
                if (item != null){
                    return item;
                }
            }
        }
        return null;
    }
}
