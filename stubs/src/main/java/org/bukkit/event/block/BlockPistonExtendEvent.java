// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.event.block;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class BlockPistonExtendEvent extends BlockEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private boolean cancelled;
    private final List<Block> blocks;

    public BlockPistonExtendEvent(Block block, List<Block> blocks, BlockFace direction) { super(block); this.blocks = blocks; }

    /**
     * Gives a fresh modifiable copy, whereas Bukkit gives an unmodifiable list; the direction
     * argument is ignored here.
     */
    public List<Block> getBlocks() { return new ArrayList<>(blocks); }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
