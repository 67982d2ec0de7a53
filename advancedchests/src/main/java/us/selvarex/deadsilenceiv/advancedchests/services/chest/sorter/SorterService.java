/*
 * Declares one operation that sorts an advanced chest by a chosen sort type and returns a sort
 * status.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.sorter;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.SortStatus;

public interface SorterService {
    SortStatus sort(AdvancedChest<?, ?> advancedChest, SortType sortType);
}
