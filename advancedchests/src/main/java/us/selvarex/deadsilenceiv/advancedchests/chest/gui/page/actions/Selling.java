/*
 * Handles a click on a chest page's sell slot: after a permission check it either opens the sell
 * confirmation inventory or calls the chest's sell with the DIRECT type. The confirmation
 * inventory is built once per chest and reused.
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
import com.cryptomorin.xseries.XSound;

public class Selling extends SlotAction {
    private BaseChest<?, ?> chest;
    private LanguagesManager languagesManager;
    private InventoryManager inventoryManager;
    private Configuration configuration;

    public Selling(final BaseChest<?, ?> chest, final ClickType click, final int slot) {
        super(click, slot);
        this.chest = chest;
        final AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
        languagesManager = plugin.getLanguagesManager();
        inventoryManager = plugin.getInventoryManager();
        configuration = plugin.getConfiguration();
    }

    @Override
    public boolean execute(final Player player) {
        // Any one of the three nodes passes when permissions are enabled, and with permissions
        // disabled the check is skipped. On denial the chest view stays open and only a message
        // and a sound are sent.
        if (configuration.getUsePermissions()
                && !player.hasPermission("advancedchests.sell." + chest.getConfigType())
                && !player.hasPermission("advancedchests.sell." + "*")
                && !player.hasPermission("advancedchests.user")) {
            String message = languagesManager.getPermissionsSellFail();
            if (message.contains("%chest_type%")) message = message.replaceAll("%chest_type%", chest.getConfigType());
            AdvancedChestsPlugin.sendMessage(player, message);
            XSound.BLOCK_ANVIL_BREAK.play(player, configuration.getSoundsVolume(), configuration.getSoundsPitch());
        } else {
            // With confirmation enabled the sale is left to the confirmation inventory. Only when
            // it is disabled does this method sell at once with SellType.DIRECT.
            if (openSellConfirmation(player)) return true;
            chest.sell(player, SellType.DIRECT);
        }
        return true;
    }

    /**
     * Returns true after opening the confirmation. The Sell inventory is created on the first
     * click, stored in the chest's sub-inventories under "sell-confirmation" and registered, so
     * each later click on the same chest reopens that instance.
     */
    private boolean openSellConfirmation(Player player) {
        if (configuration.isSellConfirmation()) {
            InteractiveInventory sub = chest.getSubInventoryByName("sell-confirmation");
            if (sub == null) {
                sub = new Sell(chest);
                chest.getSubInventories().add(sub);
                inventoryManager.register(sub);
            }
            ((ConfirmationGUI) sub).open(player);
            return true;
        }
        return false;
    }
}
