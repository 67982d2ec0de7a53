/*
 * Hands each uncancelled block break to the shared BlockInteraction at the default middle
 * priority.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.blockbreak;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

import us.selvarex.deadsilenceiv.advancedchests.listeners.BlockInteraction;

public class BlockBreakNormal implements Listener {

    private BlockInteraction blockInteraction;

    public BlockBreakNormal(BlockInteraction blockInteraction) {
        this.blockInteraction = blockInteraction;
    }

    /**
     * NORMAL runs after LOWEST and LOW and before HIGH and HIGHEST; ignoreCancelled keeps breaks
     * cancelled earlier from reaching the handler.
     */
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent e) {
        blockInteraction.handleBlockBreakEvent(e);
    }
}
