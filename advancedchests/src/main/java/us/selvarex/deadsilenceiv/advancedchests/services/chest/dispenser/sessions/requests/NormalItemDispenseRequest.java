/*
 * Models taking one item from a single slot of a normal chest page: the constructor fixes the
 * amount at 1, and process either lowers the held stack's amount or clears the slot when the stack
 * holds exactly that amount.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.dispenser.sessions.requests;

import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.NormalPage;

public class NormalItemDispenseRequest extends DispenseRequest<NormalPage> {
    private int slot;

    public NormalItemDispenseRequest(NormalPage page, int slot, ItemStack itemStack) {
        super(page);
        this.slot = slot;
        this.amountToDispense = 1;
        this.setItemStack(itemStack);
    }

    public void process() {
        long itemAmount = getItemAmount();

        // A stack of 5 drops to 4 and a stack of 1 empties the slot, while an amount below 1
        // changes nothing.
        if (itemAmount > this.amountToDispense) {
            this.getItemStack().setAmount((int) (itemAmount - this.amountToDispense));
        } else if (itemAmount == this.amountToDispense) {
            this.page.getBukkitInventory().setItem(this.slot, null);
        }
    }

    public long getItemAmount() {
        return this.getItemStack().getAmount();
    }
}
