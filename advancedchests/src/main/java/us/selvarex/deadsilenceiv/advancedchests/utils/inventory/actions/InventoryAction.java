/*
 * Work run for the clicking player. The click handler shown ignores the boolean result.
 */
package us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions;

import org.bukkit.entity.Player;

public interface InventoryAction {

    boolean execute(Player player);
}
