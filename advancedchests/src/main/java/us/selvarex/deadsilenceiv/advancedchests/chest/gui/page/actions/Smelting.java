/*
 * Handles a click on a chest page's smelt slot, combining a permission check, an optional
 * confirmation inventory and a paid smelt. Without confirmation, the smelter price for the chest's
 * config type is withdrawn first, then the chest is smelted, and the price is deposited back if
 * smelting fails. The economy service is fetched once when the action is built and may be null, in
 * which case no money changes hands.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.actions;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.confirmations.ConfirmationGUI;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.confirmations.Smelt;
import us.selvarex.deadsilenceiv.advancedchests.managers.InventoryManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.LanguagesManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.services.economy.EconomyProvider;
import us.selvarex.deadsilenceiv.advancedchests.services.economy.EconomyService;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.SlotAction;
import com.cryptomorin.xseries.XSound;

public class Smelting extends SlotAction {
    private AdvancedChestsPlugin plugin;
    private BaseChest<?, ?> chest;
    private EconomyService economyService;
    private LanguagesManager languagesManager;
    private InventoryManager inventoryManager;
    private Configuration configuration;

    public Smelting(final BaseChest<?, ?> chest, final ClickType click, final int slot) {
        super(click, slot);
        plugin = AdvancedChestsPlugin.getInstance();
        this.chest = chest;
        // May be null; both the charge and the refund below check for that.
        economyService = EconomyProvider.SMELTER.get();
        languagesManager = plugin.getLanguagesManager();
        inventoryManager = plugin.getInventoryManager();
        configuration = plugin.getConfiguration();
    }

    @Override
    public boolean execute(final Player player) {
        // As in the other page actions, any one of the three nodes is enough when permissions are
        // enabled.
        if (configuration.getUsePermissions()
                && !player.hasPermission("advancedchests.smelt." + chest.getConfigType())
                && !player.hasPermission("advancedchests.smelt." + "*")
                && !player.hasPermission("advancedchests.user")) {
            player.closeInventory();
            String message = languagesManager.getPermissionsSmeltFail();
            if (message.contains("%chest_type%")) message = message.replaceAll("%chest_type%", chest.getConfigType());
            AdvancedChestsPlugin.sendMessage(player, message);
            XSound.BLOCK_ANVIL_BREAK.play(player, configuration.getSoundsVolume(), configuration.getSoundsPitch());
        } else {
            if (openSmeltConfirmation(player)) return true;
            // The price is looked up on every click, so it follows the data manager's current
            // value for this config type.
            double price = plugin.getDataManager().getSmelterPrice(chest.getConfigType());
            // This is the only path in the method that returns false: the player could not pay,
            // and nothing was smelted.
            if (!withdrawPrice(player, price)) return false;
            finishSmelting(player, price);
        }
        return true;
    }

    private boolean openSmeltConfirmation(Player player) {
        if (configuration.isSmeltConfirmation()) {
            InteractiveInventory sub = chest.getSubInventoryByName("smelt-confirmation");
            if (sub == null) {
                sub = new Smelt(chest);
                chest.getSubInventories().add(sub);
                inventoryManager.register(sub);
            }
            ((ConfirmationGUI) sub).open(player);
            return true;
        }
        return false;
    }

    private boolean withdrawPrice(Player player, double price) {
        // A price of zero or less, or a missing economy service, skips payment entirely. For
        // example, a price of 50 with a balance of 40 closes the view and fails, while a balance
        // of 60 has 50 withdrawn and smelting goes ahead.
        if (price > 0 && economyService != null) {
            if (!(economyService.getBalance(player) >= price)) {
                player.closeInventory();
                AdvancedChestsPlugin.sendMessage(player, languagesManager.getSmeltingNotEnoughMoney());
                XSound.BLOCK_ANVIL_BREAK.play(player, configuration.getSoundsVolume(), configuration.getSoundsPitch());
                return false;
            } else economyService.withdraw(player, price);
        }
        return true;
    }

    private void finishSmelting(Player player, double price) {
        // On failure the same price is refunded, so a failed smelt at price 50 deposits the 50
        // back.
        if (chest.smelt()) {
            AdvancedChestsPlugin.sendMessage(player, languagesManager.getSmeltingOnSuccess());
            XSound.BLOCK_LAVA_POP.play(player, configuration.getSoundsVolume(), configuration.getSoundsPitch());
        } else {
            player.closeInventory();
            AdvancedChestsPlugin.sendMessage(player, languagesManager.getSmeltingOnFail());
            XSound.BLOCK_ANVIL_LAND.play(player, configuration.getSoundsVolume(), configuration.getSoundsPitch());
            refundPrice(player, price);
        }
    }

    private void refundPrice(Player player, double price) {
        // Uses the same condition as the withdrawal, so nothing is deposited when nothing was
        // taken.
        if (price > 0 && economyService != null) economyService.deposit(player, price);
    }
}
