// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.util.Vector;

public interface Entity extends CommandSender {
    Location getLocation();
    void setVelocity(Vector velocity);
    Vector getVelocity();
    World getWorld();
    boolean teleport(Location location);
    boolean teleport(Location location, TeleportCause cause);
    boolean teleport(Entity destination);
    List<Entity> getNearbyEntities(double x, double y, double z);
    int getEntityId();
    int getFireTicks();
    void setFireTicks(int ticks);
    void remove();
    boolean isDead();
    boolean isValid();
    Server getServer();
    EntityType getType();
    UUID getUniqueId();
    String getCustomName();
    void setCustomName(String name);
    void setCustomNameVisible(boolean flag);
    boolean isOnGround();
}
