// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class BlockBreakEvent extends BlockEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Player player;
    private boolean dropItems = true;
    private boolean cancel;

    public BlockBreakEvent(Block theBlock, Player player) { super(theBlock); this.player = player; }

    public Player getPlayer() { return player; }
    /**
     * Always true here, because this stub has no setDropItems as Bukkit does.
     */
    public boolean isDropItems() { return dropItems; }
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
