// Stand-in for AreaShop (no registry serves it): the event, fired by the stand-in plugin or by a test.
package me.wiefferink.areashop.events.ask;

import me.wiefferink.areashop.regions.GeneralRegion;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class UnrentingRegionEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private boolean cancelled;
    private final GeneralRegion region;

    public UnrentingRegionEvent(GeneralRegion region) { this.region = region; }

    public GeneralRegion getRegion() { return region; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
