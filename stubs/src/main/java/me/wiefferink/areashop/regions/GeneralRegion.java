// Stand-in for AreaShop's API (no registry serves it): a region, the box between two corners of a world.
package me.wiefferink.areashop.regions;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;
import standin.Cuboid;

public class GeneralRegion extends Cuboid {
    public GeneralRegion(Location corner1, Location corner2) { super(corner1, corner2); }

    public Vector getMinimumPoint() { Location l = getMin(); return new Vector(l.getX(), l.getY(), l.getZ()); }
    public Vector getMaximumPoint() { Location l = getMax(); return new Vector(l.getX(), l.getY(), l.getZ()); }
}
