/*
 * Grants the killer a Regeneration effect when a player dies, provided the killer has this skill
 * available. The effect's strength and length come from the killer's stored Juggernaut skill.
 */
package us.selvarex.deadsilenceiv.skywarsperks.listeners.player;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import us.selvarex.deadsilenceiv.skywarsperks.data.PlayerData;
import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;
import us.selvarex.deadsilenceiv.skywarsperks.listeners.SkillListener;

public class Juggernaut extends SkillListener {

    public Juggernaut() {
        super(SkillType.JUGGERNAUT);
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent e) {

        final Player player = e.getEntity();

        Player killer = player.getKiller();

        if(killer != null && isAvailableForPlayer(killer)) {

            PlayerData killerData = dataManager.getPlayerData(killer.getUniqueId());

            // Bukkit amplifiers start at 0 for level I, so the stored amplifier is reduced by one:
            // 3 becomes 2 (Regeneration III), and 0 or below becomes 0.
            int amplifier = killerData.getSkill(SkillType.JUGGERNAUT).getAmplifier() > 0
                    ? killerData.getSkill(SkillType.JUGGERNAUT).getAmplifier() - 1 : 0;

            int duration = killerData.getSkill(SkillType.JUGGERNAUT).getDuration();

            // The duration is multiplied by 20 ticks per second, so a duration of 5 lasts 100
            // ticks.
            killer.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, duration * 20, amplifier));
        }
    }
}
