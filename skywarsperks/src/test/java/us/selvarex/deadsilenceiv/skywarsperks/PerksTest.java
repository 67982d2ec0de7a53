/*
 * Checks each perk's effect end to end on a running server. Each test gives a player level 1 of
 * one perk at 100 percent chance through own, triggers the matching action (a bow shot, a block
 * placement, a pearl teleport or a kill) and asserts the result. The last test checks the two ways
 * a perk is held back: a chance of zero, and the world being on the disabled-world list.
 */
package us.selvarex.deadsilenceiv.skywarsperks;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Zombie;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;
import standin.StandInEntity.StandInProjectile;

/** Each perk at 100 % chance, owned at level 1. */
class PerksTest extends ServerTest {

    /**
     * Counts what appeared in the world named world, which is where every shot and kill in these
     * tests takes place.
     */
    List<Entity> spawned(EntityType type) { return server.getWorld("world").getEntities().stream().filter(e -> e.getType() == type).toList(); }

    /**
     * Ten arrows, so a test can tell whether the shot used one up.
     */
    void bow() {
        steve.setItemInHand(new ItemStack(Material.BOW));
        steve.getInventory().addItem(new ItemStack(Material.ARROW, 10));
    }

    @Test void tripleArrowsShootsThreeArrows() throws Exception {
        own("triplearrows", steve);
        bow();
        // shootBow returns null here, and three arrows exist afterwards.
        assertNull(steve.shootBow(1f));
        assertEquals(3, spawned(EntityType.ARROW).size());
    }

    @Test void arrowRecoveryKeepsTheArrow() throws Exception {
        own("arrowrecovery", steve);
        bow();
        steve.shootBow(1f);
        assertEquals(1, spawned(EntityType.ARROW).size());
        // All ten arrows are still in the inventory after the shot.
        assertTrue(steve.getInventory().containsAtLeast(new ItemStack(Material.ARROW), 10));
    }

    @Test void blazingArrowsSetsTheArrowOnFire() throws Exception {
        own("blazingarrows", steve);
        bow();
        // 1000 ticks of fire on the arrow that shootBow returns.
        assertEquals(1000, steve.shootBow(1f).getFireTicks());
    }

    @Test void annoyOMiteSendsASilverfishAfterThePlayerHit() throws Exception {
        own("annoyomite", steve);
        bow();
        ((StandInProjectile) steve.shootBow(1f)).hit(alex);
        assertSame(alex, ((org.bukkit.entity.Silverfish) spawned(EntityType.SILVERFISH).get(0)).getTarget());
    }

    @Test void bridgerKeepsTheBlockPlaced() throws Exception {
        own("bridger", steve);
        steve.setItemInHand(new ItemStack(Material.COBBLESTONE, 10));
        // Placing one cobblestone would leave nine; the perk keeps the count at ten.
        steve.placeBlock(new Location(server.getWorld("world"), 0, 65, 1));
        assertEquals(10, steve.getItemInHand().getAmount());
    }

    @Test void enderProofTakesNoPearlDamage() throws Exception {
        own("enderproof", steve);
        Location to = new Location(server.getWorld("world"), 5, 64, 5);
        steve.teleport(to, TeleportCause.ENDER_PEARL);
        assertEquals(to, steve.getLocation());
        // Full health of 20 shows the pearl dealt no damage, and the location shows the teleport
        // still happened.
        assertEquals(20, steve.getHealth());
    }

    @Test void juggernautRegeneratesTheKiller() throws Exception {
        own("juggernaut", steve);
        alex.die(steve);
        PotionEffect effect = steve.getPotionEffect(PotionEffectType.REGENERATION);
        // Potion durations are in ticks, so 60 is three seconds.
        assertEquals(60, effect.getDuration());
        assertEquals(0, effect.getAmplifier());
    }

    @Test void luckyCharmGivesTheKillerAGoldenApple() throws Exception {
        own("luckycharm", steve);
        alex.die(steve);
        assertTrue(steve.getInventory().contains(Material.GOLDEN_APPLE));
    }

    @Test void notorietySharpensTheKillersSword() throws Exception {
        own("notoriety", steve);
        steve.setItemInHand(new ItemStack(Material.IRON_SWORD));
        alex.die(steve);
        // Two kills give sharpness level 2, so each kill raises the enchantment by one.
        alex.die(steve);
        assertEquals(2, steve.getItemInHand().getEnchantmentLevel(Enchantment.DAMAGE_ALL));
        assertTrue(steve.lastMessage().contains("Sharpness Upgraded!"));
    }

    @Test void revengeSendsAZombieAfterTheKiller() throws Exception {
        // Revenge goes to Alex, the player who dies, because this perk acts on the victim's behalf
        // against the killer.
        own("revenge", alex);
        alex.die(steve);
        Zombie zombie = (Zombie) spawned(EntityType.ZOMBIE).get(0);
        assertSame(steve, zombie.getTarget());
        assertEquals(25, zombie.getHealth());
        assertEquals(Material.SKULL_ITEM, zombie.getEquipment().getHelmet().getType());
    }

    @Test void perksFireByTheirChanceAndNotInADisabledWorld() throws Exception {
        own("luckycharm", steve);
        // Level 1's chance drops to 0 and the reload applies it, so the owned perk never fires.
        edit("skills.yml", "luckycharm.levels.1.chance", 0);
        server.console("swp reload");
        alex.die(steve);
        assertFalse(steve.getInventory().contains(Material.GOLDEN_APPLE));
        // own sets the chance back to 100 and reloads, so the second missing apple is due only to
        // the world being on the disabled list.
        own("luckycharm", steve);
        // Steve is op, so the whitelist command succeeds.
        steve.command("swp whitelist add world");
        alex.die(steve);
        assertFalse(steve.getInventory().contains(Material.GOLDEN_APPLE));
    }
}
