package us.selvarex.deadsilenceiv.advancedchests.managers;

import java.text.SimpleDateFormat;
import java.util.Date;

import us.selvarex.deadsilenceiv.advancedchests.managers.yml.BackupStorage;

/**
 * Backups of the chests data folder, named by the date they are made
 */
public class BackupManager {

    private final BackupStorage storage = new BackupStorage();

    /**
     * The name is the local time to the second, so two backups started within the same second get
     * the same name.
     */
    public String getNextBackupName() {
        return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
    }

    public BackupStorage getStorage() {
        return storage;
    }
}
