/*
 * Zips the chest YAML storage folder into a "backups" folder inside the plugin's data folder, one
 * zip per backup, named after it. The fields read the plugin singleton when the object is created,
 * so the chests manager must exist first.
 */
package us.selvarex.deadsilenceiv.advancedchests.managers.yml;

import java.io.File;
import java.io.IOException;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.Backup;
import us.selvarex.deadsilenceiv.advancedchests.utils.ZipUtils;

public class BackupStorage {

    private AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
    /**
     * Fails with a ClassCastException if the storage is not YAML-based.
     */
    private ChestsYamlStorage chestsStorage = ((ChestsYamlStorage) plugin.getChestsManager().getStorage());
    private File backupFolder = new File(plugin.getDataFolder().getPath() + File.separator + "backups");

    public BackupStorage() {
        if (!backupFolder.exists())
            backupFolder.mkdirs();
    }

    public void save(Backup backup) {
        try {
            ZipUtils.zip(chestsStorage.getFolder(), new File(backupFolder.getPath() + File.separator + backup.getName() + ".zip"));
        } catch (IOException e) {
            // Failures are only printed, so callers cannot tell whether the zip was written.
            e.printStackTrace();
        }
    }

    public File getFolder() {
        return backupFolder;
    }

}
