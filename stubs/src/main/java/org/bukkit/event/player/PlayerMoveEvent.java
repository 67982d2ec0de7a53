// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class PlayerMoveEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private boolean cancel;
    private Location to;

    /**
     * The from location is dropped in this stub, unlike Bukkit, which stores it for getFrom.
     */
    public PlayerMoveEvent(Player player, Location from, Location to) { super(player); this.to = to; }

    public Location getTo() { return to; }
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
