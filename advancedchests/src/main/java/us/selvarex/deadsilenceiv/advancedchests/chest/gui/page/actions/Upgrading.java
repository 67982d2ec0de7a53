/*
 * Handles a click that upgrades a chest to the next type configured for its current config type.
 * execute reads the upgrade price and target type, checks permissions against the target, then
 * either opens an upgrade confirmation screen or upgrades at once through upgradeChest. The
 * confirmation inventory is created only when the chest has none by that name, then stored among
 * the chest's sub-inventories and registered with the InventoryManager, so later clicks reuse it.
 * upgradeChest first checks that the container allows the upgrade, then withdraws the price and
 * upgrades only if the balance covers it.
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
import com.cryptomorin.xseries.XSound;

/**
 * Class to upgrade chest.
 */
public class Upgrading extends SlotAction
{

    private BaseChest<?,?> chest;

    private LanguagesManager languagesManager;
    private DataManager dataManager;
    private InventoryManager inventoryManager;
    private EconomyService economyService;
    private Configuration configuration;

    /**
     * Constructor.
     *
     * @param chest owner
     * @param type  of click
     * @param slot  of action
     */
    public Upgrading(BaseChest<?,?> chest, ClickType type, int slot)
    {
        super(type, slot);

        final var plugin = AdvancedChestsPlugin.getInstance();

        this.chest = chest;
        this.languagesManager = plugin.getLanguagesManager();
        this.dataManager = plugin.getDataManager();
        this.inventoryManager = plugin.getInventoryManager();
        // Upgrade fees use the UPGRADES provider, separate from the one used for sorting.
        this.economyService = EconomyProvider.UPGRADES.get();
        this.configuration = plugin.getConfiguration();
    }

    @Override
    public boolean execute(Player player)
    {
        // Check permissions
        final var price = this.dataManager.getChestUpgradePrice(this.chest.getConfigType());
        // Price and target are both looked up by the current config type, but the permission node
        // uses the target, e.g. advancedchests.upgrade.<next type>.
        final var nextUpgrade = this.dataManager.getChestUpgrade(this.chest.getConfigType());
        if(this.configuration.getUsePermissions() && !player.hasPermission("advancedchests.upgrade." + nextUpgrade) && !player.hasPermission("advancedchests.upgrade.*") && !player.hasPermission("advancedchests.user"))
        {
            // The denial message still fills %chest_type% with the current type, not the upgrade
            // target.
            var text = this.languagesManager.getPermissionsUpgradeFail();
            if(text.contains("%chest_type%"))
            {
                text = text.replaceAll("%chest_type%", this.chest.getConfigType());
            }
            AdvancedChestsPlugin.sendMessage(player, text);
            XSound.BLOCK_ANVIL_BREAK.play(player, this.configuration.getSoundsVolume(), this.configuration.getSoundsPitch());
        }
        else
        {
            // Confirmation GUI
            if(openConfirmation(player)) return false;

            // Upgrade
            upgradeChest(player, nextUpgrade, price);
        }

        // Returns true after a denial or an immediate upgrade attempt; only opening the
        // confirmation screen makes execute return false.
        return true;
    }

    private boolean openConfirmation(Player player)
    {
        // When confirmation is enabled, this click never upgrades; the Upgrade confirmation screen
        // is opened instead.
        if(this.configuration.isUpgradeConfirmation())
        {
            // Found by its name; adding a newly built screen to the sub-inventories and
            // registering it lets later clicks find it here instead of building another.
            InteractiveInventory confGUI = this.chest.getSubInventoryByName("upgrade-confirmation");

            if(confGUI == null)
            {
                confGUI = new Upgrade(this.chest);
                this.chest.getSubInventories().add(confGUI);
                this.inventoryManager.register(confGUI);
            }

            ((ConfirmationGUI) confGUI).open(player);
            return true;
        }
        return false;
    }

    private void upgradeChest(Player player, String nextUpgrade, double price)
    {
        // The container check comes before the balance check, so a forbidden location fails
        // without charging anything.
        if(!((BaseContainer) this.chest.getContainer()).canBeUpgraded(this.chest))
        {
            AdvancedChestsPlugin.sendMessage(player, this.languagesManager.getUpgradesNewChestContainerForbiddenLocation());
            XSound.BLOCK_ANVIL_BREAK.play(player, this.configuration.getSoundsVolume(), this.configuration.getSoundsPitch());
            return;
        }

        // A balance equal to the price is enough; e.g. price 50 and balance 50 withdraws 50 and
        // upgrades, while balance 49.99 sends the failure message and takes nothing.
        if(this.economyService.getBalance(player) >= price)
        {

            this.economyService.withdraw(player, price);

            // The chest is upgraded to nextUpgrade only after the price has been withdrawn.
            this.chest.upgrade(nextUpgrade, player);
            AdvancedChestsPlugin.sendMessage(player, this.languagesManager.getUpgradesOnSuccess());
            XSound.ENTITY_PLAYER_LEVELUP.play(player, this.configuration.getSoundsVolume(), this.configuration.getSoundsPitch());
        }
        else
        {
            AdvancedChestsPlugin.sendMessage(player, this.languagesManager.getUpgradesOnFail());
            XSound.BLOCK_ANVIL_BREAK.play(player, this.configuration.getSoundsVolume(), this.configuration.getSoundsPitch());
        }
    }

}
