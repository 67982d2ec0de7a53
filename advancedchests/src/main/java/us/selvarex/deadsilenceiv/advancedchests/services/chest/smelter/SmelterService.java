/*
 * Declares a single smelt operation on an advanced chest that returns a boolean.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.smelter;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;

public interface SmelterService {
    boolean smelt(AdvancedChest<?,?> advancedChest);
}
