/*
 * A kind of advanced chest, known by name, that creates builders for its chests and hands out the
 * services which store, sort, smelt, sell, dispense, compress and search their content.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest;

import java.util.Map;

import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.compressor.PageBatchCompressor;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.dispenser.DispenserService;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.search.SearchService;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.PageBatchSeller;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.smelter.SmelterService;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sorter.SorterService;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.storage.mysql.MysqlService;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.storage.yaml.YamlService;

public interface ChestType {

    /**
     * The name under which the type is registered and later found by getType.
     */
    String getName();

    /**
     * Size, config type, location text and pages are fixed here; the rest of the chest's data is
     * given through the builder's setters.
     */
    ChestBuilder<?, ?, ?> newBuilder(int size, String configType, String location, Map<Integer, ? extends ChestPage<?>> pages);

    MysqlService getMysqlService();

    YamlService getYamlService();

    SorterService getSorterService();

    SmelterService getSmelterService();

    PageBatchSeller getPageBatchSeller();

    DispenserService getDispenserService();

    PageBatchCompressor getPageBatchCompressor();

    SearchService getSearchService();
}
