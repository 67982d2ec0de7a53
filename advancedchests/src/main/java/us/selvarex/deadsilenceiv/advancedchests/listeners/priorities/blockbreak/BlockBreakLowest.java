/*
 * Hands each uncancelled block break to the shared BlockInteraction at the earliest regular
 * priority.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.blockbreak;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

import us.selvarex.deadsilenceiv.advancedchests.listeners.BlockInteraction;

public class BlockBreakLowest implements Listener {

    private BlockInteraction blockInteraction;

    public BlockBreakLowest(BlockInteraction blockInteraction) {
        this.blockInteraction = blockInteraction;
    }

    /**
     * LOWEST runs before every other priority, so later listeners can still cancel the break after
     * the handler has acted on it.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent e) {
        blockInteraction.handleBlockBreakEvent(e);
    }
}
