/*
 * A cancellable Bukkit event carrying the advanced chest that is about to be removed. Listeners
 * can read the chest and set the cancelled flag, which starts out false.
 */
package us.selvarex.deadsilenceiv.advancedchests.events;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;

public class ChestRemoveEvent extends Event implements Cancellable {

    /**
     * One static handler list is shared by every instance. The static getHandlerList is what
     * Bukkit looks up when registering listeners for this event.
     */
    private static final HandlerList handlers = new HandlerList();
    private AdvancedChest chest;
    private boolean cancelled;

    public ChestRemoveEvent(AdvancedChest chest) {
        this.chest = chest;
    }

    @Override
    public @NotNull HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public AdvancedChest getChest() {
        return chest;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean b) {
        cancelled = b;
    }
}
