/*
 * Hands each uncancelled block placement to the shared BlockInteraction at the last priority meant
 * for changing the event.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.blockplace;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

import us.selvarex.deadsilenceiv.advancedchests.listeners.BlockInteraction;

public class BlockPlaceHighest implements Listener {

    private BlockInteraction blockInteraction;

    public BlockPlaceHighest(BlockInteraction blockInteraction) {
        this.blockInteraction = blockInteraction;
    }

    /**
     * HIGHEST runs after every lower priority, so the handler sees the outcome of all other
     * regular listeners and skips any placement they cancelled.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent e) {
        blockInteraction.handleBlockPlaceEvent(e);
    }
}
