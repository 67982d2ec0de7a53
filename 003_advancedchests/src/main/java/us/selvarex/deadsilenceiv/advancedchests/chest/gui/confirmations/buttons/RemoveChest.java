/*
 * Supplies the confirm button for deleting a chest, with its icon taken from the
 * delete-confirmation settings in languages. A left click on slot 13, registered by loadActions,
 * closes the viewer's inventory. It then either refuses, when the config demands an empty chest
 * and slots are still used, or removes the chest for that player.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.confirmations.buttons;

import java.util.ArrayList;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ChestInventory;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ShareableChestButton;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.SlotAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseShareableButtonItem;
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XSound;

public class RemoveChest extends ShareableChestButton {

    public RemoveChest(String id) {
        super(id, "confirm");
        build();
    }

    @Override
    protected void build() {
        ItemStack i = getItemStack(languages.getDeleteConfirmationIconMaterial(),
                languages.getDeleteConfirmationIconName(),
                languages.getDeleteConfirmationIconHead(),
                new ArrayList<>(languages.getDeleteConfirmationIconLore()),
                languages.getDeleteConfirmationIconCustomModelData());
        BaseShareableButtonItem baseItem = new BaseShareableButtonItem(this, "main", i);
        addItem(baseItem);
        baseItem.refresh(null);
    }

    @Override
    public void loadActions(ChestInventory inventory) {
        AdvancedChest chest = inventory.getChest();
        inventory.addAction(new SlotAction(ClickType.LEFT, getSlot(inventory)) {
            @Override
            public boolean execute(Player player) {
                // The inventory closes before the check, so the player leaves the menu whether or
                // not the removal goes ahead.
                player.closeInventory();
                // With the wait option off, removal goes ahead even with items inside. With it on,
                // any used slot, for example 1, blocks it, and only 0 lets it through.
                if (config.getOnBreakWaitForEmptyChest() && chest.getSlotsUsed() != 0) {
                    AdvancedChestsPlugin.sendMessage(player, languages.getOnBreakWaitForEmptyChestFail());
                    XSound.BLOCK_ANVIL_BREAK.play(player, config.getSoundsVolume(), config.getSoundsPitch());
                    // The refusal returns false and skips remove entirely, so the chest and its
                    // contents stay as they were.
                    return false;
                }
                chest.remove(null, player, true);
                return true;
            }
        });
    }

    @Override
    public Integer getSlot(@NotNull InteractiveInventory inventory) {
        return 13;
    }

}
