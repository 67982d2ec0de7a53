/*
 * Keeps each chest's saved state in its own YAML file, named by the chest's UUID, inside a "data"
 * folder under the plugin's data directory. At construction every such file is read into an
 * in-memory cache of file and configuration pairs, and all later reads and writes go through that
 * cache. Saving writes a chest's fields and pages into its cached configuration and then to disk.
 * Reads turn a configuration back into a map of chest attributes. The returned futures are already
 * completed, since all work runs on the calling thread.
 */
package us.selvarex.deadsilenceiv.advancedchests.managers.yml;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.bukkit.block.BlockFace;
import org.bukkit.configuration.file.YamlConfiguration;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.ChestAttribute;
import us.selvarex.deadsilenceiv.advancedchests.chest.ChestType;
import us.selvarex.deadsilenceiv.advancedchests.chest.containers.BaseContainer;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;
import us.selvarex.deadsilenceiv.advancedchests.managers.ChestStorage;
import us.selvarex.deadsilenceiv.advancedchests.utils.FileUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.LocationUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.Pair;

public class ChestsYamlStorage implements ChestStorage {

    private AdvancedChestsPlugin plugin;
    private File dataFolder;
    /**
     * One entry per chest UUID, pairing the backing file with its loaded configuration; filled by
     * loadChests and createEntry, and shrunk by delete.
     */
    private Map<UUID, Pair<File, YamlConfiguration>> chestCache;

    public ChestsYamlStorage() {
        this.plugin = AdvancedChestsPlugin.getInstance();
        this.chestCache = new HashMap<>();
        this.dataFolder = new File(plugin.getDataFolder().getPath() + File.separator + "data");

        // The folder is created up front so the listing in loadChests and the file creation in
        // createEntry have a directory to work in.
        if (!dataFolder.exists()) {
            dataFolder.mkdirs();
        }

        // Runs last, once dataFolder is set, so the cache reflects what is already on disk before
        // any lookup.
        loadChests();
    }

    private void loadChests() {
        File[] files;

        // listFiles gives null when the path cannot be listed as a directory, which leaves the
        // cache empty.
        if ((files = dataFolder.listFiles()) == null)
            return;

        for(File file : files)
            if (FileUtils.getFileExtension(file.getName()).equals(".yml")) {
                UUID uuid;
                // A ".yml" file whose base name does not parse as a UUID is skipped rather than
                // failing the whole load.
                try {
                    uuid = UUID.fromString(FileUtils.removeExtension(file.getName()));
                } catch (IllegalArgumentException e) {
                    continue;
                }
                YamlConfiguration configuration = YamlConfiguration.loadConfiguration(file);
                chestCache.put(uuid, new Pair<>(file, configuration));
            }
    }

    @Override
    public void save(AdvancedChest<?, ?> chest) {
        UUID uuid = chest.getUniqueId();
        ChestType type = chest.getChestType();
        Pair<File, YamlConfiguration> entry;


        // A chest with no cached entry gets a new file here, so the first save of a chest creates
        // it.
        if ((entry = findEntry(uuid)) == null)
            entry = createEntry(uuid);

        File file = entry.getKey();
        YamlConfiguration data = entry.getValue();

        data.set("size", chest.getSize());

        // "type" is the older key, now stored as "config-type"
        if (data.isSet("type"))
            data.set("type", null);

        data.set("config-type", chest.getConfigType());
        data.set("chest-type", type.getName());
        data.set("container-type", ((BaseContainer) chest.getContainer()).getType().toString());
        data.set("money", chest.getMoney());
        data.set("autosells-status", chest.isAutomaticSellsStatus());

        UUID autoSellsOwner;

        // Setting a key to null removes it from the configuration, so an owner, placer or
        // direction that was cleared on the chest disappears from the file instead of keeping a
        // stale value.
        if ((autoSellsOwner = chest.getAutomaticSellsSessionOwner()) != null) {
            data.set("autosells-session-owner", autoSellsOwner.toString());
        } else {
            data.set("autosells-session-owner", null);
        }

        UUID whoPlaced;

        if ((whoPlaced = chest.getWhoPlaced()) != null) {
            data.set("placed-by", whoPlaced.toString());
        } else {
            data.set("placed-by", null);
        }

        BlockFace direction;

        if ((direction = chest.getDirection()) != null) {
            data.set("direction", direction.toString());
        } else {
            data.set("direction", null);
        }

        data.set("hologram-enabled", chest.isHologramStatus());

        if (chest.isInValidLocation())
            data.set("location", LocationUtils.serializeLoc(chest.getLocation()));
        else
            data.set("location", null);

        // When the chest is not loadable its pages are not rewritten, so the page data already in
        // the cached configuration is kept and saved unchanged.
        if (chest.isLoadable())
            type.getYamlService().writePages(data, chest);

        FileUtils.save(file, data);
    }

    @Override
    public void delete(UUID uuid) {
        // An id with no cached entry is ignored, so deleting an unknown or already-deleted chest
        // does nothing.
        if (chestCache.containsKey(uuid)) {
            File file = chestCache.get(uuid).getKey();
            file.delete();
            chestCache.remove(uuid);
        }
    }

    @Override
    public CompletableFuture<Map<ChestAttribute, Object>> getChestData(UUID chestId) {
        Pair<File, YamlConfiguration> entry;

        // Returns null, not a completed future, when the id has no cached entry.
        if ((entry = findEntry(chestId)) != null) {
            Map<ChestAttribute, Object> chestData = toAttributes(entry.getValue());
            return CompletableFuture.completedFuture(chestData);
        }

        return null;
    }

    @Override
    public CompletableFuture<Map<UUID, Map<ChestAttribute, Object>>> getChestsData(Set<UUID> ids) {
        Map<UUID, Map<ChestAttribute, Object>> chestData = new HashMap<>();

        for (UUID id : ids) {
            Pair<File, YamlConfiguration> entry;

            // Ids with no cached entry are left out, so the result map may hold fewer ids than
            // were asked for.
            if ((entry = findEntry(id)) == null)
                continue;

            chestData.put(id, toAttributes(entry.getValue()));
        }

        return CompletableFuture.completedFuture(chestData);
    }

    /**
     * Builds the attribute map from a configuration, using defaults where keys are absent:
     * hologram enabled true, container type "CHEST", chest type "NORMAL", and the getter defaults
     * of 0, 0.0 or false for size, money and autosell status.
     */
    private Map<ChestAttribute, Object> toAttributes(YamlConfiguration data) {
        Map<ChestAttribute, Object> chestData = new HashMap<>();

        chestData.put(ChestAttribute.LOCATION, data.getString("location"));
        chestData.put(ChestAttribute.SIZE, data.getInt("size"));

        Map<Integer, ChestPage<?>> pages = readPages(data);

        chestData.put(ChestAttribute.PAGES, pages);

        // prefer the older "type" key when it is still present
        if (data.isSet("type"))
            chestData.put(ChestAttribute.CONFIG_TYPE, data.getString("type"));
        else
            chestData.put(ChestAttribute.CONFIG_TYPE, data.getString("config-type"));

        ChestType type;

        // A missing "chest-type" key falls back to "NORMAL"; whatever plugin.getType returns for
        // the name, null included, is stored as is.
        type = plugin.getType(data.getString("chest-type", "NORMAL"));

        chestData.put(ChestAttribute.CHEST_TYPE, type);
        chestData.put(ChestAttribute.AUTOSELLS_STATUS, data.getBoolean("autosells-status"));
        chestData.put(ChestAttribute.AUTOSELLS_SESSION_OWNER, data.getString("autosells-session-owner"));
        chestData.put(ChestAttribute.WHO_PLACED, data.getString("placed-by"));
        chestData.put(ChestAttribute.MONEY, data.getDouble("money"));
        chestData.put(ChestAttribute.DIRECTION, data.getString("direction"));
        chestData.put(ChestAttribute.HOLOGRAM_ENABLED, data.getBoolean("hologram-enabled", true));
        chestData.put(ChestAttribute.CONTAINER_TYPE, data.getString("container-type", "CHEST"));

        return chestData;
    }

    /**
     * Chooses the chest type from the same "chest-type" key as toAttributes and lets that type's
     * YAML service parse the pages; the raw cast only re-types the returned map.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Map<Integer, ChestPage<?>> readPages(YamlConfiguration data) {
        ChestType type;

        type = plugin.getType(data.getString("chest-type", "NORMAL"));

        return (Map<Integer, ChestPage<?>>) (Map) type.getYamlService().getPages(data);
    }

    /**
     * Returns the cached pair for a UUID equal to the given one, or null when none is cached.
     */
    private Pair<File, YamlConfiguration> findEntry(UUID uuid) {
        for (UUID id : chestCache.keySet())
            if (id.equals(uuid)) {
                return chestCache.get(uuid);
            }

        return null;
    }

    private Pair<File, YamlConfiguration> createEntry(UUID uuid) {
        File file;

        // If a file for this UUID already exists on disk but was not cached, it is loaded with its
        // current content instead of being created anew.
        if (!(file = new File(dataFolder.getPath() + File.separator + uuid.toString() + ".yml")).exists())
            FileUtils.create(file);

        YamlConfiguration data = YamlConfiguration.loadConfiguration(file);
        Pair<File, YamlConfiguration> entry = new Pair<>(file, data);

        chestCache.put(uuid, entry);
        return entry;
    }

    /**
     * Lists cached chests whose "chest-type" names a type known to the plugin; an entry whose type
     * lookup gives null is left out.
     */
    @Override
    public CompletableFuture<Set<UUID>> getRegisteredChests() {
        Set<UUID> idSet = new HashSet<>();

        for (UUID id : chestCache.keySet()) {
            YamlConfiguration data = chestCache.get(id).getValue();
            ChestType type;

            if ((type = plugin.getType(data.getString("chest-type", "NORMAL"))) == null)
                continue;

            idSet.add(id);
        }

        return CompletableFuture.completedFuture(idSet);
    }

    @Override
    public CompletableFuture<Set<UUID>> importData(Map<UUID, Map<ChestAttribute, Object>> data) {
        Set<UUID> idSet = new HashSet<>();

        for (UUID id : data.keySet()) {
            Map<ChestAttribute, Object> chestData = data.get(id);
            Pair<File, YamlConfiguration> entry;

            // Chests that already have a cached entry are skipped and not overwritten, so only
            // newly written ids end up in the returned set.
            if ((entry = findEntry(id)) != null)
                continue;

            entry = createEntry(id);

            File file = entry.getKey();
            YamlConfiguration yamlData = entry.getValue();

            yamlData.set("size", chestData.get(ChestAttribute.SIZE));
            yamlData.set("config-type", chestData.get(ChestAttribute.CONFIG_TYPE));

            // The CHEST_TYPE attribute must hold a ChestType, because its name and YAML service
            // are used below.
            ChestType chestType = (ChestType) chestData.get(ChestAttribute.CHEST_TYPE);

            yamlData.set("chest-type", chestType.getName());
            yamlData.set("money", chestData.get(ChestAttribute.MONEY));
            yamlData.set("autosells-status", chestData.get(ChestAttribute.AUTOSELLS_STATUS));
            yamlData.set("autosells-session-owner", chestData.get(ChestAttribute.AUTOSELLS_SESSION_OWNER));
            yamlData.set("placed-by", chestData.get(ChestAttribute.WHO_PLACED));

            String loc = (String) chestData.get(ChestAttribute.LOCATION);
            // An empty location string is stored as null, which removes the key, while a null or
            // non-empty value is passed through unchanged.
            yamlData.set("location", loc != null && loc.isEmpty() ? null : loc);
            yamlData.set("direction", chestData.get(ChestAttribute.DIRECTION));
            yamlData.set("hologram-enabled", chestData.get(ChestAttribute.HOLOGRAM_ENABLED));
            yamlData.set("container-type", chestData.get(ChestAttribute.CONTAINER_TYPE));

            // The page map is turned into an ordered array before the chest type's YAML service
            // writes it, the same service that readPages later uses to read it back.
            ChestPage<?>[] pages = orderPages((Map<Integer, ChestPage<?>>) chestData.get(ChestAttribute.PAGES));
            chestType.getYamlService().writePages(yamlData, pages);
            FileUtils.save(file, yamlData);
            idSet.add(id);
        }

        return CompletableFuture.completedFuture(idSet);
    }

    /**
     * Nothing is stopped here; each future this storage returns is already completed when handed
     * back.
     */
    @Override
    public void stopServices() {

    }

    public File getFolder() {
        return dataFolder;
    }

    /**
     * Returns the cache map itself, so changes a caller makes to it affect what every other method
     * of this storage sees.
     */
    public Map<UUID, Pair<File, YamlConfiguration>> getData() {
        return chestCache;
    }

}
