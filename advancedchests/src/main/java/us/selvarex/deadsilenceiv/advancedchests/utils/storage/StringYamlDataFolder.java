/*
 * The constructor reads every .yml file of the folder at once into a map of name to file and
 * config. Subclasses turn that map into their own data in load, and write changes back through
 * save.
 */
package us.selvarex.deadsilenceiv.advancedchests.utils.storage;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.utils.FileUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.Pair;

/**
 * Folder of yaml files, keyed by their file names without extension
 */
public abstract class StringYamlDataFolder {

    /**
     * Pairs each config with its file so that the config can be saved to where it was read from.
     */
    protected final Map<String, Pair<File, YamlConfiguration>> data = new LinkedHashMap<>();

    /**
     * @param onCreate Run when the folder is created
     */
    public StringYamlDataFolder(AdvancedChestsPlugin plugin, String folderName, Runnable onCreate) {
        File folder = new File(plugin.getDataFolder(), folderName);
        // onCreate runs only when the folder is new. Because the listing comes after it, any files
        // it writes are read straight away.
        if (!folder.exists()) {
            folder.mkdirs();
            onCreate.run();
        }

        File[] files = folder.listFiles();
        // A listing failure leaves the map empty.
        if (files == null) return;
        // Sorting by path makes the map order follow the file names.
        Arrays.sort(files);
        for (File file : files) {
            // Only names whose extension FileUtils reports as ".yml" are read, so other files are
            // skipped.
            if (FileUtils.getFileExtension(file.getName()).equals(".yml")) {
                // The key drops the extension: "example.yml" is stored as "example".
                data.put(FileUtils.removeExtension(file.getName()), new Pair<>(file, YamlConfiguration.loadConfiguration(file)));
            }
        }
    }

    public abstract void load();

    protected void save(File file, YamlConfiguration config) {
        FileUtils.save(file, config);
    }
}
