/*
 * Chest type registered as "NORMAL" that makes builders for NormalChest and supplies
 * ItemStack-specific services: MySQL and YAML page storage, sorting, smelting, batch selling,
 * dispensing, batch compression and search. Each service getter creates its implementation on the
 * first call, stores it in an inherited field, and returns that same instance on later calls.
 * newBuilder only prepares the builder; the chest is registered and loaded when the caller runs
 * build.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest;

import java.util.Map;

import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.NormalPage;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.compressor.NormalBatchCompressor;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.compressor.PageBatchCompressor;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.dispenser.DispenserService;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.dispenser.NormalChestDispenser;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.search.NormalChestBrowser;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.search.SearchService;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.NormalPageBatchSeller;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.PageBatchSeller;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.smelter.NormalChestSmelter;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.smelter.SmelterService;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sorter.NormalChestSorter;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sorter.SorterService;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.storage.mysql.MysqlService;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.storage.mysql.NormalPageMysqlStorage;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.storage.yaml.NormalPageYamlStorage;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.storage.yaml.YamlService;

public class NormalChestType extends BaseChestType {

    public NormalChestType() {
        super("NORMAL");
    }

    @Override
    public ChestBuilder<?, ?, ?> newBuilder(int size, String configType, String location, Map<Integer, ? extends ChestPage<?>> pages) {

        NormalChestBuilder chestBuilder = new NormalChestBuilder(size, configType, location);

        if (pages != null) {
            // The cast goes through a raw Map and is unchecked, so each value must really be a
            // NormalPage or a ClassCastException appears later, when a page is read.
            chestBuilder.setPages((Map<Integer, NormalPage>) (Map) pages);
        }

        return chestBuilder;

    }

    @Override
    public MysqlService getMysqlService() {
        // If the inherited field already holds a storage object, that object is returned as is and
        // no NormalPageMysqlStorage is created.
        if (mysqlService == null) {
            mysqlService = new NormalPageMysqlStorage();
        }
        return mysqlService;
    }

    @Override
    public YamlService getYamlService() {
        // Follows the same create-once rule as the MySQL getter, using its own field, so both
        // storage services can exist together.
        if (yamlService == null) {
            yamlService = new NormalPageYamlStorage();
        }
        return yamlService;
    }

    @Override
    public SorterService getSorterService() {
        if (sorterService == null) {
            sorterService = new NormalChestSorter();
        }
        return sorterService;
    }

    @Override
    public SmelterService getSmelterService() {
        if (smelterService == null) {
            smelterService = new NormalChestSmelter();
        }
        return smelterService;
    }

    @Override
    public PageBatchSeller getPageBatchSeller() {
        // The seller is kept and reused, so every batch sale for this type goes through one
        // NormalPageBatchSeller instance.
        if (pageBatchSeller == null) {
            pageBatchSeller = new NormalPageBatchSeller();
        }
        return pageBatchSeller;
    }

    @Override
    public DispenserService getDispenserService() {
        if (dispenserService == null) {
            dispenserService = new NormalChestDispenser();
        }
        return dispenserService;
    }

    @Override
    public PageBatchCompressor getPageBatchCompressor() {
        if (pageBatchCompressor == null) {
            pageBatchCompressor = new NormalBatchCompressor();
        }
        return pageBatchCompressor;
    }

    @Override
    public SearchService getSearchService() {
        // Like the other getters, the browser is built on the first call only; nothing here resets
        // the field afterwards.
        if (searchService == null){
            searchService = new NormalChestBrowser();
        }
        return searchService;
    }
}
