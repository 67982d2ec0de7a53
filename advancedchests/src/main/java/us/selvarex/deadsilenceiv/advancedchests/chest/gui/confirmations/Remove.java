/*
 * Builds the 27-slot confirmation screen for deleting a chest, filled with break-coloured panes
 * when glass panels are enabled and topped with the remove button set for the chest's config type.
 * It keeps the inherited open, so no page-change flag is set while it is shown.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.confirmations;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ShareableChestButton;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ShareableChestButtonType;
import us.selvarex.deadsilenceiv.advancedchests.utils.ItemUtils;

public class Remove extends ConfirmationGUI {

    private Inventory removeConfirmationInventory;

    public Remove(BaseChest<?, ?> chest) {
        super(chest);
    }

    @Override
    void setupInventory() {
        this.removeConfirmationInventory = Bukkit.createInventory(
                null, 27, ChatColor.translateAlternateColorCodes('&', languagesManager.getDeleteConfirmationInvName()));
        if (config.getGuiUseGlassPanels()) {
            // Uses the break confirmation colour; the loop covers slots 0 through 26, every slot
            // of the three rows.
            ItemStack back = ItemUtils.getInventoryBackground(config.getBreakConfirmationColor());
            for (int i = 0; i <= 26; i++) {
                removeConfirmationInventory.setItem(i, back);
            }
        }
        ShareableChestButton confirmationParentButton = ShareableChestButtonType.CONFIRMATIONS_REMOVE_CHEST.get(chest.getConfigType());
        addButton(confirmationParentButton);
        confirmationParentButton.loadActions(this);
        confirmationParentButton.show("main", this);
    }

    @Override
    public Inventory getBukkitInventory() {
        return removeConfirmationInventory;
    }

    @Override
    public String getName() {
        return "remove-confirmation";
    }

    @Override
    public boolean isAvailable() {
        // Unlike the other confirmations, this one is not gated by any per-type setting.
        return true;
    }
}
