// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.block;

import org.bukkit.Nameable;
import org.bukkit.inventory.BlockInventoryHolder;
import org.bukkit.inventory.Inventory;

public interface Container extends TileState, BlockInventoryHolder, Nameable {
    Inventory getInventory();
}
