/*
 * A shop menu whose pages are opened by index, which also reports whether it is switching index.
 */
package us.selvarex.deadsilenceiv.advancedchests.shop;

import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;

public interface IShop extends InteractiveInventory {

    void open(int index);

    boolean isChangingIndex();
}
