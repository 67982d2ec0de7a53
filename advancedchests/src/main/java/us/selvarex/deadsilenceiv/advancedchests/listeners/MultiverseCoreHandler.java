/*
 * When Multiverse-Core deletes a world, every advanced chest the manager lists for that world and
 * whose location lies in that world is removed. The listener runs at HIGH priority and skips
 * events that are already cancelled.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners;

import com.onarandombox.MultiverseCore.event.MVWorldDeleteEvent;

import org.bukkit.World;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.managers.ChestsManager;

public class MultiverseCoreHandler implements Listener {

	private ChestsManager chestsManager;

	public MultiverseCoreHandler() {
		AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
		this.chestsManager = plugin.getChestsManager();
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void onDeleteWorld(MVWorldDeleteEvent e) {
		World deletedWorld = e.getWorld().getCBWorld();
		for (AdvancedChest<?, ?> c : chestsManager.getAdvancedChests(deletedWorld)) {
			// Each chest's own location is checked against the deleted world as well, so only
			// chests actually in that world are removed.
			if (deletedWorld.equals(c.getLocation().getWorld()))
				c.remove(null, null, false);
		}
	}

}
