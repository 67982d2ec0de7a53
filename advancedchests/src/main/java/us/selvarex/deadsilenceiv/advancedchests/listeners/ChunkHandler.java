/*
 * Loads the in-world entities of advanced chests when an existing chunk loads. The event is
 * filtered and moved to the primary thread if needed. The chests registered for the chunk are then
 * checked one by one, and only those whose entity is not yet loaded and whose stored chunk matches
 * are loaded.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkLoadEvent;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.managers.ChestsManager;
import us.selvarex.deadsilenceiv.advancedchests.utils.ChunkLocation;

public class ChunkHandler implements Listener {

    private AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
    private ChestsManager chestsManager = plugin.getChestsManager();

    @EventHandler
    public void onChunkLoad(ChunkLoadEvent event) {
        Chunk chunk = event.getChunk();
        if (event.isNewChunk() || !chunk.isLoaded()) {
            return;
        }

        // Loading always runs on the primary thread; events raised off it are handed to the
        // scheduler for the next tick.
        if (Bukkit.isPrimaryThread()) {
            loadChestsInChunk(chunk);
        } else {
            Bukkit.getScheduler().runTask(plugin, () -> loadChestsInChunk(chunk));
        }
    }

    private void loadChestsInChunk(Chunk chunk) {
        Set<AdvancedChest<?, ?>> chests = chestsManager.getAdvancedChests(new ChunkLocation(chunk));

        // A null set means no chests are registered for this chunk location.
        if (chests == null) {
            return;
        }

        for (AdvancedChest<?, ?> advancedChest : chests) {
            if (advancedChest.isEntityLoaded()) {
                continue;
            }

            ChunkLocation chunkLocation = advancedChest.getChunkLocation();

            // The chest's own chunk coordinates and world are compared again before loading, so
            // only chests that belong to this exact chunk are loaded.
            if (chunkLocation.getX() == chunk.getX() && chunkLocation.getZ() == chunk.getZ() &&
                    chunk.getWorld().equals(chunkLocation.getWorld())) {
                advancedChest.loadEntity();
            }
        }
    }

}
