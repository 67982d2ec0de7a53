// Stand-in server (not the real Minecraft server): a box of blocks between two corners, as the region and island plugins' stand-ins keep them.
package standin;

import org.bukkit.Location;
import org.bukkit.World;

public class Cuboid {
    private final World world;
    private final int minX, minY, minZ, maxX, maxY, maxZ;

    public Cuboid(Location corner1, Location corner2) {
        world = corner1.getWorld();
        minX = Math.min(corner1.getBlockX(), corner2.getBlockX()); maxX = Math.max(corner1.getBlockX(), corner2.getBlockX());
        minY = Math.min(corner1.getBlockY(), corner2.getBlockY()); maxY = Math.max(corner1.getBlockY(), corner2.getBlockY());
        minZ = Math.min(corner1.getBlockZ(), corner2.getBlockZ()); maxZ = Math.max(corner1.getBlockZ(), corner2.getBlockZ());
    }

    public World getWorld() { return world; }
    public Location getMin() { return new Location(world, minX, minY, minZ); }
    public Location getMax() { return new Location(world, maxX, maxY, maxZ); }

    public boolean contains(Location l) {
        return l != null && world.equals(l.getWorld()) && l.getBlockX() >= minX && l.getBlockX() <= maxX
                && l.getBlockY() >= minY && l.getBlockY() <= maxY && l.getBlockZ() >= minZ && l.getBlockZ() <= maxZ;
    }
}
