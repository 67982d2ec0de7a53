// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {
    ItemStack getItemStack();
}
