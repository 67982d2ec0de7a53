/*
 * Keeps each player's Profile in the profile manager, loading it on join and unregistering it on
 * quit at HIGH priority. A chat message sent while the profile holds a search intention, a chest
 * location, is taken as a search query instead of being broadcast. The search runs on the main
 * server thread through ChestBrowser, and the intention is then cleared.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.Profile;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.managers.ChestsManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.ProfileManager;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.search.ChestBrowser;

public class ProfileHandler implements Listener {
	
	private final AdvancedChestsPlugin plugin;
	private final ProfileManager profileManager;
	private final ChestsManager chestsManager;
	private final ChestBrowser chestBrowser;
	
	public ProfileHandler() {
		this.plugin = AdvancedChestsPlugin.getInstance();
		this.profileManager = plugin.getProfileManager();
		this.chestsManager = plugin.getChestsManager();
		this.chestBrowser = plugin.getChestBrowser();
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		profileManager.load(p);
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onLeave(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		this.profileManager.unRegister(p);
	}
	
	@EventHandler
	public void onType(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		Profile profile = this.profileManager.get(p);
		Location intention = profile.getSearchIntention();
		String message = e.getMessage();
		if (intention != null) {
			// Cancelling the event keeps the query out of public chat.
			e.setCancelled(true);
			// AsyncPlayerChatEvent can fire off the main thread, so the chest lookup and search
			// are scheduled with runTask to run on it. The message and intention are captured
			// beforehand.
			Bukkit.getScheduler().runTask(plugin, () -> {
				AdvancedChest<?, ?> chest;
				// The chest is looked up again when the task runs, so a chest removed in between
				// gives the player an error message instead of a search.
				if ((chest = chestsManager.getAdvancedChest(intention)) != null) {
					chestBrowser.search(p, chest, message);
				} else {
					AdvancedChestsPlugin.sendMessage(p, "&cThis chest was removed!");
				}
				// The intention is cleared in both branches. Until the task runs, later messages
				// still see the intention and are also cancelled and searched.
				profile.setSearchIntention(null);
			});
		}
	}
	
}
