/*
 * Forwards player interact events at HIGHEST priority to the shared BlockInteraction, so its
 * handling runs after listeners of all lower priorities have acted.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.playerinteract;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

import us.selvarex.deadsilenceiv.advancedchests.listeners.BlockInteraction;

public class PlayerInteractHighest implements Listener {

    private BlockInteraction blockInteraction;

    public PlayerInteractHighest(BlockInteraction blockInteraction) {
        this.blockInteraction = blockInteraction;
    }

    /**
     * Only MONITOR comes later; interactions cancelled before this point are not passed to the
     * handler.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInteract(PlayerInteractEvent e) {
        blockInteraction.handleOnPlayerInteract(e);
    }
}
