// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;

public interface Chunk {
    int getX();
    int getZ();
    World getWorld();
    Block getBlock(int x, int y, int z);
    BlockState[] getTileEntities();
    Entity[] getEntities();
    boolean isLoaded();
    boolean load();
    boolean unload();
}
