/*
 * Hands each uncancelled block placement to the shared BlockInteraction before any other priority
 * runs.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.blockplace;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

import us.selvarex.deadsilenceiv.advancedchests.listeners.BlockInteraction;

public class BlockPlaceLowest implements Listener {

    private BlockInteraction blockInteraction;

    public BlockPlaceLowest(BlockInteraction blockInteraction) {
        this.blockInteraction = blockInteraction;
    }

    /**
     * At LOWEST, listeners at every later priority can still cancel or alter the placement after
     * handleBlockPlaceEvent has acted on it.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent e) {
        blockInteraction.handleBlockPlaceEvent(e);
    }
}
