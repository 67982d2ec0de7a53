/*
 * Key for a chunk, built from either a block location or a Chunk. equals and hashCode use the
 * world and chunk coordinates, so both ways of building a key for the same chunk match in hash
 * maps and sets.
 */
package us.selvarex.deadsilenceiv.advancedchests.utils;

import java.util.Objects;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;

/**
 * Hashable key of a chunk: its world and chunk coordinates
 */
public class ChunkLocation {

    private final World world;
    private final int x;
    private final int z;

    public ChunkLocation(Location location) {
        this.world = location.getWorld();
        // Shifting right by 4 divides by 16 rounding down, so block -1 maps to chunk -1 and block
        // 31 to chunk 1.
        this.x = location.getBlockX() >> 4;
        this.z = location.getBlockZ() >> 4;
    }

    public ChunkLocation(Chunk chunk) {
        this.world = chunk.getWorld();
        this.x = chunk.getX();
        this.z = chunk.getZ();
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    /**
     * Checks the loaded state without loading the chunk.
     */
    public boolean isLoaded() {
        return world.isChunkLoaded(x, z);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChunkLocation)) return false;
        ChunkLocation that = (ChunkLocation) o;
        return x == that.x && z == that.z && Objects.equals(world, that.world);
    }

    @Override
    public int hashCode() {
        return Objects.hash(world, x, z);
    }
}
