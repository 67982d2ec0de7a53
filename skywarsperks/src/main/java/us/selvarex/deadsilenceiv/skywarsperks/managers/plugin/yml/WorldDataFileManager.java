/*
 * Keeps a list of world names in disabled_worlds.yml. On first run it creates the file with the
 * single entry "example", then loads the list into memory. addWorld and removeWorld change the
 * in-memory list and immediately write the whole list back to the file.
 */
package us.selvarex.deadsilenceiv.skywarsperks.managers.plugin.yml;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

import us.selvarex.deadsilenceiv.skywarsperks.SkywarsPerks;

public class WorldDataFileManager {
    /**
     * Replaced by load() with the list read from the config. addWorld and removeWorld then change
     * that list.
     */
    List<String> worlds = new ArrayList<>();

    private File file;
    private YamlConfiguration config;

    public WorldDataFileManager() {
        this.file = new File(SkywarsPerks.getInstance().getDataFolder().getPath() + File.separator + "disabled_worlds.yml");
        if (!file.exists()) {
            try {
                file.createNewFile();
                config = YamlConfiguration.loadConfiguration(file);
                ArrayList<String> example = new ArrayList<>();
                example.add("example");
                config.createSection("worlds");
                config.set("worlds", example);
                save();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            config = YamlConfiguration.loadConfiguration(file);
        }
        load();
    }

    public void load() {
        // Reading the file again discards the current in-memory list.
        worlds = config.getStringList("worlds");
    }

    public void addWorld(String worldName) {
        // Names are not checked for duplicates, so the same world can be listed twice.
        worlds.add(worldName);
        saveData();
    }

    public void removeWorld(String worldName) {
        // remove(Object) drops only the first matching entry, and does nothing if the name is
        // absent.
        worlds.remove(worldName);
        saveData();
    }

    private void saveData() {
        // Writes the full list under worlds, replacing the previous value, and then saves the
        // file.
        config.set("worlds", worlds);
        save();
    }

    public void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public List<String> getWorlds() {
        return worlds;
    }
}
