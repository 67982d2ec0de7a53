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

/**
 * This handler controls events for chunks such like the entities respawn
 */
public class ChunkHandler implements Listener {

    private AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
    private ChestsManager chestsManager = plugin.getChestsManager();

    @EventHandler
    public void onChunkLoad(final ChunkLoadEvent event) {

        // Prevents loading on new chunks and chunks that aren't loaded totally
        if (event.isNewChunk() || !event.getChunk().isLoaded()) {
            return;
        }

        // Load chests in the loaded chunk, always on the main thread
        if (Bukkit.isPrimaryThread()) {
            loadChestsInChunk(event.getChunk());
        } else {
            Bukkit.getScheduler().runTask(plugin, () -> loadChestsInChunk(event.getChunk()));
        }

    }

    /**
     * Load all chests in the given chunk
     *
     * @param chunk Chunk to search chests
     */
    private void loadChestsInChunk(Chunk chunk) {

        // Initialize chunk location wrapper object
        ChunkLocation chunkLocation = new ChunkLocation(chunk);

        // Fetch chests inside chunk location
        Set<AdvancedChest> advancedChests = chestsManager.getAdvancedChests(chunkLocation);

        // Check if any chest is registered in the chunk
        if (advancedChests == null) return;

        // Iterate all chests inside the chunk
        for (AdvancedChest advancedChest : advancedChests) {

            // Check if chest is loaded
            if (advancedChest.isEntityLoaded()) continue;

            ChunkLocation spawnLocation = advancedChest.getChunkLocation();

            //Loads Chest
            if (spawnLocation.getX() == chunk.getX() && spawnLocation.getZ() == chunk.getZ()
                    && chunk.getWorld().equals(spawnLocation.getWorld()))
                advancedChest.loadEntity();

        }


    }


}
