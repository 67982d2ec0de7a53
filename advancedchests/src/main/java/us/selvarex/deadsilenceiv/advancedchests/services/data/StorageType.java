package us.selvarex.deadsilenceiv.advancedchests.services.data;

import us.selvarex.deadsilenceiv.advancedchests.managers.ChestStorage;
import us.selvarex.deadsilenceiv.advancedchests.managers.MysqlStorage;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.ChestsYamlStorage;

/**
 * Enumeration que contiene los distintos métodos de almacenamiento válidos en el plugin
 */
public enum StorageType {
    YAML, MYSQL;

    /**
     * Builds a new storage object on every call; nothing is cached.
     */
    public final ChestStorage getService() {
        ChestStorage service = null;
        if (this == YAML) service = new ChestsYamlStorage();
        else if (this == MYSQL) service = new MysqlStorage();
        return service;
    }
}
