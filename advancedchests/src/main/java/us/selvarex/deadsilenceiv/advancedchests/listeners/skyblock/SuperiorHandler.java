/*
 * Listens for SuperiorSkyblock island disbands at highest priority, skipping cancelled events, and
 * wraps the island so the base handler removes the chests inside it.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners.skyblock;

import com.bgsoftware.superiorskyblock.api.events.IslandDisbandEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;

import us.selvarex.deadsilenceiv.advancedchests.hooks.skyblock.compatibility.SuperiorIsland;

public class SuperiorHandler extends SkyBlockHandler {

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onDeleteIslandEvent(IslandDisbandEvent event){
        onDeleteIsland(new SuperiorIsland(event.getIsland()));
    }

}
