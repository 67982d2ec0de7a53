/*
 * Keeps one YAML file per chest in a "data" folder under the plugin's data folder, each named
 * after the chest's UUID. The constructor creates that folder and loads every matching file into
 * an in-memory map from UUID to the file and its parsed config. All later reads and writes go
 * through that cached config, and changes reach disk when FileUtils.save is called. save and
 * importData write the keys, and getChestData and getChestsData turn the same keys back into a
 * ChestAttribute map. Every future is returned already completed, because the work runs on the
 * calling thread.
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
    private File folder;
    /**
     * Cache of file and parsed config per chest id. A UUID is added when its file is loaded at
     * startup or created by createEntry, and it is removed only by delete.
     */
    private Map<UUID, Pair<File, YamlConfiguration>> entries;

    public ChestsYamlStorage() {
        this.plugin = AdvancedChestsPlugin.getInstance();
        this.entries = new HashMap<>();

        // The folder must exist before loadFiles runs, because listFiles on a missing directory
        // gives null and nothing would load.
        this.folder = new File(this.plugin.getDataFolder().getPath() + File.separator + "data");

        if (!this.folder.exists()) {
            this.folder.mkdirs();
        }

        this.loadFiles();
    }

    private void loadFiles() {
        File[] files = this.folder.listFiles();

        // listFiles returns null when the path is not a readable directory, so a null result
        // leaves the cache empty instead of failing.
        if (files != null) {
            for (File file : files) {
                String extension;

                // The comparison includes the dot, so a file counts only when
                // FileUtils.getFileExtension returns ".yml" with its dot.
                if ((extension = FileUtils.getFileExtension(file.getName())).equals(".yml")) {
                    String chestId = FileUtils.removeExtension(file.getName());
                    UUID uuid;

                    try {
                        uuid = UUID.fromString(chestId);
                    } catch (IllegalArgumentException e) {
                        // Files whose base name is not a UUID string are skipped without any error
                        // and are never cached.
                        continue;
                    }

                    YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

                    this.entries.put(uuid, new Pair<>(file, config));
                }
            }
        }
    }

    @Override
    public void save(AdvancedChest<?, ?> chest) {
        UUID uuid = chest.getUniqueId();
        ChestType chestType = chest.getChestType();

        File file;
        YamlConfiguration config;

        Pair<File, YamlConfiguration> data;

        // A chest seen for the first time gets a new file here, so save never fails because a file
        // is absent.
        if ((data = this.findEntry(uuid)) == null) {
            data = this.createEntry(uuid);
        }

        file = data.getKey();
        config = data.getValue();

        config.set("size", chest.getSize());

        // readAttributes prefers "type" over "config-type". Clearing it here means that, after
        // this save, the "config-type" value written below is the one that gets read back.
        if (config.isSet("type")) {
            config.set("type", null);
        }

        config.set("config-type", chest.getConfigType());
        config.set("chest-type", chestType.getName());
        config.set("container-type", ((BaseContainer) chest.getContainer()).getType().toString());

        config.set("money", chest.getMoney());
        config.set("autosells-status", chest.isAutomaticSellsStatus());
        
        UUID autosellsOwner;

        // Null values remove the key from the config, so a cleared session owner does not linger
        // from an earlier save.
        if ((autosellsOwner = chest.getAutomaticSellsSessionOwner()) != null) {
            config.set("autosells-session-owner", autosellsOwner.toString());
        } else {
            config.set("autosells-session-owner", null);
        }

        UUID owner;

        if ((owner = chest.getWhoPlaced()) != null) {
            config.set("placed-by", owner.toString());
        } else {
            config.set("placed-by", null);
        }

        BlockFace face;

        if ((face = chest.getDirection()) != null) {
            config.set("direction", face.toString());
        } else {
            config.set("direction", null);
        }

        // Location and pages are written only when the chest can be loaded. Otherwise the cached
        // config keeps whatever location and pages it already held, and those are saved again
        // unchanged.
        if (chest.canBeLoaded()) {
            String serializedLoc = LocationUtils.serializeLoc(chest.getLocation());
            config.set("location", serializedLoc);

            chestType.getYamlService().writePages(config, chest);
        }

        FileUtils.save(file, config);
    }

    @Override
    public void delete(UUID uuid) {
        // An unknown id does nothing. For a known id the file is removed first and then its cache
        // entry, so findEntry stops returning it.
        if (this.entries.containsKey(uuid)) {
            File file = this.entries.get(uuid).getKey();
            file.delete();

            this.entries.remove(uuid);
        }
    }

    @Override
    public CompletableFuture<Map<ChestAttribute, Object>> getChestData(UUID uuid) {
        Pair<File, YamlConfiguration> pair;

        if ((pair = this.findEntry(uuid)) != null) {
            Map<ChestAttribute, Object> attributes = this.readAttributes(pair.getValue());

            return CompletableFuture.completedFuture(attributes);
        }

        // For an id with no entry this returns null itself rather than a future, so callers must
        // check for null before chaining.
        return null;
    }

    @Override
    public CompletableFuture<Map<UUID, Map<ChestAttribute, Object>>> getChestsData(Set<UUID> chests) {
        Map<UUID, Map<ChestAttribute, Object>> data = new HashMap<>();

        for (UUID uuid : chests) {
            Pair<File, YamlConfiguration> pair;

            // Ids without an entry are left out, so the result can hold fewer keys than the input
            // set.
            if ((pair = this.findEntry(uuid)) != null) {
                Map<ChestAttribute, Object> attributes = this.readAttributes(pair.getValue());

                data.put(uuid, attributes);
            }
        }

        return CompletableFuture.completedFuture(data);
    }

    /**
     * Missing keys fall back to the YAML getter defaults: size 0, money 0.0, autosells false and
     * null strings. chest-type defaults to "NORMAL" and container-type to "CHEST". LOCATION,
     * WHO_PLACED and DIRECTION stay the strings that save wrote, not parsed objects.
     */
    private Map<ChestAttribute, Object> readAttributes(YamlConfiguration config) {
        Map<ChestAttribute, Object> attributes = new HashMap<>();
        attributes.put(ChestAttribute.LOCATION, config.getString("location"));
        attributes.put(ChestAttribute.SIZE, config.getInt("size"));

        attributes.put(ChestAttribute.PAGES, readPages(config));

        if (config.isSet("type")) {
            attributes.put(ChestAttribute.CONFIG_TYPE, config.getString("type"));
        } else {
            attributes.put(ChestAttribute.CONFIG_TYPE, config.getString("config-type"));
        }

        String chestTypeStr = config.getString("chest-type", "NORMAL");

        // plugin.getType can return null for a name it does not know, and that null is stored
        // under CHEST_TYPE unchanged.
        ChestType chestType = plugin.getType(chestTypeStr);

        attributes.put(ChestAttribute.CHEST_TYPE, chestType);
        attributes.put(ChestAttribute.AUTOSELLS_STATUS, config.getBoolean("autosells-status"));
        attributes.put(ChestAttribute.AUTOSELLS_SESSION_OWNER, config.getString("autosells-session-owner"));
        attributes.put(ChestAttribute.WHO_PLACED, config.getString("placed-by"));
        attributes.put(ChestAttribute.MONEY, config.getDouble("money"));
        attributes.put(ChestAttribute.DIRECTION, config.getString("direction"));
        attributes.put(ChestAttribute.CONTAINER_TYPE, config.getString("container-type", "CHEST"));

        return attributes;
    }

    /**
     * Looks the chest type up again from the same key with the same default, so the page reader
     * matches the type that readAttributes reports.
     */
    private Map<Integer, ChestPage<?>> readPages(YamlConfiguration config) {
        String chestTypeStr = config.getString("chest-type", "NORMAL");

        ChestType chestType = plugin.getType(chestTypeStr);

        return (Map<Integer, ChestPage<?>>) (Map) chestType.getYamlService().getPages(config);
    }

    /**
     * Gives the same result as entries.get(entryId): the cached pair, or null when the id has no
     * entry.
     */
    private Pair<File, YamlConfiguration> findEntry(UUID entryId) {
        for (UUID uuid : this.entries.keySet()) {
            if (uuid.equals(entryId)) {
                return this.entries.get(entryId);
            }
        }

        return null;
    }

    private Pair<File, YamlConfiguration> createEntry(UUID uuid) {
        File file;

        // If a file with this name already exists on disk, its contents are loaded rather than
        // replaced, and any later save overwrites only the keys it sets.
        if (!(file = new File(this.folder.getPath() + File.separator + uuid.toString() + ".yml")).exists()) {
            FileUtils.create(file);
        }

        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        Pair<File, YamlConfiguration> configData = new Pair<>(file, config);

        this.entries.put(uuid, configData);

        return configData;
    }

    @Override
    public CompletableFuture<Set<UUID>> getRegisteredChests() {
        Set<UUID> loadable = new HashSet<>();

        // Only chests whose "chest-type" (default "NORMAL") resolves through plugin.getType are
        // reported. Files with an unknown type stay cached but are not offered for loading.
        for (UUID uuid : this.entries.keySet()) {
            YamlConfiguration config = this.entries.get(uuid).getValue();

            String chestTypeStr = config.getString("chest-type", "NORMAL");
            ChestType chestType;

            if ((chestType = plugin.getType(chestTypeStr)) != null) {
                loadable.add(uuid);
            }
        }

        return CompletableFuture.completedFuture(loadable);
    }

    @Override
    public CompletableFuture<Set<UUID>> importData(Map<UUID, Map<ChestAttribute, Object>> data) {
        Set<UUID> importedChests = new HashSet<>();

        for (UUID uuid : data.keySet()) {
            Map<ChestAttribute, Object> attributes = data.get(uuid);

            Pair<File, YamlConfiguration> pair;

            // Ids already stored are skipped, so an import never overwrites an existing chest
            // file, and they are left out of the returned set.
            if ((pair = this.findEntry(uuid)) != null) {
                continue;
            }

            Pair<File, YamlConfiguration> configData = this.createEntry(uuid);
            File file = configData.getKey();
            YamlConfiguration config = configData.getValue();

            // The attribute values are written as given. A map produced by readAttributes
            // round-trips because its LOCATION, WHO_PLACED and DIRECTION are already strings,
            // while CHEST_TYPE must be a ChestType for the cast below.
            config.set("size", attributes.get(ChestAttribute.SIZE));
            config.set("config-type", attributes.get(ChestAttribute.CONFIG_TYPE));
            config.set("chest-type", ((ChestType) attributes.get(ChestAttribute.CHEST_TYPE)).getName());
            config.set("money", attributes.get(ChestAttribute.MONEY));
            config.set("autosells-status", attributes.get(ChestAttribute.AUTOSELLS_STATUS));
            config.set("autosells-session-owner", attributes.get(ChestAttribute.AUTOSELLS_SESSION_OWNER));
            config.set("placed-by", attributes.get(ChestAttribute.WHO_PLACED));
            config.set("location", attributes.get(ChestAttribute.LOCATION));
            config.set("direction", attributes.get(ChestAttribute.DIRECTION));
            config.set("container-type", attributes.get(ChestAttribute.CONTAINER_TYPE));

            // The PAGES map is turned into an array by orderPages before the type's YAML service
            // writes it.
            ChestPage<?>[] pages = this.orderPages((Map) attributes.get(ChestAttribute.PAGES));

            ChestType type;
            type = (ChestType) attributes.get(ChestAttribute.CHEST_TYPE);
            type.getYamlService().writePages(config, pages);

            FileUtils.save(file, config);

            importedChests.add(uuid);
        }

        return CompletableFuture.completedFuture(importedChests);
    }

    @Override
    public void stopServices() {
        // Nothing to do.
    }

    public File getFolder() {
        return folder;
    }

    /**
     * Returns the cache map itself, not a copy, so changes made by a caller affect what this
     * storage finds and saves.
     */
    public Map<UUID, Pair<File, YamlConfiguration>> getData() {
        return entries;
    }
}
