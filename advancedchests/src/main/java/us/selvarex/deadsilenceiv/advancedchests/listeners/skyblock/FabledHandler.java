/*
 * Listens for the skyblock plugin's island deletion event at highest priority, skipping cancelled
 * events, and wraps the island so the base handler removes the chests inside it.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners.skyblock;

import com.songoda.skyblock.api.event.island.IslandDeleteEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;

import us.selvarex.deadsilenceiv.advancedchests.hooks.skyblock.compatibility.FabledIsland;

public class FabledHandler extends SkyBlockHandler{

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onDeleteIslandEvent(IslandDeleteEvent event){
        onDeleteIsland(new FabledIsland(event.getIsland()));
    }

}
