// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class EntityDeathEvent extends EntityEvent {
    private static final HandlerList handlers = new HandlerList();
    private final List<ItemStack> drops;

    /**
     * Dropped experience is discarded, unlike Bukkit's getDroppedExp.
     */
    public EntityDeathEvent(LivingEntity what, List<ItemStack> drops, int droppedExp) { super(what); this.drops = drops; }

    public LivingEntity getEntity() { return (LivingEntity) entity; }
    public List<ItemStack> getDrops() { return drops; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
