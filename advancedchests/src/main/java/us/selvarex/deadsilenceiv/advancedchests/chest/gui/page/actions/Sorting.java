/*
 * Handles a click that sorts a chest's items, behind a permission check and an optional fee.
 * execute checks permissions, chargePrice withdraws the price set for the chest's config type, and
 * sortOrRefund asks the chest to sort with the fixed SortType. When sorting does not run, the
 * inventory is closed and refund returns exactly what was charged, because charging and refunding
 * are skipped under the same condition. After a successful sort, a player whose top inventory is a
 * registered interactive inventory other than a ChestPage is sent to the first chest page.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.actions;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;
import us.selvarex.deadsilenceiv.advancedchests.managers.DataManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.InventoryManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.LanguagesManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.SortStatus;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sorter.SortType;
import us.selvarex.deadsilenceiv.advancedchests.services.economy.EconomyProvider;
import us.selvarex.deadsilenceiv.advancedchests.services.economy.EconomyService;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.SlotAction;
import com.cryptomorin.xseries.XSound;

/**
 * Class to sort items in chest.
 */
public class Sorting extends SlotAction
{

    private BaseChest<?,?> chest;
    /**
     * Fixed at construction, so every click on this slot sorts the same way.
     */
    private SortType sortType;
    private InventoryManager inventoryManager;
    private DataManager dataManager;
    private LanguagesManager languagesManager;
    private EconomyService economyService;
    private Configuration configuration;

    /**
     * Constructor.
     *
     * @param chest    owner
     * @param sortType type of sorting
     * @param type     of click
     * @param slot     of action
     */
    public Sorting(BaseChest<?,?> chest, SortType sortType, ClickType type, int slot)
    {
        super(type, slot);

        this.chest = chest;
        this.sortType = sortType;
        final var plugin = AdvancedChestsPlugin.getInstance();

        // Sorting fees come from the SORTS provider; chargePrice and refund both treat a null
        // service as free sorting.
        economyService = EconomyProvider.SORTS.get();

        inventoryManager = plugin.getInventoryManager();
        dataManager = plugin.getDataManager();
        languagesManager = plugin.getLanguagesManager();
        configuration = plugin.getConfiguration();
    }

    @Override
    public boolean execute(Player player)
    {
        // Check permissions
        if(this.configuration.getUsePermissions() && !player.hasPermission("advancedchests.sort." + this.chest.getConfigType()) && !player.hasPermission("advancedchests.sort.*") && !player.hasPermission("advancedchests.user"))
        {
            // Reached only when permissions are enabled and the player lacks all three nodes: the
            // type-specific one (e.g. advancedchests.sort.<config type>), the sort wildcard and
            // the general user node.
            var text = this.languagesManager.getPermissionsSortFail();
            if(text.contains("%chest_type%"))
            {
                text = text.replaceAll("%chest_type%", this.chest.getConfigType());
            }
            AdvancedChestsPlugin.sendMessage(player, text);
            XSound.BLOCK_ANVIL_BREAK.play(player, this.configuration.getSoundsVolume(), this.configuration.getSoundsPitch());
            // A denied click returns true and charges nothing, while an unaffordable price makes
            // execute return false.
            return true;
        }

        // Charge price for sorting
        final var price = this.dataManager.getSortersPrice(this.chest.getConfigType());
        // The fee is taken before sorting; if sorting does not run, sortOrRefund pays it back.
        if(!chargePrice(player, price)) return false;

        // Execute sorting
        if(sortOrRefund(player, price))
        {
            // Looks up the open top inventory among registered interactive inventories; null means
            // it is not one of them, and nothing is reopened.
            final var inventory = this.inventoryManager.getInteractiveByBukkit(player.getOpenInventory().getTopInventory());
            if(inventory != null)
            {
                if(!(inventory instanceof ChestPage))
                {
                    // Page index 0 is the first chest page.
                    this.chest.openPage(player, 0);
                }
            }
        }

        return true;
    }

    private boolean chargePrice(Player player, double price)
    {
        // The negated check makes zero, negative and NaN prices free, which matches refund's price
        // > 0 test, so a refund never deposits money that was not withdrawn.
        if(this.economyService == null || !(price > 0)) return true;

        // A balance equal to the price is enough; e.g. price 10 and balance 10 withdraws 10 and
        // leaves 0.
        if(this.economyService.getBalance(player) >= price)
        {
            this.economyService.withdraw(player, price);
            return true;
        }

        AdvancedChestsPlugin.sendMessage(player, this.languagesManager.getSortsOnFail());
        XSound.BLOCK_ANVIL_BREAK.play(player, this.configuration.getSoundsVolume(), this.configuration.getSoundsPitch());
        return false;
    }

    private boolean sortOrRefund(Player player, double price)
    {
        // Only EXECUTED counts as success; every other status falls through to closing the
        // inventory and refunding.
        final var status = this.chest.sort(this.sortType);
        if(status == SortStatus.EXECUTED)
        {
            final var titleInterface = this.chest.getChestTitle();
            // The title is updated only when one exists and it uses refreshable placeholders.
            if(titleInterface != null && titleInterface.isUsingRefreshablePlaceholders())
            {
                titleInterface.update();
            }
            XSound.BLOCK_ANVIL_USE.play(player, this.configuration.getSoundsVolume(), this.configuration.getSoundsPitch());
            return true;
        }

        if(status == SortStatus.ANYTHING_TO_SORT)
        {
            AdvancedChestsPlugin.sendMessage(player, this.languagesManager.getSortsAnythingToSort());
        }
        else if(status == SortStatus.ALREADY_SORTED)
        {
            AdvancedChestsPlugin.sendMessage(player, this.languagesManager.getSortsAlreadySorted());
        }

        // Closing and refunding happen for every status other than EXECUTED, even one that matches
        // neither message above.
        player.closeInventory();
        XSound.BLOCK_ANVIL_BREAK.play(player, this.configuration.getSoundsVolume(), this.configuration.getSoundsPitch());
        refund(player, price);
        return false;
    }

    private void refund(Player player, double price)
    {
        // Skipped under exactly the same conditions under which chargePrice took nothing.
        if(price > 0 && this.economyService != null)
        {
            this.economyService.deposit(player, price);
        }
    }

}
