/*
 * On each player death, gives the killer one golden apple if the killer has the perk available and
 * wins its chance roll.
 */
package us.selvarex.deadsilenceiv.skywarsperks.listeners.player;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;
import us.selvarex.deadsilenceiv.skywarsperks.listeners.SkillListener;

public class LuckyCharm extends SkillListener {

    public LuckyCharm() {
        super(SkillType.LUCKYCHARM);
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent e) {
        Player killer = e.getEntity().getKiller();

        // getKiller is null for deaths not caused by a player, such as falls or mobs, and those
        // end here before any perk check.
        if (killer != null && isAvailableForPlayer(killer) && hasChance(killer)) {
            killer.getInventory().addItem(new ItemStack(Material.GOLDEN_APPLE));
        }
    }
}
