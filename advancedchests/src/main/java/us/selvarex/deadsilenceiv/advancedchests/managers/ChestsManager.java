/*
 * Contract for the server's chests: register and unRegister change the set of known chests, and
 * lookups return one chest by location or sets by chunk, world or player UUID, with non-loadable
 * chests reached through their own two methods.
 */
package us.selvarex.deadsilenceiv.advancedchests.managers;

import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.utils.ChunkLocation;

public interface ChestsManager {

    void register(AdvancedChest<?, ?> chest);

    void unRegister(AdvancedChest<?, ?> chest);

    void load();

    void setupChest(UUID uuid);

    AdvancedChest<?, ?> getNonLoadableChest(Location location);

    /**
     * Deprecated; the Location overload below is the non-deprecated single-chest lookup.
     */
    @Deprecated
    AdvancedChest<?, ?> getAdvancedChest(Block block);

    AdvancedChest<?, ?> getAdvancedChest(Location location);

    Set<AdvancedChest<?, ?>> getAdvancedChests(ChunkLocation location);

    Set<AdvancedChest<?, ?>> getAdvancedChests(World world);

    Set<AdvancedChest<?, ?>> getAdvancedChests(UUID playerUuid);

    int getTotalChests();

    Set<AdvancedChest<?, ?>> getChests();

    Set<AdvancedChest<?, ?>> getNonLoadableChests();

    ChestStorage getStorage();
}
