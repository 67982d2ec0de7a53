/*
 * Abstract chest GUI button whose item type is ShareableButtonItem and which is marked as a
 * ShareableButton; subclasses supply build() and loadActions, which binds the button's actions to
 * a given ChestInventory.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui;

import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.ShareableButton;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.ShareableButtonItem;

public abstract class ShareableChestButton extends ChestButton<ShareableButtonItem> implements ShareableButton {

    public ShareableChestButton(final String type) {
        super(type);
    }

    protected abstract void build();

    public abstract void loadActions(final ChestInventory inventory);

}
