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

/**
 * Page of plain item stacks whose last inventory row is reserved for buttons.
 */
public class NormalPage extends BasePage<ItemStack>{

	public NormalPage(int id, ItemStack[] content, BaseChest<?,?> chest) {
		super(id, content, chest);
	}

	@Override
	protected void displayPreparedContent() {
		// The loop stops before the last row, so preparedContent must hold at least size-9
		// entries, and the button row is left untouched.
		for(int i = 0 ; i<=inventory.getSize()-10 ; i++){
			inventory.setItem(i, preparedContent[i]);
		}
	}

	@Override
	public ItemStack[] getItems() {
		if(inventory==null){
			// Before the inventory exists, the prepared array itself is returned, so callers
			// receive that same array.
			return preparedContent;
		}else{
			int itemsSize;
			// Content occupies slots 0 to size-10 and the last row of nine holds buttons. A
			// 54-slot page gives a 45-element array.
			ItemStack[] items = new ItemStack[(itemsSize=(inventory.getSize()-10))+1];
			for(int i = 0 ; i<=itemsSize ; i++){
				items[i] = inventory.getItem(i);
			}
			return items;
		}
	}

	/**
	 * Clicks in content slots are never cancelled, so items move normally. Clicks in the button
	 * row are always cancelled. Clicks in other inventories, or on an empty result, pass through.
	 */
	@Override
	public void handleInventoryInteraction(InventoryClickEvent event) {
		/*
		 *  Casting HumanEntity as player which be used in 
		 *  executing the menu action
		 */
		Player player = (Player)event.getWhoClicked();
		/*
		 *  Getting inventory which has been clicked from event
		 */
		Inventory clickedInventory = event.getClickedInventory();
		/*
		 *  Getting index or slot of the itemstack which has been clicked in the inventory
		 */
		int slot = event.getSlot();
		/*
		 *  Getting the type of the click
		 */
		ClickType clickType = event.getClick();
		/*
		 *  Getting the slot type in the inventory
		 */
		InventoryType.SlotType slotType = event.getSlotType();
		/*
		 *  Getting the itemstack which has been clicked in the inventory
		 */
		ItemStack currentItem = event.getCurrentItem();
		/*
		 *  Getting the itemstack which the player has as item cursor
		 */
		ItemStack cursorItem = event.getCursor();
		/*
		 *  Checking if slot type is outside inventory slot type
		 */
		if(slotType.equals(InventoryType.SlotType.OUTSIDE)){
			/*
			 *  Getting the outside action which is associated to the player's click
			 */
			OutSideAction action = getOutSideAction(clickType);
			/*
			 *  Checking if action isn't null
			 */
			if(action!=null){
				/*
				 *  Execute outside action
				 */
				action.execute(player);
			}
		}else{
			/*
			 *  Checking if the clicked inventory isn't null
			 *  and the inventory is the same as this page
			 *  and the clicked item isn't null
			 */
			if(clickedInventory!=null && clickedInventory.equals(getBukkitInventory()) && currentItem!=null){
				/* Checking whether slot is part of the page or the buttons
				*  If the slot is part of this page's content, the full chest checker is reset
				*/ 
				if(event.getSlot()<=getBukkitInventory().getSize()-10){
					((BaseChest<?,?>)chest).resetFullChecker();
				}else {
					/*
					 *  Getting the inventory action which is associated to the 
					 *  clicked slot and click type
					 */
					InventoryAction action = getSlotAction(slot, clickType);
					/*
					 *  Checking if action isn't null
					 *  and checking if cursor item isn't null and its material is air,
					 *  or the slot is one of the page change buttons
					 */
					if(action!=null
							&& (
										(cursorItem!=null && cursorItem.getType().equals(Material.AIR))
										||
										(slot == previousPageSlot)
										||
										(slot == nextPageSlot)
								)
						){
						/*
						 *  execute the inventory action
						 */
						action.execute(player);
					}
					/*
					 *  Cancel the event
					 */
					event.setCancelled(true);
				}
			}
		}
	}

	@Override
	public void setContent(List<ItemStack> content) {
			Inventory inventory = getBukkitInventory();
			// A list of any other length than the content slot count is ignored without error. For
			// 54 slots exactly 45 items are required.
			if(content.size()==inventory.getContents().length-9)
				for(int i = 0 ; i<=inventory.getContents().length-10 ; i++){
					inventory.setItem(i, content.get(i));
				}
	}
	
}
