/*
 * A button shown in several inventories, which reports its slot for each of them.
 */
package us.selvarex.deadsilenceiv.advancedchests.utils.inventory;

public interface ShareableButton {

    Integer getSlot(InteractiveInventory inventory);
}
