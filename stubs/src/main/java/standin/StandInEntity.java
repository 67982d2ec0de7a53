// Stand-in server (not the real Minecraft server): an entity is a holder of its location, type and a few values.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;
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
    public void setVelocity(Vector velocity) { this.velocity = velocity.clone(); }
    public Vector getVelocity() { return velocity.clone(); }
    public World getWorld() { return location.getWorld(); }
    public boolean teleport(Location location) { return teleport(location, TeleportCause.PLUGIN); }
    public boolean teleport(Location location, TeleportCause cause) { this.location = location.clone(); return true; }
    public boolean teleport(Entity destination) { return teleport(destination.getLocation()); }

    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> result = new ArrayList<>(getWorld().getNearbyEntities(location, x, y, z));
        result.remove(this);
        return result;
    }

    public int getEntityId() { return id; }
    public int getFireTicks() { return fireTicks; }
    public void setFireTicks(int ticks) { fireTicks = ticks; }
    public void remove() { dead = true; ((StandInWorld) getWorld()).entities.remove(this); }
    public boolean isDead() { return dead; }
    public boolean isValid() { return !dead; }
    public Server getServer() { return Bukkit.getServer(); }
    public EntityType getType() { return type; }
    public UUID getUniqueId() { return uuid; }
    public String getCustomName() { return customName; }
    public void setCustomName(String name) { customName = name; }
    public void setCustomNameVisible(boolean flag) { }
    public boolean isOnGround() { return true; }
    public void sendMessage(String message) { if (message != null) messages.add(message); }
    public void sendMessage(String... lines) { for (String line : lines) sendMessage(line); }
    public String getName() { return customName != null ? customName : type.getName(); }
    public CommandSender.Spigot spigot() { return new CommandSender.Spigot(); }
    public boolean isPermissionSet(String name) { return false; }
    public boolean hasPermission(String name) { return false; }
    public boolean hasPermission(Permission perm) { return false; }
    public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) { return new PermissionAttachment(plugin, this); }
    public PermissionAttachment addAttachment(Plugin plugin) { return new PermissionAttachment(plugin, this); }
    public void removeAttachment(PermissionAttachment attachment) { }
    public boolean isOp() { return false; }
    public void setOp(boolean value) { }
    public String toString() { return getClass().getSimpleName() + "{" + type + " #" + id + "}"; }

    /** An arrow, snowball or other projectile. */
    public static class StandInProjectile extends StandInEntity implements Arrow, org.bukkit.entity.Snowball, org.bukkit.entity.EnderPearl {
        private ProjectileSource shooter;
        private boolean critical;

        public StandInProjectile(EntityType type, Location location, ProjectileSource shooter) { super(type, location); this.shooter = shooter; }

        public ProjectileSource getShooter() { return shooter; }
        public void setShooter(ProjectileSource source) { shooter = source; }
        public boolean isCritical() { return critical; }
        public void setCritical(boolean critical) { this.critical = critical; }
    }

    /** A dropped item. */
    public static class StandInItem extends StandInEntity implements Item {
        private ItemStack stack;
        private int pickupDelay;

        public StandInItem(Location location, ItemStack stack) { super(EntityType.DROPPED_ITEM, location); this.stack = stack.clone(); }

        public ItemStack getItemStack() { return stack.clone(); }
        public void setItemStack(ItemStack stack) { this.stack = stack.clone(); }
        public int getPickupDelay() { return pickupDelay; }
        public void setPickupDelay(int delay) { pickupDelay = delay; }
    }
}
