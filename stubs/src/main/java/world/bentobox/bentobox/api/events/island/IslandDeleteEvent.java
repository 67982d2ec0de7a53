// Stand-in for BentoBox (no registry serves it): the event, fired by the stand-in plugin or by a test.
package world.bentobox.bentobox.api.events.island;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import world.bentobox.bentobox.database.objects.Island;

public class IslandDeleteEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private boolean cancelled;
    private final Island island;

    public IslandDeleteEvent(Island island) { this.island = island; }

    public Island getIsland() { return island; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
