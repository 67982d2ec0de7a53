/*
 * Shows a three-row sell confirmation for a chest. The screen can be filled with glass panels, and
 * the sell button for the chest's config type is drawn on top. Opening it briefly marks the player
 * as changing pages. Whether the screen is offered depends on whether sells are enabled for that
 * chest type.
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
    private Inventory inventory;
    
    public Sell(BaseChest<?, ?> chest) {
        super(chest);
    }

    @Override
    public void open(Player player) {
        // The entry exists only while openInventory runs, so any handler called during that call
        // finds the player in the map.
        chest.changingPagePlayers.put(player.getUniqueId(), null);
        player.openInventory(inventory);
        chest.changingPagePlayers.remove(player.getUniqueId());
    }

    @Override
    void setupInventory() {
        inventory = Bukkit.createInventory(null, 27, ChatColor.translateAlternateColorCodes('&', languagesManager.getSellConfirmationInvName()));
        
        if (config.getGuiUseGlassPanels()) {
            ItemStack inventoryBackground = ItemUtils.getInventoryBackground(config.getSellConfirmationColor());
            // Slots 0 to 26 cover all 27 slots. The button is drawn afterwards, so it replaces the
            // background in its own slots.
            for (int i = 0; i <= 26; i++) {
                inventory.setItem(i, inventoryBackground);
            }
        }
        ShareableChestButton button = ShareableChestButtonType.CONFIRMATIONS_SELL_CHEST.get(chest.getConfigType());

        // The button is registered first, then its actions are bound to this screen, and finally
        // it is drawn in its "main" state.
        addButton(button);
        button.loadActions(this);
        button.show("main", this);
    }

    @Override
    public Inventory getBukkitInventory() {
        return inventory;
    }

    @Override
    public String getName() {
        return "sell-confirmation";
    }

    @Override
    public boolean isAvailable() {
        return dataManager.areSellsAvailable(chest.getConfigType());
    }
}
