/*
 * Hands each uncancelled block placement to the shared BlockInteraction at the default priority.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.blockplace;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

import us.selvarex.deadsilenceiv.advancedchests.listeners.BlockInteraction;

public class BlockPlaceNormal implements Listener {

    private BlockInteraction blockInteraction;

    public BlockPlaceNormal(BlockInteraction blockInteraction) {
        this.blockInteraction = blockInteraction;
    }

    /**
     * NORMAL sits in the middle of the order: LOWEST and LOW run before it, HIGH and HIGHEST
     * after, and cancelled events are skipped.
     */
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent e) {
        blockInteraction.handleBlockPlaceEvent(e);
    }
}
