/*
 * Replaces ender-pearl teleports with plain ones for players who have the perk available and win
 * its chance roll.
 */
package us.selvarex.deadsilenceiv.skywarsperks.listeners.player;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerTeleportEvent;

import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;
import us.selvarex.deadsilenceiv.skywarsperks.listeners.SkillListener;

public class EnderProof extends SkillListener {

    public EnderProof() {
        super(SkillType.ENDERPROOF);
    }

    @EventHandler
    public void onTeleport(PlayerTeleportEvent e) {
        Player p = e.getPlayer();

        // Other teleport causes, such as commands, pass through untouched.
        if (e.getCause() == PlayerTeleportEvent.TeleportCause.ENDER_PEARL && isAvailableForPlayer(p) && hasChance(p)) {
            // The pearl's teleport is replaced by a plain one, which deals no damage
            e.setCancelled(true);
            // Teleporting without a cause uses PLUGIN as the cause, so this call does not re-enter
            // the branch above.
            p.teleport(e.getTo());
        }
    }
}
