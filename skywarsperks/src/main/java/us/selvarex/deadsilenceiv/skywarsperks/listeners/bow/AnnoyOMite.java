/*
 * Perk listener for bow hits: when a player's arrow damages another player, and the shooter has
 * the perk available and wins its chance roll, a silverfish spawns at the victim's location and
 * targets the victim. The availability check and the roll come from SkillListener for the
 * ANNOYOMITE skill type.
 */
package us.selvarex.deadsilenceiv.skywarsperks.listeners.bow;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Silverfish;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;
import us.selvarex.deadsilenceiv.skywarsperks.listeners.SkillListener;

public class AnnoyOMite extends SkillListener {
    public AnnoyOMite() {
        super(SkillType.ANNOYOMITE);
    }

    @EventHandler
    public void onArrowHit(EntityDamageByEntityEvent e) {
        // Only arrows that hit players count; hits on mobs and hits by other projectiles are
        // ignored.
        if (e.getDamager() instanceof Arrow && e.getEntity() instanceof Player) {
            Arrow arrow = (Arrow) e.getDamager();
            // Arrows from dispensers or mobs have a non-player shooter and are skipped.
            if (arrow.getShooter() instanceof Player) {
                Player p = (Player) arrow.getShooter();
                Player target = (Player) e.getEntity();
                // The availability check runs first, so the chance is only rolled for a shooter
                // who passes it.
                if (isAvailableForPlayer(p) && hasChance(p)) {
                    // A silverfish comes out at the player hit and goes after him
                    Silverfish silverfish = (Silverfish) target.getWorld().spawnEntity(target.getLocation(), EntityType.SILVERFISH);
                    silverfish.setTarget(target);
                }
            }
        }
    }

}
