/*
 * Builds a three-row confirmation screen for compressing a chest's contents and opens it for
 * players. The base constructor calls setupInventory, which creates the 27-slot inventory, may
 * fill it with coloured panes and attaches the compress button set for the chest's config type.
 * open then shows that inventory while the player is flagged in the chest's changingPagePlayers
 * map.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.confirmations;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ShareableChestButton;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ShareableChestButtonType;
import us.selvarex.deadsilenceiv.advancedchests.utils.ItemUtils;

public class Compressor extends ConfirmationGUI {

    private Inventory compressConfirmationInventory;

    public Compressor(BaseChest<?, ?> chest) {
        super(chest);
    }

    @Override
    public void open(Player player) {
        // Mark the player as changing page while the open inventory is swapped
        chest.changingPagePlayers.put(player.getUniqueId(), null);
        // The flag is put before and removed after openInventory, so the entry exists only for the
        // duration of this call.
        player.openInventory(compressConfirmationInventory);
        chest.changingPagePlayers.remove(player.getUniqueId());
    }

    @Override
    void setupInventory() {
        // Runs from the superclass constructor, after the managers and config are set; because
        // this field has no initializer, the assignment is not overwritten when the subclass
        // constructor continues.
        this.compressConfirmationInventory = Bukkit.createInventory(null, 27, ChatColor.translateAlternateColorCodes('&', languagesManager.getCompressConfirmationInvName()));
        if (config.getGuiUseGlassPanels()) {
            ItemStack back = ItemUtils.getInventoryBackground(config.getCompressConfirmationColor());
            for (int i = 0; i <= 26; i++) {
                compressConfirmationInventory.setItem(i, back);
            }
        }
        ShareableChestButton confirmationParentButton = ShareableChestButtonType.CONFIRMATIONS_COMPRESS_CHEST.get(chest.getConfigType());
        addButton(confirmationParentButton);
        confirmationParentButton.loadActions(this);
        confirmationParentButton.show("main", this);
    }

    @Override
    public Inventory getBukkitInventory() {
        return compressConfirmationInventory;
    }

    @Override
    public String getName() {
        return "compress-confirmation";
    }

    @Override
    public boolean isAvailable() {
        // Reads a per-type flag, so every chest of one config type gets the same answer.
        return dataManager.isCompressorAvailable(chest.getConfigType());
    }
}
