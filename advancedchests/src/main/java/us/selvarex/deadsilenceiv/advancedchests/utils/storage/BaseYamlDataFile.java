/*
 * load builds the file path from the optional folder and the name, creates the file through the
 * create hook when it is missing, and then reads it. setFolderName only takes effect if it is
 * called before load. getConfig is null and file is unset until load has run, and save writes the
 * config back to the same file.
 */
package us.selvarex.deadsilenceiv.advancedchests.utils.storage;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.utils.FileUtils;

/**
 * A yaml file in the plugin folder, or in a sub folder of it
 */
public class BaseYamlDataFile implements YamlDataFile {

    protected final AdvancedChestsPlugin plugin;
    protected final String name;
    protected File file;
    private String folderName;
    private YamlConfiguration config;

    public BaseYamlDataFile(AdvancedChestsPlugin plugin, String name) {
        this.plugin = plugin;
        this.name = name;
    }

    @Override
    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    /**
     * Creates the file when it doesn't exist and loads it
     */
    @Override
    public void load() {
        // With folder "chests" and name "example.yml", the file is chests/example.yml in the
        // plugin folder. With no folder, it sits in the plugin folder itself.
        File folder = folderName == null ? plugin.getDataFolder() : new File(plugin.getDataFolder(), folderName);
        file = new File(folder, name);
        // create is the hook; YamlResource overrides it to copy the bundled resource instead of
        // making an empty file.
        if (!file.exists()) create();
        config = YamlConfiguration.loadConfiguration(file);
    }

    /**
     * Makes the file through FileUtils, which by default gives an empty yaml.
     */
    protected void create() {
        FileUtils.create(file);
    }

    public YamlConfiguration getConfig() {
        return config;
    }

    public void save() {
        FileUtils.save(file, config);
    }
}
