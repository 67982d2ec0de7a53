package us.selvarex.deadsilenceiv.advancedchests.utils.storage;

import org.bukkit.configuration.file.YamlConfiguration;

public interface YamlDataFile {

    void setFolderName(String folderName);

    void load();

    YamlConfiguration getConfig();

    void save();
}
