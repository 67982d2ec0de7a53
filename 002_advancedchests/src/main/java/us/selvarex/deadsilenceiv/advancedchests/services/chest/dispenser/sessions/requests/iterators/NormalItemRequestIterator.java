/*
 * Walks a chest's usable slots from the last usable slot of the last page back to slot 0 of page
 * 0, yielding a dispense request per non-empty slot or null for an empty one. Position lives in
 * currentPage and currentSlot, which stay null until the first next(), so hasNext answers true
 * before anything is read.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.dispenser.sessions.requests.iterators;

import java.util.Iterator;

import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.chest.NormalChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.NormalPage;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.dispenser.sessions.requests.NormalItemDispenseRequest;

public class NormalItemRequestIterator implements Iterator<NormalItemDispenseRequest> {

	private NormalChest chest;
	private NormalPage currentPage;
	private Integer currentSlot;
	
	public NormalItemRequestIterator(NormalChest chest) {
		this.chest = chest;
	}
	
	@Override
	public NormalItemDispenseRequest next() {
		// Get New Page, Start at End Slot
		if (currentPage == null && currentSlot == null) {
			// The first call starts at getSize() - 10 on the highest page.
			currentPage = chest.getPageById(chest.getPages().size() - 1);
			currentSlot = currentPage.getBukkitInventory().getSize() - 10;
		}

		// Move slot on current page
		else {
			// Each later call steps one slot down.
			currentSlot--;
		}

		ItemStack item = currentPage.getBukkitInventory().getItem(currentSlot);
		NormalItemDispenseRequest request = item == null
				? null
				: new NormalItemDispenseRequest(currentPage, currentSlot, item);
		
		// Get new page if needed
		if (currentSlot == 0 && currentPage.getId() != 0) {
			currentPage = chest.getPageById(currentPage.getId() - 1);
			currentSlot = currentPage.getBukkitInventory().getSize() - 9;
		}
		
		return request;
	}
	
	@Override
	public boolean hasNext() {
		if (currentPage == null || currentSlot == null) {
			return true;
		}

		// Returns false only once slot 0 of page 0 has been reached.
		if (currentPage.getId() > 0 || currentSlot > 0) {
			return true;
		}

		return false;
	}
}
