// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit;

import org.bukkit.block.Block;

public interface Chunk {
    int getX();
    int getZ();
    World getWorld();
    Block getBlock(int x, int y, int z);
    boolean isLoaded();
    boolean load();
    boolean unload();
}
