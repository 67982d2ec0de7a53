/*
 * Builds a chest of type T step by step: each setter returns the builder so the calls can be
 * chained, and build creates the chest from the values set.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest;

import java.util.Map;
import java.util.UUID;

import org.bukkit.block.BlockFace;

import us.selvarex.deadsilenceiv.advancedchests.chest.containers.Container;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;

public interface ChestBuilder<I, P extends ChestPage<I>, T extends AdvancedChest<I, P>> {

    ChestBuilder<I, P, T> setUUID(UUID uuid);

    ChestBuilder<I, P, T> setPages(Map<Integer, P> pages);

    /**
     * Takes a boxed Double, unlike setMoney on AdvancedChest, which takes a primitive double.
     */
    ChestBuilder<I, P, T> setMoney(Double money);

    ChestBuilder<I, P, T> setAutomaticSellsStatus(boolean status);

    ChestBuilder<I, P, T> setAutomaticSellsSessionOwner(UUID owner);

    ChestBuilder<I, P, T> setWhoPlaced(UUID uuid);

    ChestBuilder<I, P, T> setContainer(Container container);

    ChestBuilder<I, P, T> setDirection(BlockFace blockFace);

    T build();
}
