package us.selvarex.deadsilenceiv.advancedchests.services.chest.search;

import java.util.Set;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;

/**
 * A class that implements this interface is used to search through a specific
 * AdvancedChest implementation.
 */
public interface SearchService {

    /**
     * Searches the chest for the query and returns the IDs of the pages
     * that have items matching the query.
     */
    Set<Integer> searchPageIds(AdvancedChest<?, ?> advancedChest, String... queries);

}
