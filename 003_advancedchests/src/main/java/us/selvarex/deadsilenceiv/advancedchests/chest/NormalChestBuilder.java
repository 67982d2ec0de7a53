package us.selvarex.deadsilenceiv.advancedchests.chest;

import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.NormalPage;

/**
 * @see us.selvarex.deadsilenceiv.advancedchests.chest.BaseChestBuilder
 *
 * A modified type in the base chest builder type to suit NormalChests needs.
 **/
public class NormalChestBuilder extends BaseChestBuilder<ItemStack, NormalPage, NormalChest> {
    public NormalChestBuilder( int id,String uuid,String whoPlaced) {
        chest = new NormalChest(id, uuid, whoPlaced);
    }
}
