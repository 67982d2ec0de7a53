/*
 * Walks a normal chest's pages backwards, from the last page's highest content slot down to slot 0
 * of page 0, giving one dispense request per occupied slot and null for each empty one. The page
 * and slot cursor is shared state that only next() advances.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.dispenser.sessions.requests.iterators;

import java.util.Iterator;

import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.chest.NormalChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.NormalPage;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.dispenser.sessions.requests.NormalItemDispenseRequest;

public class NormalItemRequestIterator implements Iterator<NormalItemDispenseRequest> {

    private NormalChest chest;

    private NormalPage page;

    /**
     * Null until the first next() call, and both fields null mark a walk that has not started yet.
     */
    private Integer slotIndex;

    public NormalItemRequestIterator(NormalChest chest) {
        this.chest = chest;
    }

    @Override
    public NormalItemDispenseRequest next() {
        if (this.page == null && this.slotIndex == null) {
            this.page = chest.getPageById(chest.getPages().size() - 1);
            // Starts just before the last nine slots, so a 54-slot page begins at index 44.
            this.slotIndex = this.page.getBukkitInventory().getSize() - 10;
        } else {
            --this.slotIndex;
        }

        ItemStack itemStack = this.page.getBukkitInventory().getItem(this.slotIndex);
        NormalPage pageBefore = this.page;
        Integer slotBefore = this.slotIndex;
        // Slot 0 has already been read, so the move to the previous page comes after the read. The
        // size is set to size-9 because the next call decrements it to the same size-10 start.
        if (this.slotIndex == 0 && this.page.getId() != 0) {
            this.page = this.chest.getPageById(this.page.getId() - 1);
            this.slotIndex = this.page.getBukkitInventory().getSize() - 9;
        }
        // Empty slots yield null rather than being skipped, so callers must tolerate null
        // elements.
        if (itemStack != null) {
            return new NormalItemDispenseRequest(pageBefore, slotBefore, itemStack);
        }
        return null;
    }

    @Override
    public boolean hasNext() {
        if (this.page == null || this.slotIndex == null) {
            return true;
        }
        // On a page with an id above 0, the cursor never rests at slot 0, so the walk ends only
        // after slot 0 of page 0 has been read.
        return this.page.getId() > 0 || this.slotIndex > 0;
    }


}
