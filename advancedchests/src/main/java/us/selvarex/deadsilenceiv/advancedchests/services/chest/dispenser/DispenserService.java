/*
 * Contract for moving items out of and into an advanced chest: taking the last item or a given
 * amount, checking and using free space for an item, and opening a DispenseSession that walks the
 * removal requests for the chest.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.dispenser;

import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.dispenser.sessions.DispenseSession;

public interface DispenserService {

    ItemStack dispenseLastItemFromChest(AdvancedChest<?, ?> chest, int amount);

    DispenseSession<?, ?> newDispenseSession(AdvancedChest<?, ?> chest);

    boolean dispenseItemToChest(AdvancedChest<?, ?> chest, ItemStack item);

    ItemStack addItemToChest(AdvancedChest<?, ?> chest, ItemStack original);

    boolean hasSpaceForItem(AdvancedChest<?, ?> chest, ItemStack item);

    ItemStack getLastItemFromChest(AdvancedChest<?, ?> chest);
}
