/*
 * A named backup that is persisted through the plugin's backup manager; the no-argument
 * constructor asks that manager for the next backup name.
 */
package us.selvarex.deadsilenceiv.advancedchests;

import us.selvarex.deadsilenceiv.advancedchests.managers.BackupManager;

public class Backup {

    /**
     * Field initializers run before either constructor body, so the plugin instance must already
     * exist even when a name is given.
     */
    private BackupManager backupManager = AdvancedChestsPlugin.getInstance().getBackupManager();

    private String name;

    public Backup(){
        this.name = backupManager.getNextBackupName();
    }

    public Backup(String name){
        this.name = name;
    }

    public void save(){
        this.backupManager.getStorage().save(this);
    }

    public String getName() {
        return name;
    }

}
