// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();
    UUID getUID();
    Block getBlockAt(int x, int y, int z);
    Block getBlockAt(Location location);
    Chunk getChunkAt(int x, int z);
    Chunk getChunkAt(Location location);
    Chunk getChunkAt(Block block);
    Chunk[] getLoadedChunks();
    boolean isChunkLoaded(int x, int z);
    boolean loadChunk(int x, int z, boolean generate);
    void loadChunk(int x, int z);
    boolean unloadChunk(int x, int z);
    Location getSpawnLocation();
    List<Player> getPlayers();
    List<Entity> getEntities();
    Item dropItem(Location location, ItemStack item);
    Item dropItemNaturally(Location location, ItemStack item);
    Entity spawnEntity(Location location, EntityType type);
    <T extends Entity> T spawn(Location location, Class<T> clazz);
    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);
    void playEffect(Location location, Effect effect, int data);
    void playSound(Location location, Sound sound, float volume, float pitch);
    boolean createExplosion(Location location, float power);
    int getMaxHeight();
}
