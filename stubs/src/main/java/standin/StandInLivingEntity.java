// Stand-in server (not the real Minecraft server): a living entity with health, potion effects, equipment and a target.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Silverfish;
import org.bukkit.entity.Endermite;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class StandInLivingEntity extends StandInEntity implements LivingEntity {
    private double health = 20, maxHealth = 20;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final Equipment equipment = new Equipment();
    protected Player killer;

    public StandInLivingEntity(EntityType type, Location location) { super(type, location); }
    public StandInLivingEntity(EntityType type, Location location, java.util.UUID uuid) { super(type, location, uuid); }

    /**
     * Health just drops by the full amount, with no damage event, armour or resistance, and
     * nothing happens at 0; the server runs its damage handling and fires its events.
     */
    public void damage(double amount) { setHealth(Math.max(0, health - amount)); }
    public void damage(double amount, Entity source) { damage(amount); }
    public double getHealth() { return health; }

    public void setHealth(double health) {
        if (health < 0 || health > maxHealth) throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + " (" + health + ")");
        this.health = health;
    }

    public double getMaxHealth() { return maxHealth; }
    public void setMaxHealth(double health) { maxHealth = health; this.health = Math.min(this.health, health); }
    /**
     * The same height for every kind and pose; the server gives each entity type, and a sneaking
     * player, its own.
     */
    public double getEyeHeight() { return 1.62; }
    public Location getEyeLocation() { return getLocation().add(0, getEyeHeight(), 0); }
    public Player getKiller() { return killer; }
    public EntityEquipment getEquipment() { return equipment; }
    public boolean addPotionEffect(PotionEffect effect) { return addPotionEffect(effect, false); }

    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        PotionEffect old = effects.get(effect.getType());
        if (old != null && !force && old.getAmplifier() > effect.getAmplifier()) return false;
        effects.put(effect.getType(), effect);
        return true;
    }

    public PotionEffect getPotionEffect(PotionEffectType type) { return effects.get(type); }

    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile) {
        return launchProjectile(projectile, getLocation().getDirection());
    }

    @SuppressWarnings("unchecked")
    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile, Vector velocity) {
        // Any class but Snowball or EnderPearl becomes an arrow here; the server spawns the
        // requested kind or rejects one it does not support.
        EntityType type = projectile == org.bukkit.entity.Snowball.class ? EntityType.SNOWBALL
            : projectile == org.bukkit.entity.EnderPearl.class ? EntityType.ENDER_PEARL : EntityType.ARROW;
        StandInProjectile launched = new StandInProjectile(type, getEyeLocation(), this);
        launched.setVelocity(velocity);
        ((StandInWorld) getWorld()).entities.add(launched);
        return (T) launched;
    }

    /** A hostile mob: zombie, silverfish, endermite or another kind. */
    public static class StandInMonster extends StandInLivingEntity implements Zombie, Silverfish, Endermite {
        private LivingEntity target;

        public StandInMonster(EntityType type, Location location) { super(type, location); }

        public void setTarget(LivingEntity target) { this.target = target; }
        public LivingEntity getTarget() { return target; }
    }

    static class Equipment implements EntityEquipment {
        private ItemStack hand, helmet, chestplate, leggings, boots;

        public void setItemInHand(ItemStack stack) { hand = stack; }
        public void setItemInMainHand(ItemStack item) { hand = item; }
        public ItemStack getHelmet() { return helmet; }
        public void setHelmet(ItemStack helmet) { this.helmet = helmet; }
        public void setChestplate(ItemStack chestplate) { this.chestplate = chestplate; }
        public void setLeggings(ItemStack leggings) { this.leggings = leggings; }
        public void setBoots(ItemStack boots) { this.boots = boots; }
    }
}
