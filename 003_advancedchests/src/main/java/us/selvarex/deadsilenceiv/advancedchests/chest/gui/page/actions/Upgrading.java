/*
 * Handles a click on a chest GUI's upgrade slot. It reads the upgrade price and the target upgrade
 * type for the chest's config type, then checks the upgrade permission for that target type. If
 * confirmations are enabled, it opens a per-chest confirmation GUI, creating it on first use, and
 * returns false. Otherwise it upgrades the chest directly, paying through the upgrade economy
 * service.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.actions;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.containers.BaseContainer;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.confirmations.ConfirmationGUI;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.confirmations.Upgrade;
import us.selvarex.deadsilenceiv.advancedchests.managers.DataManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.InventoryManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.LanguagesManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.services.economy.EconomyProvider;
import us.selvarex.deadsilenceiv.advancedchests.services.economy.EconomyService;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.SlotAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XSound;

public class Upgrading extends SlotAction {

    private BaseChest<?, ?> chest;
    private LanguagesManager languagesManager;
    private DataManager dataManager;
    private InventoryManager inventoryManager;
    private EconomyService economyService;
    private Configuration configuration;

    public Upgrading(BaseChest<?, ?> chest, ClickType clickType, int slot) {
        super(clickType, slot);
        final AdvancedChestsPlugin instance = AdvancedChestsPlugin.getInstance();
        this.chest = chest;
        this.languagesManager = instance.getLanguagesManager();
        this.dataManager = instance.getDataManager();
        this.inventoryManager = instance.getInventoryManager();
        // The service comes from the upgrade provider, separate from the one used for sorting.
        this.economyService = EconomyProvider.UPGRADES.get();
        this.configuration = instance.getConfiguration();
    }

    @Override
    public boolean execute(Player player) {
        // Both values are read before the permission check because the permission node uses the
        // target upgrade type, such as "advancedchests.upgrade.gold" for target "gold". The
        // failure message is filled with the chest's current config type instead.
        double price = dataManager.getChestUpgradePrice(chest.getConfigType());
        String upgradeType = dataManager.getChestUpgrade(chest.getConfigType());
        if (configuration.getUsePermissions() && (!player.hasPermission("advancedchests.upgrade." + upgradeType) && !player.hasPermission("advancedchests.upgrade.*") && !player.hasPermission("advancedchests.user"))) {
            String permissionsUpgradeFail = languagesManager.getPermissionsUpgradeFail();
            if (permissionsUpgradeFail.contains("%chest_type%"))
                permissionsUpgradeFail = permissionsUpgradeFail.replaceAll("%chest_type%", chest.getConfigType());
            AdvancedChestsPlugin.sendMessage(player, permissionsUpgradeFail);
            XSound.BLOCK_ANVIL_BREAK.play(player, configuration.getSoundsVolume(), configuration.getSoundsPitch());
        } else {
            // When the confirmation GUI is shown, no upgrade or charge happens in this call.
            if (openUpgradeConfirmation(player)) return false;
            upgradeChest(player, upgradeType, price);
        }
        return true;
    }

    /**
     * The confirmation GUI is looked up by the name "upgrade-confirmation". If absent, it is
     * created, added to the chest's sub-inventories and registered, so later clicks reuse the same
     * instance. The cast assumes the sub-inventory stored under that name is a ConfirmationGUI.
     */
    private boolean openUpgradeConfirmation(Player player) {
        if (configuration.isUpgradeConfirmation()) {
            InteractiveInventory upgradeGUI = chest.getSubInventoryByName("upgrade-confirmation");
            if (upgradeGUI == null) {
                upgradeGUI = new Upgrade(chest);
                chest.getSubInventories().add(upgradeGUI);
                inventoryManager.register(upgradeGUI);
            }
            ((ConfirmationGUI) upgradeGUI).open(player);
            return true;
        }

        return false;
    }

    /**
     * The container placement check runs before any money is touched, so a chest that cannot be
     * upgraded costs nothing. The withdrawal happens before chest.upgrade, and a balance equal to
     * the price is sufficient.
     */
    private void upgradeChest(Player player, String upgradeType, double price) {
        if (!((BaseContainer) chest.getContainer()).canBeUpgraded(chest)) {
            AdvancedChestsPlugin.sendMessage(player, languagesManager.getUpgradesNewChestContainerForbiddenLocation());
            XSound.BLOCK_ANVIL_BREAK.play(player, configuration.getSoundsVolume(), configuration.getSoundsPitch());
        } else if (economyService.getBalance(player) >= price) {
            economyService.withdraw(player, price);
            chest.upgrade(upgradeType, player);
            AdvancedChestsPlugin.sendMessage(player, languagesManager.getUpgradesOnSuccess());
            XSound.ENTITY_PLAYER_LEVELUP.play(player, configuration.getSoundsVolume(), configuration.getSoundsPitch());
        } else {
            AdvancedChestsPlugin.sendMessage(player, languagesManager.getUpgradesOnFail());
            XSound.BLOCK_ANVIL_BREAK.play(player, configuration.getSoundsVolume(), configuration.getSoundsPitch());
        }
    }

}
