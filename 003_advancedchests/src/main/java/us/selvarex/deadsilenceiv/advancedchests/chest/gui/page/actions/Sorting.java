/*
 * Handles a click on a chest GUI's sort slot. When permissions are enabled, the player needs one
 * of three sort permission nodes. If the sort economy service exists and the chest type's sort
 * price is positive, the price is withdrawn before sorting. The chest is then sorted with the
 * stored sort type. A sort that does not run refunds the price and closes the inventory, while a
 * successful one may reopen the chest's first page. The method returns false only when the player
 * cannot pay.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.actions;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;
import us.selvarex.deadsilenceiv.advancedchests.chest.title.ChestTitle;
import us.selvarex.deadsilenceiv.advancedchests.managers.DataManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.InventoryManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.LanguagesManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.SortStatus;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sorter.SortType;
import us.selvarex.deadsilenceiv.advancedchests.services.economy.EconomyProvider;
import us.selvarex.deadsilenceiv.advancedchests.services.economy.EconomyService;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.SlotAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XSound;

public class Sorting extends SlotAction {
    private BaseChest<?, ?> chest;
    /**
     * Passed unchanged to the chest's sort call, so one action instance always applies the same
     * ordering.
     */
    private SortType sortType;
    private InventoryManager inventoryManager;
    private DataManager dataManager;
    private LanguagesManager languagesManager;
    /**
     * Taken from the sort economy provider and may be null, which is why every charge and refund
     * below checks it first.
     */
    private EconomyService economyService;
    private Configuration configuration;

    /**
     * The managers come from the plugin singleton at construction time, so the plugin must already
     * be initialised when a sort action is built.
     */
    public Sorting(BaseChest<?, ?> chest, SortType sortType, ClickType clickType, int slot) {
        super(clickType, slot);
        AdvancedChestsPlugin instance = AdvancedChestsPlugin.getInstance();
        this.chest = chest;
        this.sortType = sortType;
        economyService = EconomyProvider.SORTS.get();
        inventoryManager = instance.getInventoryManager();
        dataManager = instance.getDataManager();
        languagesManager = instance.getLanguagesManager();
        configuration = instance.getConfiguration();
    }

    @Override
    public boolean execute(Player player) {
        // The player passes with the type-specific node, the wildcard or the general user node;
        // for config type "big" the specific node is "advancedchests.sort.big".
        if (configuration.getUsePermissions() && (!player.hasPermission("advancedchests.sort." + chest.getConfigType()) && !player.hasPermission("advancedchests.sort.*") && !player.hasPermission("advancedchests.user"))) {
            String permissionsSortFail = languagesManager.getPermissionsSortFail();
            if (permissionsSortFail.contains("%chest_type%"))
                permissionsSortFail = permissionsSortFail.replaceAll("%chest_type%", chest.getConfigType());
            AdvancedChestsPlugin.sendMessage(player, permissionsSortFail);
            XSound.BLOCK_ANVIL_BREAK.play(player, configuration.getSoundsVolume(), configuration.getSoundsPitch());
        } else {
            // The price is looked up per chest config type, so differently configured chests can
            // cost different amounts to sort.
            double price = dataManager.getSortersPrice(chest.getConfigType());
            boolean executable = true;
            // With a price of 10, a balance of exactly 10 is enough because the comparison is
            // inclusive; a price of 0 or less skips charging entirely.
            if (economyService != null && price > 0) {
                if (economyService.getBalance(player) >= price)
                    economyService.withdraw(player, price);
                else {
                    AdvancedChestsPlugin.sendMessage(player, languagesManager.getSortsOnFail());
                    XSound.BLOCK_ANVIL_BREAK.play(player, configuration.getSoundsVolume(), configuration.getSoundsPitch());
                    executable = false;
                }
            }
            // Returning here leaves the chest unsorted and signals failure to the caller, unlike
            // the permission branch, which still returns true.
            if (!executable) return false;

            SortStatus status = chest.sort(sortType);
            if (status == SortStatus.EXECUTED) {
                final ChestTitle chestTitle = chest.getChestTitle();
                // After a successful sort, only titles that use refreshable placeholders are
                // re-rendered.
                if (chestTitle != null && chestTitle.isUsingRefreshablePlaceholders())
                    chestTitle.update();
                XSound.BLOCK_ANVIL_USE.play(player, configuration.getSoundsVolume(), configuration.getSoundsPitch());
            } else {
                // Any status other than these two still closes the inventory and refunds, just
                // without a message.
                if (status == SortStatus.ANYTHING_TO_SORT)
                    AdvancedChestsPlugin.sendMessage(player, languagesManager.getSortsAnythingToSort());
                else if (status == SortStatus.ALREADY_SORTED)
                    AdvancedChestsPlugin.sendMessage(player, languagesManager.getSortsAlreadySorted());

                player.closeInventory();
                XSound.BLOCK_ANVIL_BREAK.play(player, configuration.getSoundsVolume(), configuration.getSoundsPitch());
                // This repeats the charge condition, so a refund happens exactly when a withdrawal
                // was made earlier in this call.
                if (price > 0 && economyService != null) {
                    economyService.deposit(player, price);
                }
                // Clearing the flag skips the reopen step, yet the method still returns true.
                executable = false;
            }

            if (executable) {
                //Just reopens the inventory if the player is not opening the chest view.
                InteractiveInventory openedInv = inventoryManager.getInteractiveByBukkit(player.getOpenInventory().getTopInventory());
                // If the open top inventory is not one the inventory manager tracks, the lookup
                // gives null and nothing is reopened; a chest page that is already open is also
                // left alone.
                if (openedInv != null && !(openedInv instanceof ChestPage))
                    chest.openPage(player, 0);
            }
        }
        return true;
    }

    /**
     * Returns true when there is nothing to charge or the withdrawal succeeded; a short balance
     * sends the failure message and sound and returns false.
     */
    private boolean chargeSortPrice(Player player, double price) {
        if (economyService != null && price > 0) {
            if (economyService.getBalance(player) >= price) {
                economyService.withdraw(player, price);
                return true;
            }

            AdvancedChestsPlugin.sendMessage(player, languagesManager.getSortsOnFail());
            XSound.BLOCK_ANVIL_BREAK.play(player, configuration.getSoundsVolume(), configuration.getSoundsPitch());
            return false;
        }

        return true;
    }

    /**
     * Returns true only for an executed sort. Any other status messages the player, closes the
     * inventory and refunds the price through refundSortPrice.
     */
    private boolean sortChest(Player player, double price) {
        SortStatus status = chest.sort(sortType);
        if (status == SortStatus.EXECUTED) {
            final ChestTitle chestTitle = chest.getChestTitle();
            if (chestTitle != null && chestTitle.isUsingRefreshablePlaceholders())
                chestTitle.update();
            XSound.BLOCK_ANVIL_USE.play(player, configuration.getSoundsVolume(), configuration.getSoundsPitch());
            return true;
        }

        if (status == SortStatus.ANYTHING_TO_SORT)
            AdvancedChestsPlugin.sendMessage(player, languagesManager.getSortsAnythingToSort());
        else if (status == SortStatus.ALREADY_SORTED)
            AdvancedChestsPlugin.sendMessage(player, languagesManager.getSortsAlreadySorted());

        player.closeInventory();
        XSound.BLOCK_ANVIL_BREAK.play(player, configuration.getSoundsVolume(), configuration.getSoundsPitch());
        refundSortPrice(player, price);
        return false;
    }

    /**
     * The refund is skipped without an economy service or when the price is not positive, matching
     * the conditions under which nothing is charged.
     */
    private void refundSortPrice(Player player, double price) {
        if (price > 0 && economyService != null)
            economyService.deposit(player, price);
    }
}
