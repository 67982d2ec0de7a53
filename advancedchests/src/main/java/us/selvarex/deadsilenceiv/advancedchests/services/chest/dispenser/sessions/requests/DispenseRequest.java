/*
 * Base for a request that takes items from one chest page: subclasses report the amount available
 * through getItemAmount, while the amountToDispense field and the item stack held here are set by
 * subclasses and callers to record what the request moves.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.dispenser.sessions.requests;

import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;

/**
 * A request to take an amount of the item in a page slot
 */
public abstract class DispenseRequest<P extends ChestPage<?>> implements InventoryRequest {

    protected P page;
    protected long amountToDispense;
    private ItemStack itemStack;

    public DispenseRequest(P page) {
        this.page = page;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public void setItemStack(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public abstract long getItemAmount();
}
