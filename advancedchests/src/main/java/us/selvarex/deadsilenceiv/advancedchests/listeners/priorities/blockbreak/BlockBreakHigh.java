/*
 * Listener that passes each BlockBreakEvent not yet cancelled, at HIGH priority, to the
 * BlockInteraction instance given at construction.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.blockbreak;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

import us.selvarex.deadsilenceiv.advancedchests.listeners.BlockInteraction;

public class BlockBreakHigh implements Listener {

    private BlockInteraction blockInteraction;

    public BlockBreakHigh(BlockInteraction blockInteraction) {
        this.blockInteraction = blockInteraction;
    }

    /**
     * ignoreCancelled skips events that a listener of lower priority has already cancelled.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent e) {
        blockInteraction.handleBlockBreakEvent(e);
    }
}
