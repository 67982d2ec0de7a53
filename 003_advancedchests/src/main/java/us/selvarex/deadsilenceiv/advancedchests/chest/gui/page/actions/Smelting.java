/*
 * Handles a click on the smelt slot of a chest page, charging the player through the smelter
 * economy service. After a permission check, it either opens a smelt confirmation screen or
 * charges the configured price, smelts the chest, and refunds the price if smelting fails.
 * chargeSmelting, finishSmelting and refundSmelting must run in that order so that money is only
 * kept for a smelt that succeeded. execute returns false only when the player cannot pay.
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
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XSound;

public class Smelting extends SlotAction {
    private AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
    private BaseChest<?, ?> baseChest;
    /**
     * The economy service comes from the smelter provider when the object is created. It may be
     * null, and in that case charging and refunding are both skipped.
     */
    private EconomyService economyService = EconomyProvider.SMELTER.get();
    private LanguagesManager languagesManager = plugin.getLanguagesManager();
    private InventoryManager inventoryManager = plugin.getInventoryManager();
    private Configuration configuration = plugin.getConfiguration();

    public Smelting(BaseChest<?, ?> chest, ClickType clickType, int slot) {
        super(clickType, slot);
        this.baseChest = chest;
    }

    @Override
    public boolean execute(Player clicker) {
        if (!configuration.getUsePermissions() || clicker.hasPermission("advancedchests.smelt." + baseChest.getConfigType()) || clicker.hasPermission("advancedchests.smelt.*") || clicker.hasPermission("advancedchests.user")) {
            // With confirmation enabled, the click stops here. No price is read and no money is
            // taken until the confirmation screen takes over.
            boolean openedConfirmation = confirmSmelt(clicker);

            if (openedConfirmation) {
                return true;
            }

            double price = plugin.getDataManager().getSmelterPrice(baseChest.getConfigType());

            boolean chargeSuccess = chargeSmelting(clicker, price);

            if (!chargeSuccess) {
                // The false result reports that the player could not pay. In that case nothing was
                // withdrawn and the chest is not smelted.
                return false;
            }

            finishSmelting(clicker, price);
        } else {
            clicker.closeInventory();

            String message = languagesManager.getPermissionsSmeltFail();

            if (message.contains("%chest_type%")) {
                message = message.replaceAll("%chest_type%", baseChest.getConfigType());
            }

            AdvancedChestsPlugin.sendMessage(clicker, message);

            XSound.BLOCK_ANVIL_BREAK.play(clicker, configuration.getSoundsVolume(), configuration.getSoundsPitch());
        }

        return true;
    }

    private boolean confirmSmelt(Player clicker) {
        if (configuration.isSmeltConfirmation()) {
            InteractiveInventory inventory = baseChest.getSubInventoryByName("smelt-confirmation");

            if (inventory == null) {
                inventory = new Smelt(baseChest);
                baseChest.getSubInventories().add(inventory);
                inventoryManager.register(inventory);
            }

            ((ConfirmationGUI) inventory).open(clicker);
            return true;
        }

        return false;
    }

    private boolean chargeSmelting(Player clicker, double price) {
        // charge the player
        if (price > 0 && economyService != null) {
            double balance = economyService.getBalance(clicker);

            if (balance >= price) {
                economyService.withdraw(clicker, price);
            } else {
                clicker.closeInventory();
                AdvancedChestsPlugin.sendMessage(clicker, languagesManager.getSmeltingNotEnoughMoney());

                XSound.BLOCK_ANVIL_BREAK.play(clicker, configuration.getSoundsVolume(), configuration.getSoundsPitch());
                return false;
            }
        }

        return true;
    }

    private void finishSmelting(Player clicker, double price) {
        // Smelting runs only after the charge has succeeded. The result decides whether the player
        // gets the success message with a lava-pop sound, or the fail path, which also closes the
        // inventory.
        boolean success = baseChest.smelt();

        if (success) {
            AdvancedChestsPlugin.sendMessage(clicker, languagesManager.getSmeltingOnSuccess());
            XSound.BLOCK_LAVA_POP.play(clicker, configuration.getSoundsVolume(), configuration.getSoundsPitch());
        } else {
            clicker.closeInventory();
            AdvancedChestsPlugin.sendMessage(clicker, languagesManager.getSmeltingOnFail());
            XSound.BLOCK_ANVIL_LAND.play(clicker, configuration.getSoundsVolume(), configuration.getSoundsPitch());

            // The same price that was charged is returned here, so a failed smelt leaves the
            // player's balance as it was before the click.
            refundSmelting(clicker, price);
        }
    }

    private void refundSmelting(Player clicker, double price) {
        // These conditions match the ones in chargeSmelting, so a refund is paid only when a
        // charge could have been taken.
        if (price > 0 && economyService != null) {
            economyService.deposit(clicker, price);
        }
    }
}
