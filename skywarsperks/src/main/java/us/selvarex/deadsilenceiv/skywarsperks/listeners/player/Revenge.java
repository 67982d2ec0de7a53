/*
 * When a player with this skill is killed by another player, a zombie spawns where the victim died
 * and targets the killer. The zombie wears the victim's head, has 25 health and holds a stone
 * sword.
 */
package us.selvarex.deadsilenceiv.skywarsperks.listeners.player;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;
import us.selvarex.deadsilenceiv.skywarsperks.listeners.SkillListener;
import us.selvarex.deadsilenceiv.skywarsperks.util.InteractiveInventory;

public class Revenge extends SkillListener {

    public Revenge() {
        super(SkillType.REVENGE);
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent e) {

        final Player player = e.getEntity();
        Player killer = player.getKiller();

        // Availability and the chance roll are checked against the victim, while a killer is still
        // required so the zombie has a target.
        if(killer != null && isAvailableForPlayer(player) && hasChance(player)) {

            Location loc = player.getLocation();
            ItemStack head = InteractiveInventory.getSkull(player.getName());

            // Spawning as EntityType.ZOMBIE makes the cast to Zombie valid.
            Zombie entity = (Zombie) killer.getWorld().spawnEntity(loc, EntityType.ZOMBIE);

            entity.setTarget(killer);
            entity.getEquipment().setHelmet(head);
            // The maximum health is raised before health is set, because setHealth rejects values
            // above the current maximum.
            entity.setMaxHealth(25.00);
            entity.setHealth(25.00);
            entity.getEquipment().setItemInHand(InteractiveInventory.getItem(Material.STONE_SWORD, 1));
        }
    }
}
