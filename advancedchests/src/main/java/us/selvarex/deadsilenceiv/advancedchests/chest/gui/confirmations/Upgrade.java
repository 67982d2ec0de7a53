/*
 * Builds and opens the confirmation screen for upgrading a chest to its next type. setupInventory,
 * called from the base constructor, creates the 27-slot inventory with optional upgrade-coloured
 * panes and the upgrade button set. open shows it while the player is flagged in
 * changingPagePlayers, and isAvailable checks that the chest's type has an upgrade whose size does
 * not shrink the chest.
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

public class Upgrade extends ConfirmationGUI {

    private Inventory upgradeConfirmationInventory;

    public Upgrade(BaseChest<?, ?> chest) {
        super(chest);
    }

    @Override
    public void open(Player player) {
        // Mark the player as changing page while the open inventory is swapped
        chest.changingPagePlayers.put(player.getUniqueId(), null);
        player.openInventory(upgradeConfirmationInventory);
        chest.changingPagePlayers.remove(player.getUniqueId());
    }

    @Override
    void setupInventory() {
        this.upgradeConfirmationInventory = Bukkit.createInventory(
                null, 27, ChatColor.translateAlternateColorCodes('&', languagesManager.getUpgradeConfirmationInvName()));
        if (config.getGuiUseGlassPanels()) {
            ItemStack back = ItemUtils.getInventoryBackground(config.getUpgradeConfirmationColor());
            for (int i = 0; i <= 26; i++) {
                upgradeConfirmationInventory.setItem(i, back);
            }
        }
        ShareableChestButton confirmationParentButton = ShareableChestButtonType.CONFIRMATIONS_UPGRADE_CHEST.get(chest.getConfigType());
        addButton(confirmationParentButton);
        confirmationParentButton.loadActions(this);
        confirmationParentButton.show("main", this);
    }

    @Override
    public Inventory getBukkitInventory() {
        return upgradeConfirmationInventory;
    }

    @Override
    public String getName() {
        return "upgrade-confirmation";
    }

    @Override
    public boolean isAvailable() {
        String chestType = chest.getConfigType();
        // Types without an upgrade are rejected before the upgrade target is looked up.
        if (!dataManager.isUpgradable(chestType)) {
            return false;
        }
        // Available when the target type's size is at least this chest's size: a chest of size 27
        // with a target of size 54 passes, as does a target of equal size 27, while a target of 27
        // for a chest of 54 fails.
        return dataManager.getChestSize(dataManager.getChestUpgrade(chestType)) >= chest.getSize();
    }
}
