/*
 * Forwards player interact events at HIGH priority to the BlockInteraction supplied at
 * construction, where the interaction handling lives.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.playerinteract;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

import us.selvarex.deadsilenceiv.advancedchests.listeners.BlockInteraction;

public class PlayerInteractHigh implements Listener {

    private BlockInteraction blockInteraction;

    public PlayerInteractHigh(BlockInteraction blockInteraction) {
        this.blockInteraction = blockInteraction;
    }

    /**
     * By HIGH, the LOWEST, LOW and NORMAL listeners have run; an interaction that one of them
     * cancelled is skipped.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onInteract(PlayerInteractEvent e) {
        blockInteraction.handleOnPlayerInteract(e);
    }
}
