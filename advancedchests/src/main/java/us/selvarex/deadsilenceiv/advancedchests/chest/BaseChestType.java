/*
 * Chest type base holding the type name and one field per service, which subclasses fill and
 * return from the ChestType getters.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest;

import us.selvarex.deadsilenceiv.advancedchests.services.chest.compressor.PageBatchCompressor;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.dispenser.DispenserService;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.search.SearchService;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.PageBatchSeller;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.smelter.SmelterService;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sorter.SorterService;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.storage.mysql.MysqlService;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.storage.yaml.YamlService;

public abstract class BaseChestType implements ChestType {

    /**
     * Key under which AdvancedChestsPlugin.registerType stores the type; another type with the
     * same name replaces it.
     */
    private final String name;

    // Services, created on first use by the subclass
    protected MysqlService mysqlService;
    /**
     * These fields start as null; a getter that has not created its service yet would return null.
     */
    protected YamlService yamlService;
    protected SorterService sorterService;
    protected SmelterService smelterService;
    protected PageBatchSeller pageBatchSeller;
    protected DispenserService dispenserService;
    protected PageBatchCompressor pageBatchCompressor;
    protected SearchService searchService;

    public BaseChestType(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
