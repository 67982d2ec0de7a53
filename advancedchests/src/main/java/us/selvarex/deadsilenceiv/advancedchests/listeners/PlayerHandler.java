/*
 * On join, shows the plugin's stored warnings to players with the admin permission. When reconnect
 * auto-sell is enabled, it also restarts automatic selling on every chest whose recorded session
 * owner is the joining player. Restarting sets the chest's status, registers a new AutomaticSell
 * task, and switches the chest's automatic-sells menu button to its on state.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.managers.ChestsManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.TaskManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.tasks.AutomaticSell;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.UniqueButton;

public class PlayerHandler implements Listener {

	private AdvancedChestsPlugin plugin;
	private Configuration configuration;
	private ChestsManager chestsManager;
	private TaskManager taskManager;

	public PlayerHandler() {
		this.plugin = AdvancedChestsPlugin.getInstance();
		this.configuration = plugin.getConfiguration();
		this.chestsManager = plugin.getChestsManager();
		this.taskManager = plugin.getTaskManager();
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if (p.hasPermission("advancedchests.admin")) {
			for (String warning : plugin.getWarnings())
				AdvancedChestsPlugin.sendMessage(p, warning);
		}
		if (configuration.getAutoSellsEnableOnReconnect()) {
			for (AdvancedChest<?, ?> c : chestsManager.getChests()) {
				UUID sessionOwner;
				// A chest qualifies only when it has a recorded session owner, its automatic
				// selling is currently off, and that owner is the joining player. A chest that is
				// already on is skipped, so it never gets a second task.
				if (((sessionOwner = c.getAutomaticSellsSessionOwner()) != null) && !c.isAutomaticSellsStatus() && sessionOwner.equals(p.getUniqueId())) {
					// The automatic-sells button must exist on page 0; without it the chest stays
					// off even when the owner matches.
					if (c.getPageById(0).getButtonByName("automatic-sells") != null) {
						c.setAutomaticSellsStatus(true);
						taskManager.register(new AutomaticSell(c));
						InteractiveInventory menu;
						// The menu is optional, but when it exists, its "status-changer" button
						// must be a UniqueButton for the cast to succeed.
						if ((menu = c.getSubInventoryByName("automatic-sells")) != null) {
							((UniqueButton) menu.getButtonByName("status-changer")).show("on-status");
						}
					}
				}
			}
		}
	}
}
