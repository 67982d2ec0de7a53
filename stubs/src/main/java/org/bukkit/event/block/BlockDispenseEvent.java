// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class BlockDispenseEvent extends BlockEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private boolean cancelled;
    private final ItemStack item;

    /**
     * The velocity argument is dropped here, so Bukkit's getVelocity and setVelocity are absent.
     */
    public BlockDispenseEvent(Block block, ItemStack dispensed, Vector velocity) { super(block); this.item = dispensed; }

    public ItemStack getItem() { return item.clone(); }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
