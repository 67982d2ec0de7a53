/*
 * Contract for a yaml file: set an optional folder, then load it.
 */
package us.selvarex.deadsilenceiv.advancedchests.utils.storage;

public interface YamlDataFile {

    void setFolderName(String folderName);

    void load();
}
