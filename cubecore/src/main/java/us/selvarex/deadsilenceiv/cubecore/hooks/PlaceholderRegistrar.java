/*
 * Registers four placeholders (cubecore_kills, cubecore_deaths, cubecore_score and
 * cubecore_endertimer) with the be.maximvdw PlaceholderAPI as a side effect of construction, so
 * building the object is the whole setup. Each replacer runs when its placeholder is replaced: it
 * takes the event's player, builds a fresh PlayerStats from the plugin and returns the value as a
 * string. The keys match those served by CubeCorePlaceholderHook, except that squad_name is not
 * registered here.
 */
package us.selvarex.deadsilenceiv.cubecore.hooks;

import be.maximvdw.placeholderapi.PlaceholderAPI;
import be.maximvdw.placeholderapi.PlaceholderReplaceEvent;
import be.maximvdw.placeholderapi.PlaceholderReplacer;

import org.bukkit.entity.Player;

import us.selvarex.deadsilenceiv.cubecore.CubeCore;
import us.selvarex.deadsilenceiv.cubecore.data.PlayerStats;

public class PlaceholderRegistrar {
	
	CubeCore plugin;
	
	public PlaceholderRegistrar(CubeCore plugin) {
		this.plugin = plugin;
	
		PlaceholderAPI.registerPlaceholder(this.plugin, "cubecore_kills", new PlaceholderReplacer() {
            @Override
            public String onPlaceholderReplace(PlaceholderReplaceEvent e) {
                Player p = e.getPlayer();
                // PlaceholderRegistrar.this.plugin reaches the outer instance from inside the
                // anonymous replacer, and the stats are read anew on every replacement rather than
                // cached.
                PlayerStats data = new PlayerStats(PlaceholderRegistrar.this.plugin, p);
                return String.valueOf(data.getKills());
            }
        });
		
		PlaceholderAPI.registerPlaceholder(this.plugin, "cubecore_deaths", new PlaceholderReplacer() {
            @Override
            public String onPlaceholderReplace(PlaceholderReplaceEvent e) {
                Player p = e.getPlayer();
                PlayerStats data = new PlayerStats(PlaceholderRegistrar.this.plugin, p);
                return String.valueOf(data.getDeaths());
            }
        });
		
		PlaceholderAPI.registerPlaceholder(this.plugin, "cubecore_score", new PlaceholderReplacer() {
            @Override
            public String onPlaceholderReplace(PlaceholderReplaceEvent e) {
                Player p = e.getPlayer();
                PlayerStats data = new PlayerStats(PlaceholderRegistrar.this.plugin, p);
                return String.valueOf(data.getScore());
            }
        });
		PlaceholderAPI.registerPlaceholder(this.plugin, "cubecore_endertimer", new PlaceholderReplacer() {
            @Override
            public String onPlaceholderReplace(PlaceholderReplaceEvent e) {
                Player p = e.getPlayer();
                PlayerStats data = new PlayerStats(PlaceholderRegistrar.this.plugin, p);
                // The null check is needed because String.valueOf on a null String reference
                // returns the text "null", which would then be shown to the player.
                if (data.getEnderTimer() != null) {
                
                	return String.valueOf(data.getEnderTimer());
                } else {
                	return String.valueOf("");
                }
            }
        });
	}
}
