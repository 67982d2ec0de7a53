// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
    Block getRelative(BlockFace face);
    Material getType();
    void setType(Material type);
    void setType(Material type, boolean applyPhysics);
    World getWorld();
    int getX();
    int getY();
    int getZ();
    Location getLocation();
    BlockState getState();
    org.bukkit.block.data.BlockData getBlockData();
    void setBlockData(org.bukkit.block.data.BlockData data, boolean applyPhysics);
    boolean isEmpty();
    boolean breakNaturally();
}
