/*
 * On a kill, this may raise the Sharpness level on the sword the killer is holding. The kill
 * handler checks that the killer exists, has the skill available and passes the chance roll, then
 * hands the held item to upgradeSharpness. Each successful upgrade plays a particle effect and a
 * sound and sends a chat message.
 */
package us.selvarex.deadsilenceiv.skywarsperks.listeners.player;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;
import us.selvarex.deadsilenceiv.skywarsperks.listeners.SkillListener;

public class Notoriety extends SkillListener {

    public Notoriety() {
        super(SkillType.NOTORIETY);
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        final Player player = e.getEntity();

        Player killer = player.getKiller();

        // The skill availability and the chance roll are both checked against the killer, not the
        // victim.
        if(killer != null && isAvailableForPlayer(killer) && hasChance(killer)) {
            ItemStack item = killer.getInventory().getItemInHand();
            upgradeSharpness(item, killer);
        }
    }

    /**
     * There are three branches. A sword with Sharpness below 5 goes up one level, a sword with
     * other enchantments but no Sharpness gets level 1, and a sword with no enchantments gets
     * level 1. A non-sword, or a sword already at Sharpness 5, is left unchanged and no message is
     * sent.
     */
    private void upgradeSharpness(ItemStack item, Player p) {
        // The check matches on the material name, so any material whose name contains "SWORD"
        // qualifies.
        if (item.getType().toString().contains("SWORD")) {
            if (!item.getEnchantments().isEmpty()) {
                if (item.getEnchantments().containsKey(Enchantment.DAMAGE_ALL)) {
                    // The cap of 5 keeps the level within what addEnchantment accepts for
                    // Sharpness, since Bukkit rejects levels above the enchantment's maximum.
                    if (item.getEnchantmentLevel(Enchantment.DAMAGE_ALL) < 5) {
                        int prepared_lvl = item.getEnchantmentLevel(Enchantment.DAMAGE_ALL) + 1;
                        // The current level is read before the enchantment is removed, then
                        // re-added one higher, so level 3 becomes 4.
                        item.removeEnchantment(Enchantment.DAMAGE_ALL);
                        item.addEnchantment(Enchantment.DAMAGE_ALL, prepared_lvl);
                        // The modified stack is written back into the killer's hand.
                        p.setItemInHand(item);
                        p.getWorld().playEffect(p.getLocation(), Effect.HAPPY_VILLAGER, 1);
                        p.playSound(p.getLocation(), Sound.LEVEL_UP, 100F, 1F);
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aSharpness Upgraded!"));

                    }
                } else {
                    // The sword has other enchantments but no Sharpness, so it starts at level 1.
                    item.addEnchantment(Enchantment.DAMAGE_ALL, 1);
                    p.setItemInHand(item);
                    p.getWorld().playEffect(p.getLocation(), Effect.HAPPY_VILLAGER, 1);
                    p.playSound(p.getLocation(), Sound.LEVEL_UP, 100F, 1F);
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aSharpness Upgraded!"));


                }
            } else {
                // The sword has no enchantments at all, so it receives Sharpness 1.
                item.addEnchantment(Enchantment.DAMAGE_ALL, 1);
                p.setItemInHand(item);
                p.getWorld().playEffect(p.getLocation(), Effect.HAPPY_VILLAGER, 1);
                p.playSound(p.getLocation(), Sound.LEVEL_UP, 100F, 1F);
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aSharpness Upgraded!"));
            }
        }
    }
}
