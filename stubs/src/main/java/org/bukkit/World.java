// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit;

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
    boolean isChunkLoaded(int x, int z);
    List<Player> getPlayers();
    Item dropItem(Location location, ItemStack item);
    Item dropItemNaturally(Location location, ItemStack item);
    Entity spawnEntity(Location location, EntityType type);
    void playEffect(Location location, Effect effect, int data);
    void playSound(Location location, Sound sound, float volume, float pitch);
    int getMaxHeight();
}
