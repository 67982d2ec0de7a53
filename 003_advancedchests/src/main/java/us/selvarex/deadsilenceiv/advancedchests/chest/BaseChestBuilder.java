/*
 * Accumulates chest settings into the chest held in the protected field, then hands that same
 * chest to the plugin's chest manager and loads it. Each setter writes straight through to the
 * chest and returns the builder, so calls can be chained in any order before build. Because the
 * field is read but never assigned in this class, it must hold a chest before any setter or build
 * is called.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest;

import java.util.Map;
import java.util.UUID;

import org.bukkit.block.BlockFace;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.containers.Container;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.BasePage;

/**
 * @see us.selvarex.deadsilenceiv.advancedchests.chest.ChestBuilder
 *
 **/
public class BaseChestBuilder<I, P extends BasePage<I>, T extends BaseChest<I, P>> implements ChestBuilder<I, P, T> {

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
        // Negative balances are clamped, so -5.0 is stored as 0.0. A null argument throws
        // NullPointerException when it is unboxed for the comparison.
        if (money < 0) chest.setMoney(0.0);
        else chest.setMoney(money);
        return this;
    }

    @Override
    public BaseChestBuilder<I, P, T> setAutomaticSellsStatus(boolean status) {
        chest.setAutomaticSellsStatus(status);
        return this;
    }

    @Override
    public BaseChestBuilder<I, P, T> setAutomaticSellsSessionOwner(UUID automaticSellingSessionOwner) {
        chest.setAutomaticSellsSessionOwner(automaticSellingSessionOwner);
        return this;
    }

    @Override
    public ChestBuilder<I, P, T> setWhoPlaced(UUID whoPlaced) {
        chest.setWhoPlaced(whoPlaced);

        return this;
    }

    @Override
    public ChestBuilder<I, P, T> setContainer(Container container) {
        chest.setContainer(container);

        return this;
    }

    @Override
    public ChestBuilder<I, P, T> setDirection(BlockFace face) {
        chest.setDirection(face);

        return this;
    }


    /**
     * This will register, load and spawn the new chest.
     * @return instance of the built chest with all its needed values.
     */
    @Override
    public T build() {
        // The chest is registered first, then loaded, then its entity is loaded. The returned
        // object is the same instance the builder holds, so calling a setter after build still
        // changes the registered chest.
        AdvancedChestsPlugin.getInstance().getChestsManager().register(chest);
        chest.load();
        chest.loadEntity();

        return chest;
    }
}
