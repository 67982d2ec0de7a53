/*
 * Builds the shop's forward-page button in slot 16 from the language settings. It registers a
 * left-click action that moves the shop to the next page and plays a click sound.
 */
package us.selvarex.deadsilenceiv.advancedchests.shop.buttons;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.shop.Shop;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.SlotAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseUniqueButtonItem;
import com.cryptomorin.xseries.XSound;

public class Next extends ShopButton {

	public Next(Shop shop) {
		super("next", shop, 16);

		// Add main item
		addMainItem();

		// Add click action
		addClickAction();
	}

	private void addMainItem() {
		Material material = this.languagesManager.getShopNextMaterial();
		String name = this.languagesManager.getShopNextName();
		List<String> lore = new ArrayList<>(this.languagesManager.getShopNextLore());

		ItemStack item = getItemStack(material, name, this.languagesManager.getShopNextHead(), lore,
				this.languagesManager.getShopNextCustomModelData());
		BaseUniqueButtonItem mainItem = new BaseUniqueButtonItem(this, "main", item);

		addItem(mainItem);
	}

	private void addClickAction() {
		// The action is bound to slot 16, the value getSlot returns during construction.
		this.shop.addAction(new SlotAction(ClickType.LEFT, this.getSlot()) {
			@Override
			public boolean execute(Player player) {
				// With last 2 and current 1 the click opens page 2, while a single page (last 0)
				// or current equal to last leaves the page unchanged.
				int current = Next.this.shop.getCurrentIndex();
				int last = Next.this.shop.getLastIndex();

				// If there is more than one page and this is not the last one
				if (last != 0 && current != last) {
					Next.this.shop.open(current + 1);
				}

				// Sound effect
				XSound.BLOCK_WOODEN_BUTTON_CLICK_ON.play(player, config.getSoundsVolume(), config.getSoundsPitch());

				// True is returned, and the sound above plays, whether or not the page changed.
				return true;
			}
		});
	}
}
