/*
 * An interactive inventory tied to one advanced chest, returned with both type arguments left
 * open.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;

public interface ChestInventory extends InteractiveInventory {

	AdvancedChest<?, ?> getChest();
}
