// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.block;

import java.util.Collection;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public interface Block {
    byte getData();
    void setData(byte data);
    Block getRelative(int modX, int modY, int modZ);
    Block getRelative(BlockFace face);
    Block getRelative(BlockFace face, int distance);
    Material getType();
    void setType(Material type);
    void setType(Material type, boolean applyPhysics);
    World getWorld();
    int getX();
    int getY();
    int getZ();
    Location getLocation();
    Chunk getChunk();
    BlockFace getFace(Block block);
    BlockState getState();
    org.bukkit.block.data.BlockData getBlockData();
    void setBlockData(org.bukkit.block.data.BlockData data, boolean applyPhysics);
    boolean isEmpty();
    boolean isLiquid();
    boolean breakNaturally();
    Collection<ItemStack> getDrops();
}
