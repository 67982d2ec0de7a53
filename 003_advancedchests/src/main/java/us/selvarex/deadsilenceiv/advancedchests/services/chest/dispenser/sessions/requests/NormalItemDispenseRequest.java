/*
 * Takes one item out of a normal chest page for a dispense. It either lowers the stack's amount in
 * place or empties the slot when exactly the requested amount remains.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.dispenser.sessions.requests;

import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.NormalPage;

public class NormalItemDispenseRequest extends DispenseRequest<NormalPage> {

    private int slot;

    public NormalItemDispenseRequest(NormalPage page, int slot, ItemStack itemStack) {
        super(page);
        this.slot = slot;
        this.amountToDispense = 1L;
        this.setItemStack(itemStack);
    }

    @Override
    public void process() {
        // Example: a stack of 5 becomes 4, and a stack of exactly 1 clears the slot. A stack
        // smaller than the request matches neither branch and is left unchanged.
        long itemAmount = this.getItemAmount();
        if (itemAmount > this.amountToDispense) {
            ItemStack stackToUpdate = this.getItemStack();
            stackToUpdate.setAmount((int) (itemAmount - this.amountToDispense));
        } else if (itemAmount == this.amountToDispense) {
            this.page.getBukkitInventory().setItem(this.slot, null);
        }
    }

    @Override
    public long getItemAmount() {
        return this.getItemStack().getAmount();
    }

}
