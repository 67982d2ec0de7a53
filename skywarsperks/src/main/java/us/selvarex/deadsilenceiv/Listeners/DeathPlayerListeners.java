/*
 * Applies kill and death perks when a player dies. If there is a killer standing outside the
 * worlds listed in worlddata, Juggernaut, LuckyCharm and Notoriety are checked in that order, each
 * gated by its own leveldata switch and the killer's per-player config, and each building a fresh
 * PlayerData. The victim's Revenge perk is then checked separately, with no world check.
 * Chance-based perks roll through SkywarsPerks.percentChance with the player's stored value for
 * that perk.
 */
package us.selvarex.deadsilenceiv.Listeners;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import us.selvarex.deadsilenceiv.Data.PlayerData;
import us.selvarex.deadsilenceiv.SkywarsPerks;

public class DeathPlayerListeners implements Listener {
    SkywarsPerks plugin;
    PlayerData data;

    public DeathPlayerListeners(SkywarsPerks main){ this.plugin = main; }

    @EventHandler
    public void onplayerdeath(PlayerDeathEvent e) {
        Player killed = e.getEntity();
        Player killer = killed.getKiller();

        // getKiller returns null when no player made the kill; instanceof is false on null, so
        // that case skips every killer perk.
        if(killer instanceof Player && !plugin.worlddata.getworlds().contains(killer.getWorld().getName())){


            if(plugin.leveldata.getBoolean("Juggernaut.enabled")){
                data=new PlayerData(killer,plugin);
                if(data.getconf(killer).getBoolean("abilities.Juggernaut.enabled")){

                    // The configured amplifier for the killer's level is lowered by one because
                    // PotionEffect amplifiers are zero-based, and the duration is multiplied by 20
                    // to get ticks, so amplifier 2 and duration 5 give Regeneration II for 100
                    // ticks.
                    int amplifier=plugin.leveldata.getInt("Juggernaut.levels."+data.getlevel(killer,"Juggernaut")+".amplifier")-1;
                    int duration=plugin.leveldata.getInt("Juggernaut.levels."+data.getlevel(killer,"Juggernaut")+".duration")*20;

                    killer.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION,duration,amplifier));
                }
            }

            if(plugin.leveldata.getBoolean("LuckyCharm.enabled")){
                data=new PlayerData(killer,plugin);
                if(data.getconf(killer).getBoolean("abilities.LuckyCharm.enabled")){
                    Boolean decider=SkywarsPerks.percentChance(data.getdata(killer).get("LuckyCharm"));

                    if (decider){

                        // A successful roll adds one golden apple; if the inventory is full,
                        // addItem does not place it.
                        killer.getInventory().addItem(new ItemStack(Material.GOLDEN_APPLE));
                    }
                }
            }

            if(plugin.leveldata.getBoolean("Notoriety.enabled")){
                data=new PlayerData(killer,plugin);
                if(data.getconf(killer).getBoolean("abilities.Notoriety.enabled")) {
                    Boolean decider = SkywarsPerks.percentChance(data.getdata(killer).get("Notoriety"));
                    if(decider){
                    ItemStack item=killer.getInventory().getItemInHand();
                        // Only the five vanilla sword types held in the hand qualify; any other
                        // item gets nothing even after a successful roll.
                        if (item.getType()== Material.DIAMOND_SWORD || item.getType()== Material.WOOD_SWORD || item.getType()==Material.STONE_SWORD || item.getType()==Material.GOLD_SWORD || item.getType()==Material.IRON_SWORD){
                            if (!item.getEnchantments().isEmpty()) {

                                if(item.getEnchantments().containsKey(Enchantment.DAMAGE_ALL)){

                                    // Sharpness stops at 5, the highest level addEnchantment
                                    // accepts. A level 3 sword becomes level 4, while a level 5
                                    // sword is left alone with no particles, sound or message.
                                    if(item.getEnchantmentLevel(Enchantment.DAMAGE_ALL)< 5) {
                                        int prepared_lvl = item.getEnchantmentLevel(Enchantment.DAMAGE_ALL) + 1;
                                        item.removeEnchantment(Enchantment.DAMAGE_ALL);
                                        item.addEnchantment(Enchantment.DAMAGE_ALL, prepared_lvl);
                                        // The changed stack is put back in the hand before the
                                        // villager particles, level-up sound and chat message
                                        // confirm the upgrade.
                                        killer.setItemInHand(item);
                                        killer.getWorld().playEffect(killer.getLocation(), Effect.HAPPY_VILLAGER, 1);
                                        killer.playSound(killer.getLocation(), Sound.LEVEL_UP, 100, 1);
                                        killer.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aSharpness Upgrade!"));
                                    }
                                }else{
                                    // A sword that has other enchantments but no Sharpness starts
                                    // at Sharpness 1, with the same feedback.
                                    item.addEnchantment(Enchantment.DAMAGE_ALL,1);
                                    killer.setItemInHand(item);
                                    killer.getWorld().playEffect(killer.getLocation(), Effect.HAPPY_VILLAGER, 1);
                                    killer.playSound(killer.getLocation(), Sound.LEVEL_UP, 100, 1);
                                    killer.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aSharpness Upgrade!"));
                                }
                            }else{

                            // An unenchanted sword also starts at Sharpness 1.
                            item.addEnchantment(Enchantment.DAMAGE_ALL,1);
                            killer.setItemInHand(item);
                                killer.getWorld().playEffect(killer.getLocation(), Effect.HAPPY_VILLAGER, 1);
                                killer.playSound(killer.getLocation(), Sound.LEVEL_UP,100,1);
                                killer.sendMessage(ChatColor.translateAlternateColorCodes('&',"&aSharpness Upgrade!"));
                            }
                        }
                    }
                }
            }
        }
        if(killed instanceof Player) {
            // Revenge reads the victim's config and data, not the killer's, and runs whether or
            // not there was a killer and whatever world the death happened in.
            if (plugin.leveldata.getBoolean("Revenge.enabled")){
                 data=new PlayerData(killed,plugin);
                 if(data.getconf(killed).getBoolean("abilities.Revenge.enabled")){
                    Boolean decider=SkywarsPerks.percentChance(data.getdata(killed).get("Revenge"));
                    if (decider){
                        Location loc=killed.getLocation();
                        // On a successful roll, one zombie spawns where the victim died.
                        killed.getWorld().spawnEntity(loc, EntityType.ZOMBIE) ;
                    }
                 }
            }
        }
    }
}
