/*
 * Item of a one-inventory button, found by name, given placeholders and redrawn in its slot.
 */
package us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items;

import us.selvarex.deadsilenceiv.advancedchests.utils.ItemPlaceHolder;

public interface UniqueButtonItem {

    String getName();

    void addPlaceholder(ItemPlaceHolder placeHolder);

    void refresh();
}
