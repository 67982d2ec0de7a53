/*
 * Keeps the registry of advanced chests: two sets split by isLoadable, and two per-chunk indexes
 * split by canBeLoaded, so lookups by location only scan one chunk's chests. register and
 * unRegister keep a set and an index in step, and unRegister also deletes the chest's stored
 * record. load fetches the stored chest ids asynchronously and passes a non-empty set to
 * ChestsLoader. setupChest reads one chest's stored attributes and builds the chest on the main
 * server thread.
 */
package us.selvarex.deadsilenceiv.advancedchests.managers;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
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
   * The flat sets are plain HashSets, while the chunk indexes are ConcurrentHashMaps whose values
   * are CopyOnWriteArraySets.
   */
  private Set<AdvancedChest<?, ?>> loadableChests = new HashSet<>();
  private Set<AdvancedChest<?, ?>> nonLoadableChests = new HashSet<>();

  private Map<ChunkLocation, Set<AdvancedChest<?, ?>>> loadableChunkChests = new ConcurrentHashMap<>();
  private Map<ChunkLocation, Set<AdvancedChest<?, ?>>> nonLoadableChunkChests = new ConcurrentHashMap<>();


  private AdvancedChestsPlugin plugin;
  private ChestStorage storage;

  public ChestsHandler() {
    this.plugin = AdvancedChestsPlugin.getInstance();
    // The storage backend is chosen from the configured storage type and is used for every read
    // and delete.
    this.storage = plugin.getConfiguration().getStorageType().getService();
  }

  @Override
  public void register(AdvancedChest<?, ?> advancedChest) {
    Set<AdvancedChest<?, ?>> chests = advancedChest.isLoadable() ? loadableChests : nonLoadableChests;
    chests.add(advancedChest);
    registerAtChunk(advancedChest);
  }

  @Override
  public void registerAtChunk(AdvancedChest<?, ?> chest) {
    Set<AdvancedChest<?, ?>> chunkChests;
    ChunkLocation chunkLocation;

    if ((chunkLocation = chest.getChunkLocation()) != null) {
      // The index is chosen by canBeLoaded while the flat set uses isLoadable, so
      // unRegisterAtChunk must see the same canBeLoaded value or the entry stays behind.
      Map<ChunkLocation, Set<AdvancedChest<?, ?>>> chunkMap = chest.canBeLoaded() ? loadableChunkChests : nonLoadableChunkChests;
      // A chunk seen for the first time gets a fresh CopyOnWriteArraySet; a known chunk reuses its
      // existing set.
      chunkChests = chunkMap.getOrDefault(chunkLocation, new CopyOnWriteArraySet<>());
      chunkChests.add(chest);
      chunkMap.put(chunkLocation, chunkChests);
    }
  }

  @Override
  public void unRegister(AdvancedChest<?, ?> chest) {
    // The stored record is deleted before the in-memory entries are dropped.
    storage.delete(chest.getUniqueId());
    Set<AdvancedChest<?, ?>> chests = chest.isLoadable() ? loadableChests : nonLoadableChests;
    chests.remove(chest);
    unRegisterAtChunk(chest);
  }

  @Override
  public void unRegisterAtChunk(AdvancedChest<?, ?> chest) {
    Set<AdvancedChest<?, ?>> chunkChests;

    Map<ChunkLocation, Set<AdvancedChest<?,?>>> chunkMap;
    ChunkLocation chunkLocation;

    if ((chunkLocation = chest.getChunkLocation()) != null &&
        (chunkChests = (chunkMap = chest.canBeLoaded() ? loadableChunkChests : nonLoadableChunkChests).get(chunkLocation)) != null) {
      chunkChests.remove(chest);
      // Empty buckets are removed so the index only holds chunks with chests, which is why
      // getAdvancedChests(ChunkLocation) can return null.
      if (chunkChests.isEmpty()) {
        chunkMap.remove(chunkLocation);
      }
    }
  }

  @Override
  public void load() {
    CompletableFuture<Set<UUID>> registeredChests = storage.getRegisteredChests();
    // The callback runs on whichever thread completes the future; an empty set creates no loader.
    registeredChests.thenAccept((set) -> {
      if (!set.isEmpty()) {
        new ChestsLoader(set);
      }
    });
  }

  @Override
  public void setupChest(UUID chestUuid) {
    CompletableFuture<Map<ChestAttribute, Object>> chestData = storage.getChestData(chestUuid);

    chestData.thenAccept((map) -> {
      if (map == null) {
        return;
      }

      // Decoding and building are deferred to the main server thread through the Bukkit scheduler.
      Bukkit.getScheduler().runTask(plugin, () -> {
        // SIZE and HOLOGRAM_ENABLED are unboxed, so a missing value throws a NullPointerException,
        // and so does a missing CONTAINER_TYPE in valueOf. Owner, placer and direction are
        // optional and become null when absent.
        int size = (int) map.get(ChestAttribute.SIZE);
        String title = (String) map.get(ChestAttribute.CONFIG_TYPE);
        ChestType chestType = (ChestType) map.get(ChestAttribute.CHEST_TYPE);
        String location = (String) map.get(ChestAttribute.LOCATION);
        Boolean automaticSellsSessionExist = (Boolean) map.get(ChestAttribute.AUTOSELLS_STATUS);

        String ownerUUIDString;
        UUID automaticSellsSessionPlayer = (ownerUUIDString =
            (String) map.get(ChestAttribute.AUTOSELLS_SESSION_OWNER)) != null ?
            UUID.fromString(ownerUUIDString) : null;

        String whoPlaced;
        UUID whoPlacedUuid = (whoPlaced = (String) map.get(ChestAttribute.WHO_PLACED)) != null ?
            UUID.fromString(whoPlaced) : null;

        Double money = (Double) map.get(ChestAttribute.MONEY);

        String direction;
        BlockFace blockFaceDirection = (direction =
            (String) map.get(ChestAttribute.DIRECTION)) != null ?
            BlockFace.valueOf(direction) : null;

        boolean hologramEnabled = (boolean) map.get(ChestAttribute.HOLOGRAM_ENABLED);
        ContainerType containerType = ContainerType.valueOf((String) map.get(ChestAttribute.CONTAINER_TYPE));
        Map<String, String> pages = (Map<String, String>) map.get(ChestAttribute.PAGES);

        // The built chest is not kept here.
        chestType.newBuilder(size, title, location, pages)
            .setUUID(chestUuid)
            .setAutomaticSellsStatus(automaticSellsSessionExist)
            .setAutomaticSellsSessionOwner(automaticSellsSessionPlayer)
            .setWhoPlaced(whoPlacedUuid)
            .setMoney(money)
            .setDirection(blockFaceDirection)
            .setHologramEnabled(hologramEnabled)
            .setContainer(containerType.getContainer())
            .build();

      });
    });
  }

  @Override
  public AdvancedChest<?, ?> getNonLoadableChest(Location location) {
    Set<AdvancedChest<?, ?>> chunkChests;
    // Location.equals compares world, coordinates, pitch and yaw, so only a location of exactly
    // the stored form matches.
    ChunkLocation chunkLocation = new ChunkLocation(location);
    if ((chunkChests = nonLoadableChunkChests.get(chunkLocation)) != null) {
      for (AdvancedChest<?, ?> chest : chunkChests) {
        if (chest.getLocation().equals(location)) {
          return chest;
        }
      }
    }
    return null;
  }

  @Override
  @Deprecated
  public AdvancedChest<?, ?> getAdvancedChest(Block base) {
    // Uses the block's location, so it finds the chest only if the stored location has the same
    // form.
    return getAdvancedChest(base.getLocation());
  }

  @Override
  public AdvancedChest<?, ?> getAdvancedChest(Location location) {
    Set<AdvancedChest<?, ?>> chunkChests;
    ChunkLocation chunkLocation = new ChunkLocation(location);
    if ((chunkChests = loadableChunkChests.get(chunkLocation)) != null) {
      for (AdvancedChest<?, ?> chest : chunkChests) {
        if (chest.getLocation().equals(location)) {
          return chest;
        }
      }
    }
    return null;
  }

  @Override
  public AdvancedChest<?, ?> getAdvancedChest(UUID chestUuid) {
    // A linear scan over loadable chests only, so a non-loadable chest is never found by UUID.
    for (AdvancedChest<?, ?> loadedChest : loadableChests) {
      if (loadedChest.getUniqueId().equals(chestUuid)) {
        return loadedChest;
      }
    }

    return null;
  }

  @Override
  public Set<AdvancedChest<?, ?>> getAdvancedChests(ChunkLocation chunkLocation) {
    // Returns the live index set, or null for a chunk that has no chests.
    return loadableChunkChests.get(chunkLocation);
  }

  @Override
  public Set<AdvancedChest<?, ?>> getAdvancedChests(World world) {
    Set<AdvancedChest<?, ?>> worldChests = new HashSet<>();

    for (AdvancedChest<?, ?> chest : loadableChests) {
      // Because of short-circuiting, getLocation().getWorld() is only reached for chests in a
      // valid location.
      if (!chest.isInValidLocation() || !chest.getLocation().getWorld().equals(world)) {
        continue;
      }
      worldChests.add(chest);
    }

    return worldChests;
  }

  @Override
  public Set<AdvancedChest<?, ?>> getAdvancedChests(UUID playerUuid) {
    Set<AdvancedChest<?, ?>> playerChests = new HashSet<>();
    UUID placedBy;

    for (AdvancedChest<?, ?> chest : loadableChests) {
      // Chests with no recorded placer never match.
      if ((placedBy = chest.getWhoPlaced()) != null && placedBy.equals(playerUuid)) {
        playerChests.add(chest);
      }
    }

    return playerChests;
  }

  @Override
  public int getTotalChests() {
    // Counts both sets, unlike getChests, which returns only the loadable ones.
    return loadableChests.size() + nonLoadableChests.size();
  }

  @Override
  public Set<AdvancedChest<?, ?>> getChests() {
    // Returns the live set, which is why SkyBlockHandler copies it before removing chests.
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
