// Stand-in for TransportPipes (no registry serves it): the event, fired by the stand-in plugin or by a test.
package de.robotricker.transportpipes.api;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;

public class DuctInsertEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private boolean cancelled;
    private final Inventory destination;

    public DuctInsertEvent(Inventory destination) { this.destination = destination; }

    public Inventory getDestination() { return destination; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
