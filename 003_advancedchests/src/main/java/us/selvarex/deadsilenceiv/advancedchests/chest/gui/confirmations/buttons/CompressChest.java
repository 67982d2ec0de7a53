/*
 * Supplies the confirm button for compressing a chest. It builds a single icon from the
 * compress-confirmation settings in languages. Once loadActions is called for a ChestInventory, it
 * binds a left click on slot 13 that sends the player to page 0 of that chest and then compresses
 * it.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.confirmations.buttons;

import java.util.ArrayList;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ChestInventory;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ShareableChestButton;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.SlotAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseShareableButtonItem;

public class CompressChest extends ShareableChestButton {

    /**
     * build is called right after super, so each instance makes its icon once, at construction.
     */
    public CompressChest(String id) {
        super(id, "confirm");
        build();
    }

    @Override
    protected void build() {
        ItemStack i = getItemStack(languages.getCompressConfirmationIconMaterial(),
                languages.getCompressConfirmationIconName(),
                languages.getCompressConfirmationIconHead(),
                new ArrayList<>(languages.getCompressConfirmationIconLore()),
                languages.getCompressConfirmationIconCustomModelData());
        BaseShareableButtonItem baseItem = new BaseShareableButtonItem(this, "main", i);
        addItem(baseItem);
        baseItem.refresh(null);
    }

    @Override
    public void loadActions(ChestInventory inventory) {
        // The chest is read once here, so the click action always acts on the chest this inventory
        // held when the actions were loaded.
        AdvancedChest chest = inventory.getChest();
        inventory.addAction(new SlotAction(ClickType.LEFT, getSlot(inventory)) {
            @Override
            public boolean execute(Player player) {
                // Page 0 is opened before compress is called, so the player is already on the
                // first page when compression runs.
                chest.openPage(player, 0);
                chest.compress(player);
                return true;
            }
        });
    }

    /**
     * The slot is fixed at 13 whatever inventory is passed, and the click action reads it through
     * this method.
     */
    @Override
    public Integer getSlot(@NotNull InteractiveInventory inventory) {
        return 13;
    }

}
