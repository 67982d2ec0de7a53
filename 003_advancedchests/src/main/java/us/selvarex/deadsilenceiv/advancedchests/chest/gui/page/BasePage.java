/*
 * Builds and manages one page of an advanced chest as a Bukkit inventory: the content fills every
 * slot except the last row of nine, which is a control bar. setupPage creates the inventory from
 * the prepared content and has the subclass place that content. It then fills the bar with a
 * background item and adds navigation buttons, then upgrade, sorter, sell, auto-sell, smelter,
 * compressor and search buttons, each only when the chest's config type allows it. Last it adds a
 * left-click deposit action and registers the page, and reloadPage clears buttons and actions and
 * runs the same path again.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.page;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.ChestType;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ShareableChestButton;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ShareableChestButtonType;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.actions.InventoryDeposit;
import us.selvarex.deadsilenceiv.advancedchests.managers.DataManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.InventoryManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.WorthProvider;
import us.selvarex.deadsilenceiv.advancedchests.services.economy.PluginEconomy;
import us.selvarex.deadsilenceiv.advancedchests.utils.ItemUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.BaseInteractiveInventory;

abstract public class BasePage<I> extends BaseInteractiveInventory implements ChestPage<I> {
    /**
     * Set at field initialisation, so the constructor can read configuration and managers from it
     * before its own body runs.
     */
    protected AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
    protected Configuration config;
    protected DataManager dataManager;
    protected InventoryManager inventoryManager;
    protected WorthProvider worthProvider;

    /**
     * Zero-based page index: the title shows id + 1 and the navigation buttons are chosen by
     * comparing it with the chest's page count.
     */
    protected int id;
    protected AdvancedChest<?, ?> chest;
    /**
     * Its length sets the content area, and the inventory size is length + 9, so the length must
     * be a multiple of 9 for Bukkit to accept the size.
     */
    protected I[] preparedContent;
    protected Inventory inventory;
    /**
     * Slots of the navigation buttons, read by click handling; they stay 0 on a page that has no
     * such button.
     */
    protected int nextPageSlot, previousPageSlot;

    /**
     * Static, so one background item is built on first use and shared by every page.
     */
    private static ItemStack backgroundItem;

    /**
     * Only stores services, chest and content; no inventory exists until setupPage runs, so
     * getBukkitInventory returns null before that.
     */
    public BasePage(int id, I[] content, BaseChest<?, ?> chest) {
        this.id = id;
        this.config = plugin.getConfiguration();
        this.dataManager = plugin.getDataManager();
        this.inventoryManager = plugin.getInventoryManager();
        this.worthProvider = this.config.getWorthProvider();

        setChest(chest);
        setPreparedContent(content);
    }

    @Override
    public void open(HumanEntity entity) {
        Inventory topInventory = entity.getOpenInventory().getTopInventory();
        // Finds which advanced chest, if any, owns the view the player has open now, to tell a
        // page switch within this chest from a fresh open.
        BaseChest baseChest = (BaseChest) this.inventoryManager.getAdvancedChest(topInventory);
        ItemStack cursorItem = entity.getItemOnCursor();

        if (baseChest != null && baseChest.equals(this.chest)) {
            // On a page switch the held cursor item is stored under the player's UUID and the
            // cursor cleared, so the view being replaced does not handle that item; it is put back
            // on the new view and the entry removed.
            baseChest.changingPagePlayers.put(entity.getUniqueId(), cursorItem);
            entity.setItemOnCursor(null);
            entity.openInventory(this.inventory);
            entity.setItemOnCursor((ItemStack) baseChest.changingPagePlayers.get(entity.getUniqueId()));
            baseChest.changingPagePlayers.remove(entity.getUniqueId());
        } else {
            entity.openInventory(this.inventory);
        }
    }

    @Override
    public void setupPage() {
        // For example 45 content entries give a 54-slot inventory whose slots 45 to 53 form the
        // control bar.
        int invSize = this.preparedContent.length + 9;

        String title = this.dataManager.getInventoryName(this.chest.getConfigType());
        // Each "%i%" placeholder becomes the one-based page number, so the page with id 2 shows
        // "3"; colour codes written with '&' are translated afterwards.
        if (title.contains("%i%")) title = title.replaceAll("%i%", (this.id + 1) + "");

        this.inventory = Bukkit.createInventory(null, invSize, ChatColor.translateAlternateColorCodes('&', title));

        // Must follow createInventory, because the subclass writes straight into this.inventory.
        this.displayPreparedContent();

        // Fills the bar with background before any other button is shown, so later buttons are
        // drawn over it.
        this.addPageSelectorButtons();

        // Upgrade Button
        if (this.dataManager.isUpgradable(this.chest.getConfigType())) {
            PluginEconomy pluginEconomy = this.config.getServicePluginEconomy("upgrades_economy");

            // Skipped only when the upgrade economy is MONEY and no economy hook is loaded; any
            // other economy setting allows the button without one.
            if (this.plugin.getEcon() != null || pluginEconomy != PluginEconomy.MONEY) {
                String nextUpgradeKey = this.dataManager.getChestUpgrade(this.chest.getConfigType());

                if (this.dataManager.isAdvancedChest(nextUpgradeKey)) {
                    int nextUpgradeSize = this.dataManager.getChestSize(nextUpgradeKey);
                    ChestType nextUpgradeType = this.dataManager.getChestType(nextUpgradeKey);

                    // The target of the upgrade must be a configured advanced chest at least as
                    // large as this one and of the same chest type, otherwise no upgrade button is
                    // shown.
                    if (nextUpgradeSize >= this.chest.getSize()
                            && nextUpgradeType.equals(this.chest.getChestType())) {
                        ShareableChestButton upgradeButton = ShareableChestButtonType.PAGE_UPGRADE.get(this.chest.getConfigType());
                        this.addButton(upgradeButton);
                        upgradeButton.loadActions(this);
                        upgradeButton.show("main", this);
                    }

                }
            }
        }

        // Sorter Button
        if (this.dataManager.areSortersAvailable(this.chest.getConfigType())) {
            ShareableChestButton sorterButton = ShareableChestButtonType.PAGE_SORTER.get(this.chest.getConfigType());
            this.addButton(sorterButton);
            sorterButton.loadActions(this);
            sorterButton.show("main", this);
        }

        // Sell Button
        if (this.dataManager.areSellsAvailable(this.chest.getConfigType())
                && this.plugin.getEcon() != null
                && this.worthProvider != null
                && WorthProvider.getAvailableProviders().contains(this.worthProvider)) {
            ShareableChestButton sellButton = ShareableChestButtonType.PAGE_SELL.get(this.chest.getConfigType());
            this.addButton(sellButton);
            sellButton.loadActions(this);
            sellButton.show("main", this);
        }

        // Auto sell Button
        if (this.dataManager.areAutoSellsAvailable(this.chest.getConfigType())
                && this.plugin.getEcon() != null
                && this.worthProvider != null
                && WorthProvider.getAvailableProviders().contains(this.worthProvider)) {
            ShareableChestButton autoSellButton = ShareableChestButtonType.PAGE_AUTOMATIC_SELLS.get(this.chest.getConfigType());
            this.addButton(autoSellButton);
            autoSellButton.loadActions(this);
            autoSellButton.show("main", this);
        }

        // Smelter
        if (this.dataManager.isSmelterAvailable(this.chest.getConfigType())) {
            ShareableChestButton smelterButton = ShareableChestButtonType.PAGE_SMELTER.get(this.chest.getConfigType());
            this.addButton(smelterButton);
            smelterButton.loadActions(this);
            smelterButton.show("main", this);
        }

        // Compressor
        if (this.dataManager.isCompressorAvailable(this.chest.getConfigType())) {
            ShareableChestButton compressorButton = ShareableChestButtonType.PAGE_COMPRESSOR.get(this.chest.getConfigType());
            this.addButton(compressorButton);
            compressorButton.loadActions(this);
            compressorButton.show("main", this);
        }

        // Search
        if (this.dataManager.isSearchAvailable(this.chest.getConfigType())) {
            ShareableChestButton searchButton = ShareableChestButtonType.PAGE_SEARCH.get(this.chest.getConfigType());
            this.addButton(searchButton);
            searchButton.loadActions(this);
            searchButton.show("main", this);
        }

        // Deposit Action
        this.addAction(new InventoryDeposit(this.chest, ClickType.LEFT));

        // Register Page
        this.inventoryManager.register(this);
    }

    /**
     * Repeats only the first steps of setupPage: sizing, titling, creating the inventory and
     * placing content, with no control-bar buttons.
     */
    private void createInventory() {
        int invSize = this.preparedContent.length + 9;

        String title = this.dataManager.getInventoryName(this.chest.getConfigType());
        if (title.contains("%i%")) title = title.replaceAll("%i%", (this.id + 1) + "");

        this.inventory = Bukkit.createInventory(null, invSize, ChatColor.translateAlternateColorCodes('&', title));

        this.displayPreparedContent();
    }

    abstract protected void displayPreparedContent();

    private void addPageSelectorButtons() {
        // Expects the options to hold a "gui" map; its "pageselector_color" value picks the
        // background colour.
        Map<String, Object> guiSection = (Map<String, Object>) this.config.getOptions().get("gui");

        short selectorColor = 7;
        // Only an Integer from 0 to 15 replaces the default 7; a value of another type or out of
        // range, such as 16, keeps 7.
        if (guiSection.get("pageselector_color") instanceof Integer) {
            int color = (Integer) guiSection.get("pageselector_color");
            if (color <= 15 && color >= 0) {
                selectorColor = (short) color;
            }
        }

        ItemStack bgItem = this.getBackground(selectorColor);
        // Counts back from the last slot: with 54 slots, i from 1 to 9 covers slots 53 down to 45.
        for (int i = 1; i <= 9; i++) {
            this.inventory.setItem(this.inventory.getSize() - i, bgItem);
        }

        // A chest with a single page gets no navigation buttons, only background.
        if (this.chest.getPages().size() > 1) {
            // The first page gets only Next, a middle page gets Previous and Next, and the last
            // page gets only Previous; with 3 pages, ids 0, 1 and 2 fall into these three cases in
            // turn.
            if (this.id == 0) {
                ShareableChestButton nextPageButton = ShareableChestButtonType.PAGE_NEXT_PAGE.get(this.chest.getConfigType());
                this.addButton(nextPageButton);
                nextPageButton.loadActions(this);
                nextPageButton.show("main", this);
                // The slot is read back from the button after show, so click handling can match
                // it.
                this.nextPageSlot = nextPageButton.getSlot(this);
            }

            if (this.id > 0 && this.id < this.chest.getPages().size() - 1) {
                // Previous
                ShareableChestButton previousPageButton = ShareableChestButtonType.PAGE_PREVIOUS_PAGE.get(this.chest.getConfigType());
                this.addButton(previousPageButton);
                previousPageButton.loadActions(this);
                previousPageButton.show("main", this);
                this.previousPageSlot = previousPageButton.getSlot(this);

                // Next
                ShareableChestButton nextPageButton = ShareableChestButtonType.PAGE_NEXT_PAGE.get(this.chest.getConfigType());
                this.addButton(nextPageButton);
                nextPageButton.loadActions(this);
                nextPageButton.show("main", this);
                this.nextPageSlot = nextPageButton.getSlot(this);
            }

            if (this.id == this.chest.getPages().size() - 1) {
                ShareableChestButton previousPageButton = ShareableChestButtonType.PAGE_PREVIOUS_PAGE.get(this.chest.getConfigType());
                this.addButton(previousPageButton);
                previousPageButton.loadActions(this);
                previousPageButton.show("main", this);
                this.previousPageSlot = previousPageButton.getSlot(this);
            }
        }
    }

    @Override
    public void reloadPage() {
        // The inventory is null if setupPage never ran, hence the check.
        if (this.inventory != null) this.inventory.clear();
        // Buttons and actions are emptied because setupPage adds them all again; without this each
        // reload would register them twice.
        this.buttons.clear();
        this.actions.clear();
        this.setupPage();
    }

    /**
     * Applies the same upgrade rule as setupPage, written as early returns.
     */
    private void addUpgradeButton() {
        if (this.dataManager.isUpgradable(this.chest.getConfigType())) {
            PluginEconomy pluginEconomy = this.config.getServicePluginEconomy("upgrades_economy");

            if (this.plugin.getEcon() == null && pluginEconomy == PluginEconomy.MONEY)
                return;

            String nextUpgradeKey = this.dataManager.getChestUpgrade(this.chest.getConfigType());

            if (!this.dataManager.isAdvancedChest(nextUpgradeKey)) return;

            int nextUpgradeSize = this.dataManager.getChestSize(nextUpgradeKey);
            ChestType nextUpgradeType = this.dataManager.getChestType(nextUpgradeKey);

            if (nextUpgradeSize < this.chest.getSize()
                    || !nextUpgradeType.equals(this.chest.getChestType())) return;

            ShareableChestButton upgradeButton = ShareableChestButtonType.PAGE_UPGRADE.get(this.chest.getConfigType());
            this.addButton(upgradeButton);
            upgradeButton.loadActions(this);
            upgradeButton.show("main", this);
        }
    }

    /**
     * Adds the sorter button when the chest's config type has sorters enabled.
     */
    private void addSorterButton() {
        if (this.dataManager.areSortersAvailable(this.chest.getConfigType())) {
            ShareableChestButton sorterButton = ShareableChestButtonType.PAGE_SORTER.get(this.chest.getConfigType());
            this.addButton(sorterButton);
            sorterButton.loadActions(this);
            sorterButton.show("main", this);
        }
    }

    /**
     * Same sell conditions as setupPage: sells enabled, an economy hook, and an available worth
     * provider.
     */
    private void addSellButton() {
        if (this.dataManager.areSellsAvailable(this.chest.getConfigType())
                && this.plugin.getEcon() != null
                && this.worthProvider != null
                && WorthProvider.getAvailableProviders().contains(this.worthProvider)) {
            ShareableChestButton sellButton = ShareableChestButtonType.PAGE_SELL.get(this.chest.getConfigType());
            this.addButton(sellButton);
            sellButton.loadActions(this);
            sellButton.show("main", this);
        }
    }

    private void addAutoSellButton() {
        if (this.dataManager.areAutoSellsAvailable(this.chest.getConfigType())
                && this.plugin.getEcon() != null
                && this.worthProvider != null
                && WorthProvider.getAvailableProviders().contains(this.worthProvider)) {
            ShareableChestButton autoSellButton = ShareableChestButtonType.PAGE_AUTOMATIC_SELLS.get(this.chest.getConfigType());
            this.addButton(autoSellButton);
            autoSellButton.loadActions(this);
            autoSellButton.show("main", this);
        }
    }

    /**
     * Adds the smelter button when the config type allows it.
     */
    private void addSmelterButton() {
        if (this.dataManager.isSmelterAvailable(this.chest.getConfigType())) {
            ShareableChestButton smelterButton = ShareableChestButtonType.PAGE_SMELTER.get(this.chest.getConfigType());
            this.addButton(smelterButton);
            smelterButton.loadActions(this);
            smelterButton.show("main", this);
        }
    }

    /**
     * Adds the compressor button when the config type allows it.
     */
    private void addCompressorButton() {
        if (this.dataManager.isCompressorAvailable(this.chest.getConfigType())) {
            ShareableChestButton compressorButton = ShareableChestButtonType.PAGE_COMPRESSOR.get(this.chest.getConfigType());
            this.addButton(compressorButton);
            compressorButton.loadActions(this);
            compressorButton.show("main", this);
        }
    }

    /**
     * Adds the search button when the config type allows it.
     */
    private void addSearchButton() {
        if (this.dataManager.isSearchAvailable(this.chest.getConfigType())) {
            ShareableChestButton searchButton = ShareableChestButtonType.PAGE_SEARCH.get(this.chest.getConfigType());
            this.addButton(searchButton);
            searchButton.loadActions(this);
            searchButton.show("main", this);
        }
    }

    /**
     * Same left-click deposit action that setupPage registers.
     */
    private void addDepositAction() {
        this.addAction(new InventoryDeposit(this.chest, ClickType.LEFT));
    }

    /**
     * Returns the same colour as the check in addPageSelectorButtons: 7 unless the option is an
     * Integer between 0 and 15.
     */
    private short getPageSelectorColor() {
        Map<String, Object> guiSection = (Map<String, Object>) this.config.getOptions().get("gui");

        if (!(guiSection.get("pageselector_color") instanceof Integer)) return 7;
        int color = (Integer) guiSection.get("pageselector_color");
        if (color > 15 || color < 0) return 7;

        return (short) color;
    }

    @Override
    public Inventory getBukkitInventory() {
        return this.inventory;
    }

    protected ItemStack getBackground(short color) {
        // Built lazily with the colour of the first call, then returned to every later caller.
        if (backgroundItem == null) backgroundItem = ItemUtils.getInventoryBackground(color);
        return backgroundItem;
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public AdvancedChest<?, ?> getChest() {
        return this.chest;
    }

    @Override
    public void setChest(AdvancedChest<?, ?> chest) {
        this.chest = chest;
    }

    @Override
    public void setPreparedContent(I[] preparedContent) {
        // Only replaces the array; the visible inventory changes on the next setupPage or
        // reloadPage.
        this.preparedContent = preparedContent;
    }
}
