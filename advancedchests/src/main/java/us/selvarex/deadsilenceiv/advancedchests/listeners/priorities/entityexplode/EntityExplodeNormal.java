/*
 * Hands each uncancelled entity explosion to the shared BlockInteraction at the default priority.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.entityexplode;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExplodeEvent;

import us.selvarex.deadsilenceiv.advancedchests.listeners.BlockInteraction;

public class EntityExplodeNormal implements Listener {

    private BlockInteraction blockInteraction;

    public EntityExplodeNormal(BlockInteraction blockInteraction) {
        this.blockInteraction = blockInteraction;
    }

    /**
     * NORMAL runs after LOWEST and LOW and before HIGH and HIGHEST; ignoreCancelled drops
     * explosions an earlier listener cancelled before they reach the handler.
     */
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onExplode(EntityExplodeEvent e) {
        blockInteraction.handleEntityExplosion(e);
    }
}
