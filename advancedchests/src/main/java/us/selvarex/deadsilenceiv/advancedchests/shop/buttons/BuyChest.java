/*
 * Sells one chest type through a shop button: the main item is the type's icon plus the shop lore
 * and, for a positive price, a price line, and buy actions for left and right clicks are
 * registered on the shop.
 */
package us.selvarex.deadsilenceiv.advancedchests.shop.buttons;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import us.selvarex.deadsilenceiv.advancedchests.shop.Shop;
import us.selvarex.deadsilenceiv.advancedchests.shop.actions.Buy;
import us.selvarex.deadsilenceiv.advancedchests.utils.FormatUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.ItemPlaceHolder;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseUniqueButtonItem;

public class BuyChest extends ShopButton {

	private String itemType;
	/**
	 * The %price% placeholder reads this field each time it is replaced, not once at construction.
	 */
	double price;

	public BuyChest(Shop shop, String type, double price) {
		// The slot is null here, so the button has no position until setSlot is called.
		super("buy-chest#" + type, shop, null);

		this.itemType = type;
		this.price = price;

		// Add main item
		addMainItem();

		// Add actions
		addBuyActions();
	}

	private void addMainItem() {
		ItemStack i = dataManager.getIcon(itemType);
		ItemMeta meta = i.getItemMeta();

		List<String> lore = meta.getLore() != null ? meta.getLore() : new ArrayList<>();
		lore.addAll(languagesManager.getShopLoreFormat()); // Add shop lore format

		// With a price of zero or less, neither the blank line nor the price line is added.
		if (price > 0) {
			lore.add("");
			lore.add(languagesManager.getShopPriceFormat());
		}

		ItemStack item = getItemStack(i.getType(), meta.hasDisplayName() ? meta.getDisplayName() : "", null, lore, null);

		BaseUniqueButtonItem mainItem = new BaseUniqueButtonItem(this, "main", item);

		mainItem.addPlaceholder(new ItemPlaceHolder("%price%") {
			@Override
			public String getReplacement() {
				return FormatUtils.format(price);
			}
		});
		addItem(mainItem);
	}

	private void addBuyActions() {
		shop.addAction(new Buy(ClickType.LEFT, this, itemType, price, 1));
		// Both actions carry the same price, and the last argument is 1 for a left click and 64
		// for a right click.
		shop.addAction(new Buy(ClickType.RIGHT, this, itemType, price, 64));
	}
}
