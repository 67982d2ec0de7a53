// Stand-in for FabledSkyblock's API (no registry serves it): an island, the box between two corners.
package com.songoda.skyblock.api.island;

import org.bukkit.Location;
import standin.Cuboid;

public class Island extends Cuboid {
    public Island(Location corner1, Location corner2) { super(corner1, corner2); }
}
