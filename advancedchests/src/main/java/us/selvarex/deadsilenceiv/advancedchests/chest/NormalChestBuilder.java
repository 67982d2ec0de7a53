/*
 * Builder for ItemStack-based chests; its constructor creates the NormalChest that every inherited
 * setter and build call then works on.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest;

import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.NormalPage;

public class NormalChestBuilder extends BaseChestBuilder<ItemStack, NormalPage, NormalChest> {

    public NormalChestBuilder(int size, String configType, String location) {
        this.chest = new NormalChest(size, configType, location);
    }

}
