/*
 * On each bow shot, survival players holding a bow get a chance to fire without using up an arrow.
 * The shot event is cancelled, which in Bukkit stops the bow from consuming ammunition, and a
 * projectile of the same class is launched from the player in its place.
 */
package us.selvarex.deadsilenceiv.skywarsperks.listeners.bow;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityShootBowEvent;

import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;
import us.selvarex.deadsilenceiv.skywarsperks.listeners.SkillListener;

public class ArrowRecovery extends SkillListener {
    public ArrowRecovery() {
        super(SkillType.ARROWRECOVERY);
    }
    @EventHandler
    public void onShoot(EntityShootBowEvent e) {
        Entity entity = e.getEntity();
        if (entity.getType() == EntityType.PLAYER) {
            Player p = (Player) entity;
            if (e.getEntity().getType() == EntityType.PLAYER && isAvailableForPlayer(p) && hasChance(p)) {
                // Only a bow held in hand while in survival mode triggers the swap; shots in other
                // game modes go ahead normally.
                if(p.getGameMode() == GameMode.SURVIVAL && p.getItemInHand().getType() == Material.BOW){
                    // Cancelled shot is replaced by a freshly launched projectile of the same class
                    e.setCancelled(true);
                    // launchProjectile is given no velocity, so the replacement flies at its
                    // default speed rather than with the bow's draw force.
                    p.launchProjectile((Class<? extends Projectile>) e.getProjectile().getClass());
                }
            }
        }
    }

}
