/*
 * When a player's bow shot passes the skill's availability and chance checks, the fired projectile
 * is set on fire. The shot itself still goes ahead unchanged.
 */
package us.selvarex.deadsilenceiv.skywarsperks.listeners.bow;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityShootBowEvent;

import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;
import us.selvarex.deadsilenceiv.skywarsperks.listeners.SkillListener;

public class BlazingArrows extends SkillListener{
    public BlazingArrows() {
        super(SkillType.BLAZINGARROWS);
    }

    @EventHandler
    public void onShoot(EntityShootBowEvent e) {
        Entity entity = e.getEntity();
        if (entity.getType() == EntityType.PLAYER) {
            Player p = (Player) entity;
            if (e.getEntity().getType() == EntityType.PLAYER && isAvailableForPlayer(p) && hasChance(p)) {
                // 1000 ticks is 50 seconds at the server's usual 20 ticks per second.
                e.getProjectile().setFireTicks(1000);
            }
        }
    }

}
