/*
 * Keeps the in-memory registry of placed chests and connects it to the configured storage service.
 * Each chest is filed by canBeLoaded() into a loadable or non-loadable group. Within its group a
 * chest is held both in a flat set and in a map keyed by chunk, so location lookups scan only one
 * chunk's chests. register and unRegister keep the set and the chunk map in step, and unRegister
 * also deletes the stored record. load and setupChest read stored data asynchronously and rebuild
 * chests from it.
 */
package us.selvarex.deadsilenceiv.advancedchests.managers;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.ChestAttribute;
import us.selvarex.deadsilenceiv.advancedchests.chest.ChestType;
import us.selvarex.deadsilenceiv.advancedchests.chest.ContainerType;
import us.selvarex.deadsilenceiv.advancedchests.tasks.ChestsLoader;
import us.selvarex.deadsilenceiv.advancedchests.utils.ChunkLocation;

public class ChestsHandler implements ChestsManager {

    /**
     * Flat sets used for counts and whole-registry scans, split by canBeLoaded().
     */
    private Set<AdvancedChest<?, ?>> loadableChests = new HashSet<>(),
            nonLoadableChests = new HashSet<>();

    /**
     * Per-chunk index of the same chests; the inner sets are CopyOnWriteArraySet, so the lookup
     * loops never hit a ConcurrentModificationException.
     */
    private Map<ChunkLocation, Set<AdvancedChest<?, ?>>> loadableChunkChests = new ConcurrentHashMap<>(),
            nonLoadableChunkChests = new ConcurrentHashMap<>();

    private AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();

    /**
     * Storage backend chosen once, from the configured storage type, when this handler is created.
     */
    private ChestStorage storage = plugin.getConfiguration().getStorageType().getService();

    @Override
    public void register(AdvancedChest<?, ?> chest) {
        // register and unRegister both pick the group from canBeLoaded(), so it must return the
        // same value at both calls for removal to find the chest.
        Set<AdvancedChest<?, ?>> chestSet = chest.canBeLoaded() ? loadableChests : nonLoadableChests;
        chestSet.add(chest);

        addToChunkMap(chest);
    }

    private void addToChunkMap(AdvancedChest<?, ?> chest){
        ChunkLocation chunkLocation;
        // Chests without a chunk location go only into the flat set and can't be found by the
        // location lookups.
        if((chunkLocation = chest.getChunkLocation()) != null) {
            Map<ChunkLocation, Set<AdvancedChest<?, ?>>> map = chest.canBeLoaded() ? loadableChunkChests : nonLoadableChunkChests;

            // getOrDefault does not insert the new empty set, so the put below is what stores it;
            // a chunk's first chest creates and saves a one-element set.
            Set<AdvancedChest<?, ?>> advancedChestSet = map.getOrDefault(chunkLocation, new CopyOnWriteArraySet<>());
            advancedChestSet.add(chest);

            map.put(chunkLocation, advancedChestSet);
        }
    }

    @Override
    public void unRegister(AdvancedChest<?, ?> chest) {
        // The stored record is deleted even if the chest is not in the in-memory sets.
        storage.delete(chest.getUniqueId());

        Set<AdvancedChest<?, ?>> chestSet = chest.canBeLoaded() ? loadableChests : nonLoadableChests;
        chestSet.remove(chest);

        removeFromChunkMap(chest);
    }

    private void removeFromChunkMap(AdvancedChest<?, ?> chest){
        ChunkLocation chunkLocation;
        if((chunkLocation = chest.getChunkLocation()) != null) {

            Map<ChunkLocation, Set<AdvancedChest<?, ?>>> map = chest.canBeLoaded() ? loadableChunkChests : nonLoadableChunkChests;
            Set<AdvancedChest<?, ?>> advancedChestSet;
            if ((advancedChestSet = map.get(chunkLocation)) != null) {
                advancedChestSet.remove(chest);
                // Empty chunk entries are dropped, so a chunk with no chests maps to null, and
                // getAdvancedChests(ChunkLocation) passes that null on.
                if(advancedChestSet.isEmpty())
                    map.remove(chunkLocation);
            }

        }
    }

    /**
     * Fetches all stored chest data asynchronously and creates a ChestsLoader only when at least
     * one chest exists; this method returns before loading happens.
     */
    @Override
    public void load() {
        storage.getRegisteredChests().thenAccept(chestsData -> {
            if (!chestsData.isEmpty()) //There are chests to load.
                new ChestsLoader(chestsData);
        });
    }

    @Override
    public void setupChest(UUID uuid) {
        // A null result means no chest is stored under this id, and nothing is built.
        storage.getChestData(uuid).thenAccept(chestData -> {
            if (chestData != null) {
                // The future may complete off the main thread, so building is moved onto the
                // server's main thread with runTask.
                Bukkit.getScheduler().runTask(plugin, () -> {
                    Integer size = (Integer) chestData.get(ChestAttribute.SIZE);
                    String inventoryName = (String) chestData.get(ChestAttribute.CONFIG_TYPE);
                    ChestType chestType = (ChestType) chestData.get(ChestAttribute.CHEST_TYPE);
                    String location = (String) chestData.get(ChestAttribute.LOCATION);
                    Boolean automaticSellsStatus = (Boolean) chestData.get(ChestAttribute.AUTOSELLS_STATUS);

                    String autoSellsSessionOwnerString;
                    // A missing session owner, placer or direction becomes null instead of being
                    // parsed; a malformed UUID or direction string makes fromString or valueOf
                    // throw.
                    UUID automaticSellsSessionOwner = (autoSellsSessionOwnerString = (String) chestData.get(ChestAttribute.AUTOSELLS_SESSION_OWNER)) != null ? UUID.fromString(autoSellsSessionOwnerString) : null;

                    String whoPlacedString;
                    UUID whoPlaced = (whoPlacedString = (String) chestData.get(ChestAttribute.WHO_PLACED)) != null ? UUID.fromString(whoPlacedString) : null;

                    Double money = (Double) chestData.get(ChestAttribute.MONEY);

                    String directionString;
                    BlockFace direction = (directionString = (String) chestData.get(ChestAttribute.DIRECTION)) != null ? BlockFace.valueOf(directionString) : null;

                    // Unlike the optional fields, the container type has no null check: it must be
                    // stored and name a ContainerType constant, or valueOf throws.
                    ContainerType container = ContainerType.valueOf((String) chestData.get(ChestAttribute.CONTAINER_TYPE));

                    Map pages = (Map) chestData.get(ChestAttribute.PAGES);

                    // The built chest is not kept here; the builder's result is discarded.
                    chestType.newBuilder(size, inventoryName, location, pages)
                            .setUUID(uuid)
                            .setAutomaticSellsStatus(automaticSellsStatus)
                            .setAutomaticSellsSessionOwner(automaticSellsSessionOwner)
                            .setWhoPlaced(whoPlaced)
                            .setMoney(money)
                            .setDirection(direction)
                            .setContainer(container.getContainer())
                            .build();
                });
            }
        });
    }

    /**
     * Searches only the non-loadable chunk index: finds the chunk's set, then returns the first
     * chest whose location equals the argument, or null.
     */
    @Override
    public AdvancedChest<?, ?> getNonLoadableChest(Location location) {
        ChunkLocation chunkLocation = new ChunkLocation(location);

        Set<AdvancedChest<?, ?>> advancedChests;
        if ((advancedChests = nonLoadableChunkChests.get(chunkLocation)) != null)
            for (AdvancedChest<?, ?> advancedChest : advancedChests)
                if (advancedChest.getLocation().equals(location))
                    return advancedChest;
        return null;
    }

    @Deprecated
    @Override
    public AdvancedChest<?, ?> getAdvancedChest(Block block) {
        // Uses the block's location, so only loadable chests are searched.
        return getAdvancedChest(block.getLocation());
    }

    /**
     * Same chunk-then-exact-location search as getNonLoadableChest but over loadable chests, so a
     * non-loadable chest at this location yields null.
     */
    @Override
    public AdvancedChest<?, ?> getAdvancedChest(Location location) {
        ChunkLocation chunkLocation = new ChunkLocation(location);

        Set<AdvancedChest<?, ?>> advancedChests;
        if ((advancedChests = loadableChunkChests.get(chunkLocation)) != null)
            for (AdvancedChest<?, ?> advancedChest : advancedChests)
                if (advancedChest.getLocation().equals(location))
                    return advancedChest;

        return null;
    }

    @Override
    public Set<AdvancedChest<?, ?>> getAdvancedChests(ChunkLocation location) {
        // Returns the stored set itself, or null for a chunk without loadable chests.
        return loadableChunkChests.get(location);
    }

    /**
     * Linear scan of loadable chests, comparing each location's world with equals.
     */
    @Override
    public Set<AdvancedChest<?, ?>> getAdvancedChests(World world) {
        Set<AdvancedChest<?, ?>> advancedChests = new HashSet<>();
        for (AdvancedChest<?, ?> advancedChest : loadableChests) {
            Location location = advancedChest.getLocation();
            if (location.getWorld().equals(world))
                advancedChests.add(advancedChest);
        }

        return advancedChests;
    }

    @Override
    public Set<AdvancedChest<?, ?>> getAdvancedChests(UUID playerUuid) {
        Set<AdvancedChest<?, ?>> playerChests = new HashSet<>();
        UUID placedBy;
        // Chests with no recorded placer are skipped, so a null playerUuid matches nothing.
        for (AdvancedChest<?, ?> advancedChest : loadableChests)
            if ((placedBy = advancedChest.getWhoPlaced()) != null && placedBy.equals(playerUuid))
                playerChests.add(advancedChest);

        return playerChests;
    }

    @Override
    public int getTotalChests() {
        // Counts both groups, unlike getChests, which holds only loadable chests.
        return loadableChests.size() + nonLoadableChests.size();
    }

    @Override
    public Set<AdvancedChest<?, ?>> getChests() {
        // Returns the live set; the skyblock handler copies it before removing chests while
        // iterating.
        return loadableChests;
    }

    @Override
    public Set<AdvancedChest<?, ?>> getNonLoadableChests() {
        return nonLoadableChests;
    }

    @Override
    public ChestStorage getStorage() {
        return storage;
    }
}
