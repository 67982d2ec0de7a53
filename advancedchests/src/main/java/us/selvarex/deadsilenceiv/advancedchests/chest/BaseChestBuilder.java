/*
 * Fluent builder that writes each setting straight into a chest instance that a subclass creates
 * and stores in the chest field. build registers that chest with the plugin's chests manager, then
 * loads it and its entity, and returns the same instance. Setters can be called in any order
 * before build.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest;

import java.util.Map;
import java.util.UUID;

import org.bukkit.block.BlockFace;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.containers.Container;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.BasePage;

public class BaseChestBuilder<I, P extends BasePage<I>, T extends BaseChest<I, P>> implements ChestBuilder<I, P, T> {
    /**
     * A subclass constructor must assign this before any setter or build runs, or each call fails
     * with a NullPointerException.
     */
    protected T chest;

    @Override
    public BaseChestBuilder<I, P, T> setUUID(UUID uuid) {
        chest.setUniqueId(uuid);
        return this;
    }

    @Override
    public BaseChestBuilder<I, P, T> setPages(Map<Integer, P> pages) {
        chest.setPages(pages);
        return this;
    }

    @Override
    public BaseChestBuilder<I, P, T> setMoney(Double money) {
        // Negative balances are clamped, so -5.0 is stored as 0.0 while 12.5 stays 12.5; a null
        // value throws when it is unboxed for the comparison.
        if (money < 0D) {
            chest.setMoney(0D);
        } else {
            chest.setMoney(money);
        }
        return this;
    }

    @Override
    public BaseChestBuilder<I, P, T> setAutomaticSellsStatus(boolean status) {
        chest.setAutomaticSellsStatus(status);
        return this;
    }

    @Override
    public BaseChestBuilder<I, P, T> setAutomaticSellsSessionOwner(UUID owner) {
        chest.setAutomaticSellsSessionOwner(owner);
        return this;
    }

    @Override
    public ChestBuilder<I, P, T> setWhoPlaced(UUID uuid) {
        chest.setWhoPlaced(uuid);
        return this;
    }

    @Override
    public ChestBuilder<I, P, T> setContainer(Container container) {
        chest.setContainer(container);
        return this;
    }

    @Override
    public ChestBuilder<I, P, T> setDirection(BlockFace blockFace) {
        chest.setDirection(blockFace);
        return this;
    }

    @Override
    public T build() {
        // The chest is registered with the manager first, then load and loadEntity run in that
        // order on the same instance.
        AdvancedChestsPlugin.getInstance().getChestsManager().register(chest);
        chest.load();
        chest.loadEntity();
        return this.chest;
    }

}
