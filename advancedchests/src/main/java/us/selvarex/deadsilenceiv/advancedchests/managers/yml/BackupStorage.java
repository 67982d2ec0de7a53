/*
 * Zips the YAML chest storage folder into a "backups" folder under the plugin data folder. Each
 * backup becomes one archive named after it.
 */
package us.selvarex.deadsilenceiv.advancedchests.managers.yml;

import java.io.File;
import java.io.IOException;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.Backup;
import us.selvarex.deadsilenceiv.advancedchests.utils.ZipUtils;

/**
 * File Backup Manager
 */
public class BackupStorage {

  private AdvancedChestsPlugin plugin;

  private ChestsYamlStorage storage;

  private File backupFolder;

  /**
   * Constructor, creates the backup folder if it doesn't exist
   */
  public BackupStorage() {
    this.plugin = AdvancedChestsPlugin.getInstance();
    // The cast needs the chests manager to be set up and using YAML storage before this
    // constructor runs.
    this.storage = ((ChestsYamlStorage) plugin.getChestsManager().getStorage());
    this.backupFolder =
        new File(plugin.getDataFolder().getPath() + File.separator + "backups");
    if (!backupFolder.exists()) {
      backupFolder.mkdirs();
    }
  }

  public void save(Backup backup) {
    try {
      // A backup named "daily" is written to backups/daily.zip.
      ZipUtils.zip(this.storage.getFolder(), new File(
          this.backupFolder.getPath() + File.separator + backup.getName() + ".zip"));
    } catch (IOException e) {
      // The failure is only printed, so the caller is not told the archive was not written.
      e.printStackTrace();
    }
  }

  public File getFolder() {
    return this.backupFolder;
  }

}
