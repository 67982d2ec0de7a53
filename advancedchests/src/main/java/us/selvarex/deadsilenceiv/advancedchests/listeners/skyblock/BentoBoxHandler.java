/*
 * Listens for BentoBox island deletions at highest priority, skipping cancelled events, and wraps
 * the deleted island so the shared base handler removes the chests inside it.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners.skyblock;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;

import us.selvarex.deadsilenceiv.advancedchests.hooks.skyblock.compatibility.BentoIsland;

import world.bentobox.bentobox.api.events.island.IslandDeleteEvent;

public class BentoBoxHandler extends SkyBlockHandler{

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onDeleteIslandEvent(IslandDeleteEvent event){
        onDeleteIsland(new BentoIsland(event.getIsland()));
    }

}
