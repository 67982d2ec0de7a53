/*
 * Stores each chest's data as a YAML file named by its UUID in a "data" folder under the plugin's
 * data folder. The constructor creates that folder and reads every UUID-named .yml file into an
 * in-memory map from UUID to file and parsed configuration. Every later lookup, read and write
 * goes through that map, so files dropped into the folder afterwards are not seen. save and
 * importData set keys on the cached configuration and then write it to disk, while reads turn the
 * cached configuration into attribute maps. Each future returned is already completed, because all
 * work runs on the calling thread.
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

	private AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
	private File dataFolder;
	/**
	 * Cache keyed by chest UUID. Entries are added by loadChestFiles and createPair and removed by
	 * delete; getData hands out this same map.
	 */
	private Map<UUID,Pair<File,YamlConfiguration>> chestFiles = new HashMap<>();


	public ChestsYamlStorage() {
		this.dataFolder = new File(this.plugin.getDataFolder().getPath() + File.separator + "data");
		if (!this.dataFolder.exists()) {
			this.dataFolder.mkdirs();
		}
		// Runs after the folder is ensured, so listFiles sees the folder even on first start.
		this.loadChestFiles();
	}


	private void loadChestFiles() {
		File[] files = this.dataFolder.listFiles();
		if (files != null) {
			for (File file : files) {
				if (FileUtils.getFileExtension(file.getName()).equals(".yml")) {
					UUID uuid;
					try {
						// A .yml file whose name is not a UUID, such as "notes.yml", is skipped
						// without error and never cached.
						uuid = UUID.fromString(FileUtils.removeExtension(file.getName()));
					} catch (IllegalArgumentException e) {
						continue;
					}
					YamlConfiguration configuration = YamlConfiguration.loadConfiguration(file);
					this.chestFiles.put(uuid, new Pair<File, YamlConfiguration>(file, configuration));
				}
			}
		}
	}

	@Override
	public void save(AdvancedChest<?, ?> chest) {
		UUID uuid = chest.getUniqueId();
		ChestType chestType = chest.getChestType();
		Pair<File, YamlConfiguration> pair = findPair(uuid);
		// The first save of a chest creates its file and cache entry; later saves overwrite keys
		// in the same configuration.
		if (pair == null) pair = createPair(uuid);
		File file = pair.getKey();
		YamlConfiguration configuration = pair.getValue();
		configuration.set("size", chest.getSize());
		// readChestData prefers the older "type" key over "config-type" when both exist, so it is
		// removed here; otherwise reads would keep returning the old value instead of the one
		// written next.
		if (configuration.isSet("type")) {
			configuration.set("type", null);
		}
		configuration.set("config-type", chest.getConfigType());
		configuration.set("chest-type", chestType.getName());
		configuration.set("container-type", ((BaseContainer)chest.getContainer()).getType().toString());
		configuration.set("money", chest.getMoney());
		configuration.set("autosells-status", chest.isAutomaticSellsStatus());
		UUID sessionOwner = chest.getAutomaticSellsSessionOwner();
		if (sessionOwner != null) {
			configuration.set("autosells-session-owner", sessionOwner.toString());
		} else configuration.set("autosells-session-owner", null);
		UUID placed = chest.getWhoPlaced();
		if (placed != null) {
			configuration.set("placed-by", placed.toString());
		} else configuration.set("placed-by", null);
		BlockFace direction = chest.getDirection();
		if (direction != null) {
			configuration.set("direction", direction.toString());
		} else configuration.set("direction", null);
		// When the chest cannot be loaded, location and pages are not written, so whatever an
		// earlier save stored for them stays in the file.
		if (chest.canBeLoaded()) {
			configuration.set("location", LocationUtils.serializeLoc(chest.getLocation()));
			chestType.getYamlService().writePages(configuration, chest);
		}
		FileUtils.save(file, configuration);
	}

	@Override
	public void delete(UUID uuid) {
		// An unknown UUID does nothing. The cache entry is dropped whatever File.delete returns.
		if (this.chestFiles.containsKey(uuid)) {
			File file = this.chestFiles.get(uuid).getKey();
			file.delete();
			this.chestFiles.remove(uuid);
		}
	}

	@Override
	public CompletableFuture<Map<ChestAttribute, Object>> getChestData(UUID uuid) {
		Pair<File, YamlConfiguration> pair = findPair(uuid);
		if (pair != null) {
			Map<ChestAttribute,Object> data = readChestData(pair.getValue());
			return CompletableFuture.completedFuture(data);
		}
		// For an unknown UUID the caller gets null rather than a future, so callers must check for
		// null before chaining.
		return null;
	}

	@Override
	public CompletableFuture<Map<UUID, Map<ChestAttribute, Object>>> getChestsData(Set<UUID> chests) {
		Map<UUID, Map<ChestAttribute, Object>> data = new HashMap<>();
		// UUIDs with no file are left out, so the result can hold fewer entries than the input
		// set.
		for (UUID uuid : chests) {
			Pair<File, YamlConfiguration> pair = findPair(uuid);
			if (pair != null) {
				data.put(uuid, readChestData(pair.getValue()));
			}
		}
		return CompletableFuture.completedFuture(data);
	}

	private Map<ChestAttribute, Object> readChestData(YamlConfiguration configuration) {
		Map<ChestAttribute, Object> data = new HashMap<>();
		// Missing keys read as Bukkit defaults: null for strings, 0 for size, false for
		// autosells-status and 0.0 for money.
		data.put(ChestAttribute.LOCATION, configuration.getString("location"));
		data.put(ChestAttribute.SIZE, configuration.getInt("size"));
		data.put(ChestAttribute.PAGES, readPages(configuration));
		if (configuration.isSet("type")) {
			data.put(ChestAttribute.CONFIG_TYPE, configuration.getString("type"));
		} else data.put(ChestAttribute.CONFIG_TYPE, configuration.getString("config-type"));
		// A record with no chest-type is treated as "NORMAL"; readPages and getRegisteredChests
		// use the same fallback.
		ChestType chestType = this.plugin.getType(configuration.getString("chest-type", "NORMAL"));
		data.put(ChestAttribute.CHEST_TYPE, chestType);
		data.put(ChestAttribute.AUTOSELLS_STATUS, configuration.getBoolean("autosells-status"));
		data.put(ChestAttribute.AUTOSELLS_SESSION_OWNER, configuration.getString("autosells-session-owner"));
		data.put(ChestAttribute.WHO_PLACED, configuration.getString("placed-by"));
		data.put(ChestAttribute.MONEY, configuration.getDouble("money"));
		data.put(ChestAttribute.DIRECTION, configuration.getString("direction"));
		data.put(ChestAttribute.CONTAINER_TYPE, configuration.getString("container-type", "CHEST"));
		return data;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private Map<Integer, ChestPage<?>> readPages(YamlConfiguration configuration) {
		ChestType chestType = this.plugin.getType(configuration.getString("chest-type", "NORMAL"));
		// The double cast through a raw Map turns whatever getPages returns into a map from page
		// index to page, without a runtime check.
		return (Map<Integer, ChestPage<?>>) (Map) chestType.getYamlService().getPages(configuration);
	}


	/**
	 * A linear scan over the keys that gives the same result as chestFiles.get(uuid): the pair, or
	 * null when absent.
	 */
	private Pair<File, YamlConfiguration> findPair(UUID uuid) {
		for (UUID key : this.chestFiles.keySet()) {
			if (key.equals(uuid)) return this.chestFiles.get(uuid);
		}
		return null;
	}

	private Pair<File, YamlConfiguration> createPair(UUID uuid) {
		// The path is the data folder plus "<uuid>.yml", the same name that loadChestFiles parses
		// back into a UUID.
		File file = new File(dataFolder.getPath() + File.separator + uuid.toString() + ".yml");
		// If a file with this name already exists, its content is kept and loaded into the new
		// pair.
		if (!file.exists()) {
			FileUtils.create(file);
		}
		YamlConfiguration configuration = YamlConfiguration.loadConfiguration(file);
		Pair<File, YamlConfiguration> pair = new Pair<File, YamlConfiguration>(file, configuration);
		this.chestFiles.put(uuid, pair);
		return pair;
	}


	@Override
	public void stopServices() {

	}

	public File getFolder() {
		return dataFolder;
	}

	@Override
	public CompletableFuture<Set<UUID>> getRegisteredChests() {
		Set<UUID> set = new HashSet<UUID>();

		for (UUID uuid : this.chestFiles.keySet()) {
			Pair<File, YamlConfiguration> pair = this.chestFiles.get(uuid);
			YamlConfiguration configuration = pair.getValue();
			// A record counts only if its chest-type, defaulting to "NORMAL", resolves through the
			// plugin.
			ChestType type = this.plugin.getType(configuration.getString("chest-type", "NORMAL"));

			// Only records whose chest type is loaded are reported
			if (type != null) {
				set.add(uuid);
			}
		}

		return CompletableFuture.completedFuture(set);
	}

	@Override
	public CompletableFuture<Set<UUID>> importData(Map<UUID, Map<ChestAttribute, Object>> data) {
		Set<UUID> set = new HashSet<UUID>();
		for (UUID uuid : data.keySet()) {
			Map<ChestAttribute, Object> recordData = data.get(uuid);

			Pair<File, YamlConfiguration> pair = findPair(uuid);
			if (pair != null) {
				// Existing records are left untouched
				continue;
			}

			// Each imported record gets a new file and cache entry before its keys are set.
			pair = createPair(uuid);
			File file = pair.getKey();
			YamlConfiguration configuration = pair.getValue();

			configuration.set("size", recordData.get(ChestAttribute.SIZE));
			configuration.set("config-type", recordData.get(ChestAttribute.CONFIG_TYPE));
			// CHEST_TYPE must hold a non-null ChestType, because it is cast and dereferenced here
			// and again below.
			configuration.set("chest-type", ((ChestType)recordData.get(ChestAttribute.CHEST_TYPE)).getName());
			configuration.set("money", recordData.get(ChestAttribute.MONEY));
			configuration.set("autosells-status", recordData.get(ChestAttribute.AUTOSELLS_STATUS));
			configuration.set("autosells-session-owner", recordData.get(ChestAttribute.AUTOSELLS_SESSION_OWNER));
			configuration.set("placed-by", recordData.get(ChestAttribute.WHO_PLACED));
			configuration.set("location", recordData.get(ChestAttribute.LOCATION));
			configuration.set("direction", recordData.get(ChestAttribute.DIRECTION));
			configuration.set("container-type", recordData.get(ChestAttribute.CONTAINER_TYPE));
			Map<Integer, ChestPage<?>> map = (Map<Integer, ChestPage<?>>) recordData.get(ChestAttribute.PAGES);
			// Pages go through orderPages into an array before writePages, whereas save passes the
			// chest itself.
			ChestPage<?>[] array = orderPages(map);
			ChestType type = (ChestType)recordData.get(ChestAttribute.CHEST_TYPE);
			type.getYamlService().writePages(configuration, array);
			FileUtils.save(file, configuration);
			// Only records written in this call are returned; UUIDs skipped because they already
			// existed are not.
			set.add(uuid);
		}

		return CompletableFuture.completedFuture(set);
	}

	/**
	 * The caller gets the live cache, so any change made through it alters what this storage reads
	 * and writes.
	 */
	public Map<UUID, Pair<File, YamlConfiguration>> getData() {
		return chestFiles;
	}
}
