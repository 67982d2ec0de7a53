/*
 * Abstract base for chest buttons that use a shareable button item; it keeps the chest type and
 * hands the button type to the parent constructor.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui;

import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.ShareableButton;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.ShareableButtonItem;

public abstract class ShareableChestButton extends ChestButton<ShareableButtonItem> implements ShareableButton {

	protected String chestType;


	public ShareableChestButton(final String chestType, final String buttonType) {
		super(buttonType);
		this.chestType = chestType;
	}

	protected abstract void build();

	/**
	 * Takes the target inventory as an argument rather than storing it in a field.
	 */
	public abstract void loadActions(final ChestInventory inventory);
}
