// Stand-in for WildTools' API (no registry serves it): a plugin's containers, sold by the sell wand.
package com.bgsoftware.wildtools.api.hooks;

import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public interface ContainerProvider {
    boolean isContainer(BlockState blockState);
    SellInfo sellContainer(BlockState blockState, Inventory inventory, Player player);
    void removeContainer(BlockState blockState, Inventory inventory, SellInfo sellInfo);
}
