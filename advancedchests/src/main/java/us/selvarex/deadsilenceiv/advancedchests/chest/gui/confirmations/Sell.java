/*
 * Builds and opens the confirmation screen for selling a chest's contents. setupInventory runs
 * from the base constructor and creates a 27-slot inventory with an optional sell-coloured
 * background and the sell button set for the chest's config type. open shows it while the player
 * is listed in changingPagePlayers.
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

public class Sell extends ConfirmationGUI {

    private Inventory sellConfirmationInventory;

    public Sell(BaseChest<?, ?> chest) {
        super(chest);
    }

    @Override
    public void open(Player player) {
        // Mark the player as changing page while the open inventory is swapped
        chest.changingPagePlayers.put(player.getUniqueId(), null);
        player.openInventory(sellConfirmationInventory);
        // The entry is removed as soon as openInventory returns, so the player stays listed only
        // for the switch itself.
        chest.changingPagePlayers.remove(player.getUniqueId());
    }

    @Override
    void setupInventory() {
        this.sellConfirmationInventory = Bukkit.createInventory(
                null, 27, ChatColor.translateAlternateColorCodes('&', languagesManager.getSellConfirmationInvName()));
        if (config.getGuiUseGlassPanels()) {
            ItemStack back = ItemUtils.getInventoryBackground(config.getSellConfirmationColor());
            // Panes go in first over all 27 slots; the button is added and shown afterwards.
            for (int i = 0; i <= 26; i++) {
                sellConfirmationInventory.setItem(i, back);
            }
        }
        ShareableChestButton confirmationParentButton = ShareableChestButtonType.CONFIRMATIONS_SELL_CHEST.get(chest.getConfigType());
        addButton(confirmationParentButton);
        confirmationParentButton.loadActions(this);
        confirmationParentButton.show("main", this);
    }

    @Override
    public Inventory getBukkitInventory() {
        return sellConfirmationInventory;
    }

    @Override
    public String getName() {
        return "sell-confirmation";
    }

    @Override
    public boolean isAvailable() {
        // Availability depends only on the chest's config type, not on this chest's contents.
        return dataManager.areSellsAvailable(chest.getConfigType());
    }
}
