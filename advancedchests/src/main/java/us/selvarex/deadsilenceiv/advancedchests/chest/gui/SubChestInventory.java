/*
 * A chest inventory that is one of a chest's named sub menus and may be unavailable.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui;

public interface SubChestInventory extends ChestInventory {

    String getName();

    boolean isAvailable();
}
