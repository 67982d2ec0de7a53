// Stand-in server (not the real Minecraft server): an entity is a holder of its location, type and a few values.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public class StandInEntity implements Entity {
    private static final AtomicInteger ids = new AtomicInteger();
    private final int id = ids.incrementAndGet();
    private final UUID uuid;
    private final EntityType type;
    protected Location location;
    private Vector velocity = new Vector();
    private int fireTicks;
    private boolean dead;
    private String customName;
    protected final List<String> messages = new ArrayList<>();

    public StandInEntity(EntityType type, Location location) { this(type, location, UUID.randomUUID()); }

    public StandInEntity(EntityType type, Location location, UUID uuid) {
        this.type = type;
        this.location = location.clone();
        this.uuid = uuid;
    }

    public Location getLocation() { return location.clone(); }
    /**
     * The velocity is only stored and nothing ever moves the entity, where the server moves it
     * each tick.
     */
    public void setVelocity(Vector velocity) { this.velocity = velocity.clone(); }
    public World getWorld() { return location.getWorld(); }
    public boolean teleport(Location location) { return teleport(location, TeleportCause.PLUGIN); }
    public boolean teleport(Location location, TeleportCause cause) { this.location = location.clone(); return true; }
    public boolean teleport(Entity destination) { return teleport(destination.getLocation()); }

    public int getEntityId() { return id; }
    public int getFireTicks() { return fireTicks; }
    public void setFireTicks(int ticks) { fireTicks = ticks; }
    public void remove() { dead = true; ((StandInWorld) getWorld()).entities.remove(this); }
    public EntityType getType() { return type; }
    public UUID getUniqueId() { return uuid; }
    public void setCustomName(String name) { customName = name; }
    public void setCustomNameVisible(boolean flag) { }
    public void sendMessage(String message) { if (message != null) messages.add(message); }
    public CommandSender.Spigot spigot() { return new CommandSender.Spigot(); }
    public boolean hasPermission(String name) { return false; }
    public boolean isOp() { return false; }
    public String toString() { return getClass().getSimpleName() + "{" + type + " #" + id + "}"; }

    /** An arrow, snowball or other projectile. */
    public static class StandInProjectile extends StandInEntity implements Arrow, org.bukkit.entity.Snowball, org.bukkit.entity.EnderPearl {
        private ProjectileSource shooter;

        public StandInProjectile(EntityType type, Location location, ProjectileSource shooter) { super(type, location); this.shooter = shooter; }

        public ProjectileSource getShooter() { return shooter; }

        /** Hits an entity: the hit and damage events are fired with this projectile as the damager, and it is gone. */
        public org.bukkit.event.entity.EntityDamageByEntityEvent hit(Entity target) {
            Bukkit.getPluginManager().callEvent(new org.bukkit.event.entity.ProjectileHitEvent(this, target, null));
            // The damage is always 2.0, whatever the projectile or its speed; the server works it
            // out from the projectile's kind and velocity.
            org.bukkit.event.entity.EntityDamageByEntityEvent event = new org.bukkit.event.entity.EntityDamageByEntityEvent(this, target, org.bukkit.event.entity.EntityDamageEvent.DamageCause.PROJECTILE, 2.0);
            Bukkit.getPluginManager().callEvent(event);
            if (!event.isCancelled() && target instanceof StandInLivingEntity) ((StandInLivingEntity) target).damage(event.getDamage(), this);
            remove();
            return event;
        }
    }

    /** A dropped item. */
    public static class StandInItem extends StandInEntity implements Item {
        private ItemStack stack;

        public StandInItem(Location location, ItemStack stack) { super(EntityType.DROPPED_ITEM, location); this.stack = stack.clone(); }

        public ItemStack getItemStack() { return stack.clone(); }
    }
}
