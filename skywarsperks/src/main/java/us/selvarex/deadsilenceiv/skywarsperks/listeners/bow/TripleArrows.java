/*
 * On a bow shot that qualifies, cancels the original arrow and fires three new ones in a narrow
 * horizontal fan. Their speed follows how far the bow was drawn.
 */
package us.selvarex.deadsilenceiv.skywarsperks.listeners.bow;

import org.bukkit.Location;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityShootBowEvent;

import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;
import us.selvarex.deadsilenceiv.skywarsperks.listeners.SkillListener;

public class TripleArrows extends SkillListener{
    public TripleArrows() {
        super(SkillType.TRIPLEARROWS);
    }

    @EventHandler
    public void onShoot(EntityShootBowEvent e) {
        Entity entity = e.getEntity();
        if (entity.getType() == EntityType.PLAYER) {
            Player p = (Player) entity;
            if (e.getEntity().getType() == EntityType.PLAYER && isAvailableForPlayer(p) && hasChance(p)) {
                // Three arrows with yaw offsets of -1, 0 and +1 degrees replace the original shot
                Location loc = p.getLocation().add(0, 1.2, 0);
                for(int j = -1; j < 2; j++) {
                    // Only the yaw changes from one arrow to the next. The pitch comes from the
                    // player's location, so the whole fan keeps the player's vertical aim.
                    loc.setYaw(p.getLocation().getYaw() + j);
                    Arrow a = p.launchProjectile(Arrow.class);
                    // Velocity is the facing direction scaled by the draw force times 3.3. A full
                    // draw with force 1.0 gives a speed of 3.3, and a half draw gives 1.65.
                    a.setVelocity(loc.getDirection().multiply(e.getForce() * 3.3));
                }
                e.setCancelled(true);
            }
        }
    }

}
