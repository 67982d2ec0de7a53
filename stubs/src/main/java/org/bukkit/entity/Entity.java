// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

public interface Entity extends CommandSender {
    Location getLocation();
    void setVelocity(Vector velocity);
    World getWorld();
    boolean teleport(Location location);
    int getEntityId();
    int getFireTicks();
    void setFireTicks(int ticks);
    void remove();
    EntityType getType();
    UUID getUniqueId();
    void setCustomName(String name);
    void setCustomNameVisible(boolean flag);
}
