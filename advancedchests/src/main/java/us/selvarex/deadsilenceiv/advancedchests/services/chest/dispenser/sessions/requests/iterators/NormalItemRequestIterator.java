/*
 * Walks a normal chest backwards, from slot size minus 10 of the last page down to slot 0 of page
 * 0. It yields one dispense request per occupied slot and null for empty ones. The page and slot
 * fields start null and are first set by next, so hasNext stays true until page 0 slot 0 has been
 * returned.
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
    private Integer slot;

    public NormalItemRequestIterator(NormalChest chest) {
        this.chest = chest;
    }

    public NormalItemDispenseRequest next() {
        if (this.page == null && this.slot == null) {
            this.page = this.chest.getPageById(this.chest.getPages().size() - 1);
            this.slot = this.page.getBukkitInventory().getSize() - 10;
        } else {
            this.slot = this.slot - 1;
        }

        ItemStack itemStack = this.page.getBukkitInventory().getItem(this.slot);
        // The page and slot are kept before any page switch, so the request points at the slot
        // that was just read.
        NormalPage currentPage = this.page;
        Integer currentSlot = this.slot;
        // At slot 0 of any page above 0, the cursor moves to the previous page at size minus 9, so
        // the next decrement lands on size minus 10; for a 54-slot page that is slot 45.
        if (this.slot == 0 && this.page.getId() != 0) {
            this.page = this.chest.getPageById(this.page.getId() - 1);
            this.slot = this.page.getBukkitInventory().getSize() - 9;
        }

        return itemStack != null ? new NormalItemDispenseRequest(currentPage, currentSlot, itemStack) : null;
    }

    public boolean hasNext() {
        return this.page == null || this.slot == null || this.page.getId() > 0 || this.slot > 0;
    }
}
