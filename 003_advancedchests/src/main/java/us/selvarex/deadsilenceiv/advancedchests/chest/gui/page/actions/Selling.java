/*
 * Handles a click on the sell slot of a chest page. It follows the same pattern as the other page
 * actions: a permission check, then either a sell confirmation screen or a direct call to the
 * chest's sell with the DIRECT sell type. The confirmation screen is built on first use, stored in
 * the chest's sub-inventories and registered, so later clicks reuse it. A denied player gets the
 * language message for failed sell permission and an anvil-break sound. execute returns true on
 * every path.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.actions;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.confirmations.ConfirmationGUI;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.confirmations.Sell;
import us.selvarex.deadsilenceiv.advancedchests.managers.InventoryManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.LanguagesManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.SellType;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.SlotAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XSound;

public class Selling extends SlotAction {
    private BaseChest<?, ?> baseChest;
    private LanguagesManager languagesManager;
    private InventoryManager inventoryManager;
    private Configuration configuration;

    public Selling(BaseChest<?, ?> chest, ClickType clickType, int slot) {
        super(clickType, slot);
        this.baseChest = chest;
        AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
        this.languagesManager = plugin.getLanguagesManager();
        this.inventoryManager = plugin.getInventoryManager();
        this.configuration = plugin.getConfiguration();
    }

    @Override
    public boolean execute(Player clicker) {
        // Access is allowed if permissions are turned off, or if the player holds the sell node
        // for this chest's config type, the sell wildcard, or the general user node.
        if (!configuration.getUsePermissions() || clicker.hasPermission("advancedchests.sell." + baseChest.getConfigType()) || clicker.hasPermission("advancedchests.sell.*") || clicker.hasPermission("advancedchests.user")) {
            // When confirmation is enabled, the sale is left to the confirmation screen. Going on
            // to sell here would skip the player's confirmation.
            boolean openedConfirmation = confirmSell(clicker);

            if (openedConfirmation) {
                return true;
            }

            // This point is reached only when confirmation is turned off, so the sale happens
            // straight away.
            baseChest.sell(clicker, SellType.DIRECT);
        } else {
            String message = languagesManager.getPermissionsSellFail();

            if (message.contains("%chest_type%")) {
                message = message.replaceAll("%chest_type%", baseChest.getConfigType());
            }

            AdvancedChestsPlugin.sendMessage(clicker, message);

            XSound.BLOCK_ANVIL_BREAK.play(clicker, configuration.getSoundsVolume(), configuration.getSoundsPitch());
        }

        return true;
    }

    private boolean confirmSell(Player clicker) {
        if (configuration.isSellConfirmation()) {
            // The screen is found by the name "sell-confirmation". If it is missing, it is
            // created, attached to the chest and registered with the inventory manager so the next
            // click can reuse it.
            InteractiveInventory inventory = baseChest.getSubInventoryByName("sell-confirmation");

            if (inventory == null) {
                inventory = new Sell(baseChest);
                baseChest.getSubInventories().add(inventory);
                inventoryManager.register(inventory);
            }

            ((ConfirmationGUI) inventory).open(clicker);
            return true;
        }

        return false;
    }
}
