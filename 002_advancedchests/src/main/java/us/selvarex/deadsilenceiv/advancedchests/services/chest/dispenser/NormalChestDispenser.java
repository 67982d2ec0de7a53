/*
 * Moves items into and out of a chest's pages, keeping the last row of 9 slots on each page out of
 * use. Insertion first tries the page that last took the same material, then visits each page once
 * in a ring. The ring starts at the chest-wide last checked page, so repeated inserts need not
 * rescan from page 0, and each full insert records both hints on the chest. Removal and peeking
 * scan backwards from the last page and last usable slot, so items leave in reverse fill order.
 * Every method casts the chest to BaseChest or NormalChest.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.dispenser;

import java.util.HashMap;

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

	// Returns null if everything was inserted, otherwise the leftover item
	@Override
	public ItemStack addItemToChest(AdvancedChest<?, ?> chest, ItemStack stack) {
		// The clone is what gets placed and trimmed, so the caller's stack is left alone and any
		// leftover returned is a separate object.
		ItemStack item = stack.clone();
		BaseChest<?, ?> baseChest = (BaseChest<?, ?>) chest;
		// A chest that reports full at the current time gets the whole clone back before any page
		// is touched.
		if (baseChest.isFull(System.currentTimeMillis())) {
			return item;
		}
		
		Integer lastCheckedPage = baseChest.getLastCheckedPage(item.getType());
		if (lastCheckedPage != null) {
			// A null result means the material's hint page took everything; otherwise item now
			// holds only the leftover, and the full scan goes on with it.
			if (insertIntoPage(baseChest, ((NormalChest) chest).getPageById(lastCheckedPage), item) == null) {
				return null;
			}
		}

		int pageCount = chest.getPages().size();
		int tries = chest.getPages().size() - 1;
		int firstPage = baseChest.getLastCheckedPage();
		// The loop runs from firstPage to firstPage + pageCount - 1, and i % pageCount wraps it;
		// with 3 pages and firstPage 2 it tries pages 2, 0 and 1.
		int pageMax = firstPage + tries;
		
		for (int i = firstPage; i <= pageMax; i++) {
			int pageId = i % pageCount;
			// The hint page was already tried above, so it is not scanned twice.
			if (lastCheckedPage != null && pageId == lastCheckedPage) {
				continue;
			}
			
			ItemStack returned = insertIntoPage(baseChest, ((NormalChest) chest).getPageById(pageId), item);
			if (returned == null) {
				return null;
			}
		}

		// Partial stacking on several pages may have shrunk item, so the caller gets only what no
		// page could hold.
		return item;
	}

	// Return item if no room left in page
	private static ItemStack insertIntoPage(BaseChest<?, ?> baseChest, NormalPage page, ItemStack item) {
		// Scans slots in order, filling the first empty slot or topping up similar stacks, and
		// shrinks item as it goes.
		Material type = item.getType();
		Inventory inventory = page.getBukkitInventory();
		int pageId = page.getId();

		// The bound leaves out the last 9 slots, so on a 54-slot page only slots 0 to 44 take
		// items.
		for (int slot = 0; slot < inventory.getSize() - 9; slot++) {
			ItemStack invItem = inventory.getItem(slot);
			if (invItem == null) {
				inventory.setItem(slot, item);
				// Both hints point at this page so the next insert, of any material or of this
				// one, starts here.
				baseChest.setLastCheckedPage(pageId);
				baseChest.setLastCheckedPage(type, pageId);
				return null;
			}

			int amount = invItem.getAmount();
			int max = invItem.getMaxStackSize();
			if (amount < max && invItem.isSimilar(item)) {
				int result = amount + item.getAmount();

				// With 50 in the slot, 20 incoming and a max of 64, result is 70, so the slot
				// becomes 64 and item keeps 6 for later slots.
				if (result <= max) {
					invItem.setAmount(result);
					baseChest.setLastCheckedPage(pageId);
					baseChest.setLastCheckedPage(type, pageId);
					return null;
				} else {
					invItem.setAmount(max);
					item.setAmount(result - max);
				}
			}
		}

		// Neither hint is updated when a page only partly absorbs the stack.
		return item;
	}
	
	@Override
	public boolean hasSpaceForItem(AdvancedChest<?, ?> chest, ItemStack item) {
		BaseChest<?, ?> baseChest = (BaseChest<?, ?>) chest;
		if (baseChest.isFull(System.currentTimeMillis())) {
			return false;
		}

		int pageCount = chest.getPages().size();
		int tries = chest.getPages().size() - 1;
		int firstPage = baseChest.getLastCheckedPage();
		int pageMax = firstPage + tries;

		// Uses the same ring walk as insertion, but only checks for room through InventoryUtils
		// and inserts nothing.
		for (int i = firstPage; i <= pageMax; i++) {
			NormalPage page = ((NormalChest) chest).getPageById(i % pageCount);

			if (InventoryUtils.hasSpaceForItem(page, item)) {
				// Stores the raw loop index i, not i % pageCount, as the new start page.
				baseChest.setLastCheckedPage(i);
				return true;
			}
		}

		return false;
	}

	@Override
	public DispenseSession<?, ?> newDispenseSession(AdvancedChest<?, ?> chest) {
		return new NormalDispenseSession((NormalChest) chest);
	}

	@Override
	public boolean dispenseItemToChest(AdvancedChest<?, ?> chest, ItemStack item) {
		// Tries pages from 0 upward and stops at the first page whose addItem leftover map is
		// empty.
		for (int i = 0; i <= chest.getPages().size() - 1; i++) {
			Inventory inventory = ((NormalChest) chest).getPageById(i).getBukkitInventory();
			HashMap<Integer, ItemStack> errors = inventory.addItem(item);

			if (errors.isEmpty()) {
				return true;
			}
		}

		return false;
	}
	
	@Override
	public ItemStack dispenseLastItemFromChest(AdvancedChest<?, ?> chest, int dispenseAmount) {
		for (int i = chest.getPages().size() - 1; i >= 0; i--) {
			NormalPage page = ((NormalChest) chest).getPageById(i);
			Inventory inventory = page.getBukkitInventory();
			
			// getSize() - 10 is the last slot before the reserved row, e.g. 44 on a 54-slot page.
			for (int slot = inventory.getSize() - 10; slot >= 0; slot--) {
				ItemStack item = inventory.getItem(slot);
				if (item != null) {
					// No call hands out more than 64 items.
					if (dispenseAmount > 64) {
						dispenseAmount = 64;
					}
					
					int stackAmount = item.getAmount();
					// Asking for 10 from a stack of 4 gives 4 and clears the slot; asking for 10
					// from 30 leaves 20 in the slot.
					int dispenseAmount2 = Math.min(dispenseAmount, stackAmount);
					ItemStack newItem = item.clone();

					newItem.setAmount(dispenseAmount2);

					if (dispenseAmount2 < stackAmount) {
						item.setAmount(stackAmount - dispenseAmount2);
					}

					else {
						inventory.setItem(slot, null);
					}

					return newItem;
				}
			}
		}
		
		return null;
	}
	
	@Override
	public ItemStack getLastItemFromChest(AdvancedChest<?, ?> chest) {
		// Runs the same backward scan but returns the slot's own stack and removes nothing.
		for (int i = chest.getPages().size() - 1; i >= 0; i--) {
			NormalPage page = ((NormalChest) chest).getPageById(i);
			Inventory inventory = page.getBukkitInventory();
			
			for (int slot = inventory.getSize() - 10; slot >= 0; slot--) {
				ItemStack item = inventory.getItem(slot);
				if (item != null) {
					return item;
				}
			}
		}
		
		return null;
	}
}
