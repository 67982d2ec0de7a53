// Stand-in for Slimefun (no registry serves it): the event, fired by the stand-in plugin or by a test.
package io.github.thebusybiscuit.slimefun4.api.events;

import java.util.List;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ExplosiveToolBreakBlocksEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private boolean cancelled;
    private final List<Block> blocks;

    /**
     * The player and block are dropped here; Slimefun's event keeps them for getPlayer and
     * getPrimaryBlock.
     */
    public ExplosiveToolBreakBlocksEvent(Player player, Block block, List<Block> blocks) { this.blocks = blocks; }

    public List<Block> getAdditionalBlocks() { return blocks; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
