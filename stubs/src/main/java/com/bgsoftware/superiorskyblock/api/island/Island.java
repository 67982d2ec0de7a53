// Stand-in for SuperiorSkyblock2's API (no registry serves it): an island, the box between two corners.
package com.bgsoftware.superiorskyblock.api.island;

import org.bukkit.Location;
import standin.Cuboid;

public class Island extends Cuboid {
    public Island(Location corner1, Location corner2) { super(corner1, corner2); }

    public boolean isInsideRange(Location location) { return contains(location); }
}
