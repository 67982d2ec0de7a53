// Stand-in for Multiverse-Core (no registry serves it): the event, fired by the stand-in plugin or by a test.
package com.onarandombox.MultiverseCore.event;

import com.onarandombox.MultiverseCore.api.MultiverseWorld;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MVWorldDeleteEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private boolean cancelled;
    private final MultiverseWorld world;

    public MVWorldDeleteEvent(MultiverseWorld world) { this.world = world; }

    public MultiverseWorld getWorld() { return world; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
