// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public interface BlockState {
    Block getBlock();
    MaterialData getData();
    Material getType();
    int getX();
    int getY();
    int getZ();
    Location getLocation();
    byte getRawData();
    boolean update(boolean force);
}
