/*
 * Records kill and death counts on each player death. The victim always gets a death added, and a
 * killer that is a player also gets a kill; both updates go through fresh PlayerStats objects.
 */
package us.selvarex.deadsilenceiv.cubecore.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

import us.selvarex.deadsilenceiv.cubecore.CubeCore;
import us.selvarex.deadsilenceiv.cubecore.data.PlayerStats;

public class DeathStatsListener implements Listener {

	private final CubeCore plugin;

	public DeathStatsListener(CubeCore plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e) {

		Player killed = e.getEntity();
		Player killer = e.getEntity().getKiller();

		if (killed != null) {
			PlayerStats killeddata = new PlayerStats(plugin, killed);

			// getKiller is null when no player caused the death, and the instanceof test is false
			// for null.
			if (killer instanceof Player) {
				PlayerStats killerdata = new PlayerStats(plugin, killer);
				killerdata.addKill();

				killeddata.addDeath();
			} else {
				killeddata.addDeath();
			}

		}
	}

}
