/*
 * Builds and opens the confirmation screen for smelting a chest's contents. The base constructor
 * triggers setupInventory, which makes a 27-slot inventory, optionally covers it with
 * smelt-coloured panes and attaches the smelt button set for the chest's config type. open
 * displays it with the player briefly listed in changingPagePlayers, and isAvailable defers to the
 * per-type smelter setting.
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

public class Smelt extends ConfirmationGUI {

    private Inventory smeltConfirmationInventory;

    public Smelt(BaseChest<?, ?> chest) {
        super(chest);
    }

    @Override
    public void open(Player player) {
        // Mark the player as changing page while the open inventory is swapped
        chest.changingPagePlayers.put(player.getUniqueId(), null);
        player.openInventory(smeltConfirmationInventory);
        chest.changingPagePlayers.remove(player.getUniqueId());
    }

    @Override
    void setupInventory() {
        // Built once per instance; the smelt confirmation title may carry & colour codes, which
        // are translated before the inventory is created.
        this.smeltConfirmationInventory = Bukkit.createInventory(null, 27, ChatColor.translateAlternateColorCodes('&', languagesManager.getSmeltConfirmationInvName()));

        if (config.getGuiUseGlassPanels()) {
            ItemStack back = ItemUtils.getInventoryBackground(config.getSmeltConfirmationColor());
            for (int i = 0; i <= 26; i++) {
                smeltConfirmationInventory.setItem(i, back);
            }
        }
        // The button set is looked up by config type, so chests of different types can show
        // different buttons on this screen.
        ShareableChestButton confirmationParentButton = ShareableChestButtonType.CONFIRMATIONS_SMELT_CHEST.get(chest.getConfigType());
        addButton(confirmationParentButton);
        confirmationParentButton.loadActions(this);
        confirmationParentButton.show("main", this);
    }

    @Override
    public Inventory getBukkitInventory() {
        return smeltConfirmationInventory;
    }

    @Override
    public String getName() {
        return "smelt-confirmation";
    }

    @Override
    public boolean isAvailable() {
        return dataManager.isSmelterAvailable(chest.getConfigType());
    }
}
