/*
 * Item of a shared button; the only thing added from outside is placeholders.
 */
package us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items;

import us.selvarex.deadsilenceiv.advancedchests.utils.ItemPlaceHolder;

public interface ShareableButtonItem {

    void addPlaceholder(ItemPlaceHolder placeHolder);
}
