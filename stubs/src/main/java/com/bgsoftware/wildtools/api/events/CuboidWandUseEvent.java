// Stand-in for WildTools (no registry serves it): the event, fired by the stand-in plugin or by a test.
package com.bgsoftware.wildtools.api.events;

import java.util.List;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class CuboidWandUseEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private boolean cancelled;
    private final List<Location> blocks;

    public CuboidWandUseEvent(Player player, List<Location> blocks) { this.blocks = blocks; }

    public List<Location> getBlocks() { return blocks; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
