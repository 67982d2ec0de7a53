/*
 * Answers PlaceholderAPI requests under the identifier "cubecore" by matching the requested key
 * case-insensitively and returning the player's kills, deaths, score, ender-pearl timer text or
 * squad name as a string. Each request builds a fresh PlayerStats for the player, and a key it
 * does not recognise gets null.
 */
package us.selvarex.deadsilenceiv.cubecore.hooks;

import me.clip.placeholderapi.external.EZPlaceholderHook;

import org.bukkit.entity.Player;

import us.selvarex.deadsilenceiv.cubecore.CubeCore;
import us.selvarex.deadsilenceiv.cubecore.data.PlayerStats;
import us.selvarex.deadsilenceiv.cubecore.squad.SquadManager;

public class CubeCorePlaceholderHook extends EZPlaceholderHook {

	CubeCore plugin;

	public CubeCorePlaceholderHook(CubeCore plugin) {

		super(plugin, "cubecore");
		this.plugin = plugin;

	}

	/**
	 * The key arrives without the identifier prefix, so %cubecore_kills% is matched here as
	 * "kills". A null player, a missing timer or a player with no squad entry all give an empty
	 * string rather than null.
	 */
	public String onPlaceholderRequest(Player p, String string) {

		if (p == null) {
			return "";
		}

		PlayerStats data = new PlayerStats(plugin, p);

		if (string.equalsIgnoreCase("kills")) {
			return String.valueOf(data.getKills());
		}

		if (string.equalsIgnoreCase("deaths")) {
			return String.valueOf(data.getDeaths());
		}

		if (string.equalsIgnoreCase("score")) {
			return String.valueOf(data.getScore());
		}

		if (string.equalsIgnoreCase("endertimer")) {
			if (data.getEnderTimer() != null)
				return data.getEnderTimer();
			else
				return "";
		}
		
		if(string.equalsIgnoreCase("squad_name")) {
			if(SquadManager.playerSquads.containsKey(p)) {
				return SquadManager.playerSquads.get(p);
			} else {
				return "";
			}
		}

		return null;
	}
}
