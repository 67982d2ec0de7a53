package us.selvarex.deadsilenceiv.advancedchests.services.chest.storage.yaml;

import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;

/**
 * Each implementation fixes its own layout, so pages written by one instance should be read back
 * through getPages of that same instance.
 */
public interface YamlService {


    /*
     * Should write to the fileConfiguration all the items in chest.getPages() following the correct formatting for each service instance
     */
    void writePages(YamlConfiguration fileConfiguration, AdvancedChest<?, ?> chest);

    /**
     * Overload that takes the pages array directly instead of reading them from a chest.
     */
    void writePages(YamlConfiguration fileConfiguration, ChestPage<?>[] pages);

    /*
     * Should return a Mapping of an integer and the ChestPage for that integers page. Integer should match the
     * page's id.
     */
    Map<Integer, ? extends ChestPage<?>> getPages(YamlConfiguration fileConfiguration);
}
