/*
 * Links three kinds of specially named placed blocks to the kit menus. Placing an item whose
 * display name matches an entry of NAMES records the block in plugin.blockDataStore under the
 * TYPES entry at the same index. Breaking a block drops it from every type it is recorded under.
 * Right-clicking a recorded block cancels the normal use and opens ArmorMenu, KitMenu or
 * PotionMenu. Clicks in the top inventory of those menus are then told apart by the view title.
 */
package us.selvarex.deadsilenceiv.cubecore.listeners;

import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

import us.selvarex.deadsilenceiv.cubecore.CubeCore;
import us.selvarex.deadsilenceiv.cubecore.data.KitStore;
import us.selvarex.deadsilenceiv.cubecore.gui.ArmorMenu;
import us.selvarex.deadsilenceiv.cubecore.gui.KitMenu;
import us.selvarex.deadsilenceiv.cubecore.gui.PotionMenu;

public class KitListener implements Listener {

	private final CubeCore plugin;
	/**
	 * Parallel to NAMES: index i of one pairs with index i of the other, so the two arrays must
	 * keep the same order. The same three keys are also written out in onPlayerInteract.
	 */
	private static final String[] TYPES = {"KitChest", "KitAnvil", "BrewingStand"};
	/**
	 * Written with '&' colour codes and compared only after translation, so the item given out
	 * must carry exactly the translated text, for example "§b§k..§6Armors§b§k.." for the chest.
	 */
	private static final String[] NAMES = {"&b&k..&6Armors&b&k..", "&b&k..&6Inventories&b&k..", "&b&k..&6StandPotions&b&k.."};

	public KitListener(CubeCore plugin) {
		this.plugin = plugin;
	}

	// The named blocks that /cbc get hands out are recorded in BlockData.yml when placed
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e) {
		ItemStack item = e.getItemInHand();
		// An item with no meta or no display name can never match, so it returns before
		// getItemMeta() is used.
		if(item == null || !item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) {
			return;
		}
		// The loop does not break, but the three names differ, so at most one type is recorded per
		// placement.
		for(int i = 0; i < TYPES.length; i++) {
			if(item.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', NAMES[i]))) {
				plugin.blockDataStore.addBlock(e.getBlockPlaced(), TYPES[i]);
			}
		}
	}

	@EventHandler
	public void onBlockBreak(BlockBreakEvent e) {
		for(String type : TYPES) {
			// A block is removed from each type it is stored under, so a location recorded twice
			// is cleared from both.
			if(plugin.blockDataStore.hasBlock(e.getBlock(), type)) {
				plugin.blockDataStore.removeBlock(e.getBlock(), type);
			}
		}
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		// Left clicks and clicks in the air pass through untouched, so the clicked block is
		// present below.
		if(e.getAction() != Action.RIGHT_CLICK_BLOCK) {
			return;
		}
		Block block = e.getClickedBlock();
		Player p = e.getPlayer();
		// The first type that matches wins. Cancelling keeps the vanilla block screen from opening
		// over the plugin menu.
		if(plugin.blockDataStore.hasBlock(block, "KitChest")) {
			e.setCancelled(true);
			new ArmorMenu(p);
		}else if(plugin.blockDataStore.hasBlock(block, "KitAnvil")) {
			e.setCancelled(true);
			new KitMenu(p);
		}else if(plugin.blockDataStore.hasBlock(block, "BrewingStand")) {
			e.setCancelled(true);
			new PotionMenu(p);
		}
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		// Raw slots number the top inventory first, from 0 to size-1. A negative slot is a click
		// outside the window, and a higher slot lies in the player's own inventory. Clicks of both
		// kinds are ignored and left uncancelled.
		if(!(e.getWhoClicked() instanceof Player) || e.getRawSlot() < 0 || e.getRawSlot() >= e.getView().getTopInventory().getSize()) {
			return;
		}
		Player p = (Player) e.getWhoClicked();
		String title = e.getView().getTitle();
		int slot = e.getRawSlot();
		if(title.equals("Armors")) {
			// "Equip <class> Class." icons start each class row; the row's next four slots hold its armor
			if(slot % 9 == 0 && slot < 36) {
				// Only slots 0, 9, 18 and 27 pass the test above. Slot 9, for example, equips the
				// items in slots 10, 11, 12 and 13.
				e.setCancelled(true);
				PlayerInventory inv = p.getInventory();
				// The clones put a separate stack on the player, so the menu icons stay in place.
				inv.setHelmet(e.getView().getTopInventory().getItem(slot + 1).clone());
				inv.setChestplate(e.getView().getTopInventory().getItem(slot + 2).clone());
				inv.setLeggings(e.getView().getTopInventory().getItem(slot + 3).clone());
				inv.setBoots(e.getView().getTopInventory().getItem(slot + 4).clone());
				p.updateInventory();
			}
		}else if(title.equals(p.getName() + "'s Inventories")) {
			e.setCancelled(true);
			KitStore store = new KitStore(p);
			// The column picks the kit, from 1 to 9. Slots 1, 19 and 37 all refer to kit 2.
			int kit = slot % 9 + 1;
			// Row 0 saves, row 2 (slots 18-26) restores and slots from 36 up clear. Rows 1 and 3
			// only cancel the click.
			if(slot < 9) {
				store.saveKit(p, kit);
				// The menu is reopened so its icons show the saved or cleared state.
				new KitMenu(p);
			}else if(slot >= 18 && slot < 27) {
				try {
					store.restoreKit(p, kit);
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				p.closeInventory();
			}else if(slot >= 36) {
				store.clearKit(p, kit);
				new KitMenu(p);
			}
		}else if(title.equals("Potions Stand") && slot == 0) {
			// Fills every empty slot of the inventory with this potion
			e.setCancelled(true);
			// A single potion that copies the durability of the clicked icon. Only slot 0 reaches
			// this branch.
			ItemStack potion = new ItemStack(Material.POTION, 1, e.getCurrentItem().getDurability());
			// firstEmpty() returns -1 once no slot is empty, which ends the loop. Each pass adds
			// one more potion.
			while(p.getInventory().firstEmpty() != -1) {
				p.getInventory().addItem(potion.clone());
			}
			p.updateInventory();
		}
	}
}
