/*
 * Turns IridiumSkyblock island deletions and regenerations into the same chest cleanup, wrapping
 * each event's island for the base handler.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners.skyblock;

import com.iridium.iridiumskyblock.api.IslandDeleteEvent;
import com.iridium.iridiumskyblock.api.IslandRegenEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;

import us.selvarex.deadsilenceiv.advancedchests.hooks.skyblock.compatibility.IridiumIsland;

public class IridiumHandler extends SkyBlockHandler{

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onDeleteIslandEvent(IslandDeleteEvent event){
        onDeleteIsland(new IridiumIsland(event.getIsland()));
    }

    /**
     * Regeneration is handled exactly like deletion, so chests on a regenerated island are removed
     * too.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onRegenIslandEvent(IslandRegenEvent event){
        onDeleteIsland(new IridiumIsland(event.getIsland()));
    }

}
