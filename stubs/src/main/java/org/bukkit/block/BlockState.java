// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.material.MaterialData;

public interface BlockState {
    Block getBlock();
    MaterialData getData();
    Material getType();
    void setType(Material type);
    World getWorld();
    int getX();
    int getY();
    int getZ();
    Location getLocation();
    Chunk getChunk();
    byte getRawData();
    boolean update();
    boolean update(boolean force);
    boolean isPlaced();
}
