/*
 * Routes player input on the plugin's custom inventories and guards a few vanilla interactions.
 * Clicks and drags go to the InteractiveInventory that the inventory manager maps to the player's
 * top inventory. Clicks reach handleOnInventoryClickEvent through a wrapper listener registered at
 * a configured priority, while drags arrive directly. Closing a chest GUI plays the container's
 * close animation and sound unless the player is only changing page. Quitting unregisters the
 * player's chest shop, and items dropped during a page change are removed.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners;

import org.bukkit.Location;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.containers.Container;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ChestInventory;
import us.selvarex.deadsilenceiv.advancedchests.chest.title.ChestTitle;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.inventoryclick.InventoryClickHigh;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.inventoryclick.InventoryClickHighest;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.inventoryclick.InventoryClickLow;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.inventoryclick.InventoryClickLowest;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.inventoryclick.InventoryClickNormal;
import us.selvarex.deadsilenceiv.advancedchests.managers.InventoryManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.ChestsProvider;
import us.selvarex.deadsilenceiv.advancedchests.shop.IShop;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import com.cryptomorin.xseries.XMaterial;

public class InventoryInteraction implements Listener {

	private AdvancedChestsPlugin plugin;
	private Configuration configuration;
	private InventoryManager inventoryManager;

	public InventoryInteraction() {
		this.plugin = AdvancedChestsPlugin.getInstance();
		this.configuration = plugin.getConfiguration();
		this.inventoryManager = plugin.getInventoryManager();
		// Registration runs inside the constructor, so each instance created adds one click
		// wrapper that calls back into this object.
		this.registerClickListeners();
	}

	private void registerClickListeners() {
		PluginManager pm = plugin.getServer().getPluginManager();

		// Only the five priorities tested below register a wrapper. Any other value, such as
		// MONITOR, registers none, and handleOnInventoryClickEvent then gets no calls from this
		// class.
		EventPriority inventoryClickPriority = configuration.fetchPriorityFromOption("inventory_click");

		if (inventoryClickPriority == EventPriority.LOWEST)
			pm.registerEvents(new InventoryClickLowest(this), this.plugin);

		if (inventoryClickPriority == EventPriority.LOW)
			pm.registerEvents(new InventoryClickLow(this), this.plugin);

		if (inventoryClickPriority == EventPriority.NORMAL)
			pm.registerEvents(new InventoryClickNormal(this), this.plugin);

		if (inventoryClickPriority == EventPriority.HIGH)
			pm.registerEvents(new InventoryClickHigh(this), this.plugin);

		if (inventoryClickPriority == EventPriority.HIGHEST)
			pm.registerEvents(new InventoryClickHighest(this), this.plugin);
	}

	/**
	 * This method carries no EventHandler annotation; it runs only when the priority wrapper calls
	 * it. Routing is by the top inventory, so a click in the player's own inventory still reaches
	 * the GUI that is open.
	 */
	public void handleOnInventoryClickEvent(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		Inventory topInventory = p.getOpenInventory().getTopInventory();
		InteractiveInventory ai;
		if ((ai = inventoryManager.getInteractiveByBukkit(topInventory)) != null) {
			ai.handleInventoryInteraction(e);
		} else {
			Inventory inventory = e.getInventory();
			// When no plugin GUI is open, taking the result slot of an anvil is cancelled if
			// either input slot holds an item that ChestsProvider recognises as an advanced chest
			// type. For example, renaming a chest item with a plain item in the second slot is
			// blocked.
			if (inventory.getType() == InventoryType.ANVIL && e.getSlotType() == InventoryType.SlotType.RESULT) {
				ItemStack itemA = inventory.getItem(0);
				ItemStack itemB = inventory.getItem(1);

				if ((ChestsProvider.getAdvancedChestTypeByItem(itemA) != null) ||
						(ChestsProvider.getAdvancedChestTypeByItem(itemB) != null)) {
					e.setCancelled(true);
				}
			}
		}
	}

	/**
	 * Drags follow the same top-inventory routing as clicks but without the anvil check. Drags in
	 * inventories the manager does not know are left alone.
	 */
	@EventHandler
	public void handleOnInventoryDragging(InventoryDragEvent e) {
		Player p = (Player) e.getWhoClicked();
		Inventory topInventory = p.getOpenInventory().getTopInventory();
		InteractiveInventory ai;
		if ((ai = inventoryManager.getInteractiveByBukkit(topInventory)) != null) {
			ai.handleInventoryDragging(e);
		}
	}

	@EventHandler
	public void onClose(InventoryCloseEvent e) {
		Player p = (Player) e.getPlayer();
		InteractiveInventory ai;
		// Here the lookup uses the closed inventory itself, and only a ChestInventory triggers
		// close effects.
		if ((ai = inventoryManager.getInteractiveByBukkit(e.getInventory())) instanceof ChestInventory) {
			ChestInventory ci = (ChestInventory) ai;
			AdvancedChest<?, ?> chest;
			Location l;
			chest = ci.getChest();
			l = chest.getLocation();
			// When the close is part of a page switch, the title refresh, animation and sound are
			// all skipped, so moving between pages does not look like closing the chest.
			if (!chest.isPlayerChangingPage(p)) {
				ChestTitle title;
				// The title is updated only when it uses refreshable placeholders.
				if ((title = chest.getChestTitle()) != null && title.isUsingRefreshablePlaceholders())
					title.update();
				Container c = chest.getContainer();
				// The container gets the block state at the chest's stored location to drive its
				// close animation.
				BlockState b = l.getBlock().getState();
				c.playCloseAnimation(b, p);
				c.playCloseSound(p, configuration.getSoundsVolume(), configuration.getSoundsPitch());
			}
		}
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		IShop chestsShop;
		if ((chestsShop = inventoryManager.getChestsShopByPlayer(p)) != null) {
			// While the shop reports that it is changing index, it stays registered even though
			// the player quit.
			if (!chestsShop.isChangingIndex()) {
				inventoryManager.unRegister(chestsShop);
			}
		}
	}

	@EventHandler
	public void onDropItemFromInventory(PlayerDropItemEvent e) {
		Player p = e.getPlayer();
		Inventory inv;

		inv = p.getOpenInventory().getTopInventory();
		final AdvancedChest<?, ?> chest;
		// XMaterial reports the server's minor version; below 17 the handler returns before any
		// lookup.
		if (!XMaterial.supports(17))
			return;
		if ((chest = inventoryManager.getAdvancedChest(inv)) != null) {
			if (chest.isPlayerChangingPage(p)) {
				// The dropped item entity is removed but the event is not cancelled, so the stack
				// leaves the player and vanishes from the world.
				e.getItemDrop().remove();
			}
		}
	}

}
