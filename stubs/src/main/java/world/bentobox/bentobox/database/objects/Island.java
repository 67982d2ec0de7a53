// Stand-in for BentoBox's API (no registry serves it): an island, the box between two corners.
package world.bentobox.bentobox.database.objects;

import org.bukkit.Location;
import standin.Cuboid;

public class Island extends Cuboid {
    public Island(Location corner1, Location corner2) { super(corner1, corner2); }

    public boolean inIslandSpace(Location location) { return contains(location); }
}
