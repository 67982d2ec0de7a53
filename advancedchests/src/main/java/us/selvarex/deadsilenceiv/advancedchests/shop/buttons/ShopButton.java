/*
 * Base for shop buttons. It takes the configuration, language and data managers from the plugin
 * singleton and draws into the shop's own inventory. It also tracks a slot that subclasses may
 * leave null and set later.
 */
package us.selvarex.deadsilenceiv.advancedchests.shop.buttons;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.managers.DataManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.LanguagesManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.shop.Shop;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.BaseButton;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.UniqueButton;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.UniqueButtonItem;

public abstract class ShopButton extends BaseButton<UniqueButtonItem> implements UniqueButton {

	protected final Configuration config;
	protected final LanguagesManager languagesManager;
	protected final DataManager dataManager;

	protected final Shop shop;
	private Integer slot;

	public ShopButton(String name, Shop shop, Integer slot) {
		super(name);
		this.shop = shop;
		this.slot = slot;

		// The plugin instance must already exist when any shop button is built, because subclass
		// constructors use these managers right after this returns.
		AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
		this.config = plugin.getConfiguration();
		this.languagesManager = plugin.getLanguagesManager();
		this.dataManager = plugin.getDataManager();
	}
	
	@Override
	public Inventory getBukkitInventory() {
		return shop.getBukkitInventory();
	}

	public void showIfAbsent(String name) {
		// Redraws only when nothing is shown or a differently named item is shown, so repeated
		// calls with the same name do nothing.
		if (currentItem == null || !currentItem.getName().equals(name)) {
			show(name);
		}
	}

	public void hide(ItemStack replacement) {
		// The slot must be set before this is called, because it is unboxed to an int here.
		getBukkitInventory().setItem(slot, replacement);
		// Clearing currentItem makes the next showIfAbsent call draw again.
		this.currentItem = null;
	}

	@Override
	public Integer getSlot() {
		return this.slot;
	}

	public void setSlot(Integer slot) {
		this.slot = slot;
	}
}
