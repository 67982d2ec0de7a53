package us.selvarex.deadsilenceiv.advancedchests.services.chest.sells;

import java.util.Set;

import org.bukkit.OfflinePlayer;

import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;
import us.selvarex.deadsilenceiv.advancedchests.utils.Pair;
import us.selvarex.deadsilenceiv.advancedchests.utils.SoldItem;

/**
 * Sells items out of a group of chest pages for one player in a single call, so the sold items and
 * their total come back together.
 */
public interface PageBatchSeller {

    /**
     * Processes all selling of items for the provided
     * set of chest pages.
     *
     * This method should return a pair. The first item
     * in the pair should be a set of SoldItem instances
     * for each item that was successfully sold. The second
     * item in the pair should be the total amount of money
     * that was made from the sales.
     *
     * @param pages the chest pages that any sold items
     *              should be taken from.
     * @param offlinePlayer the offlinePlayer selling the items.
     * @return the set of sold items and sell amount.
     */
    Pair<Set<SoldItem>, Double> process(Set<ChestPage<?>> pages, OfflinePlayer offlinePlayer);

}
