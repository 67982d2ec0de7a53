/*
 * Builds one page of a multi-page chest GUI. The page is a Bukkit inventory whose upper rows hold
 * chest content and whose last row of 9 slots holds background and control buttons. The inventory
 * is created lazily from the prepared content array, which a subclass renders and which is dropped
 * afterwards. setupPage then adds navigation, the feature buttons enabled for the chest's config
 * type and a left-click deposit action, and registers the page with the inventory manager. Two
 * flags limit creation and setup to a single run until reloadPage clears them.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.page;

import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.ChestType;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ShareableChestsButton;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ShareableChestsButtonType;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.actions.InventoryDeposit;
import us.selvarex.deadsilenceiv.advancedchests.managers.DataManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.InventoryManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.HologramProvider;
import us.selvarex.deadsilenceiv.advancedchests.services.economy.PluginEconomy;
import us.selvarex.deadsilenceiv.advancedchests.utils.ItemUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.BaseInteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.iridiumcolorapi.IridiumColorAPI;

public abstract class BasePage<I> extends BaseInteractiveInventory implements ChestPage<I> {

  protected AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
  protected Configuration config;
  protected DataManager dataManager;
  protected InventoryManager inventoryManager;
  protected int id;
  protected AdvancedChest<?, ?> chest;
  /**
   * Content waiting to be rendered; it is set to null once the inventory is built, so it only
   * holds data before the first build or after setPreparedContent.
   */
  protected I[] preparedContent;
  protected Inventory inventory;
  /**
   * Slots of the navigation buttons, read by click handling so navigation can run even with an
   * item on the cursor; each stays 0 on a page that does not show that button.
   */
  protected int nextPageSlot;
  protected int previousPageSlot;
  /**
   * Static, so one instance is shared by every page; see getBackground for how it is cached.
   */
  private static ItemStack background;
  /**
   * inventoryCreated guards createInventory and pageSetUp guards setupPage; reloadPage resets
   * both.
   */
  private boolean inventoryCreated;
  private boolean pageSetUp;

  /**
   * Only stores state; no Bukkit inventory exists until getBukkitInventory, setupPage or open is
   * called.
   */
  public BasePage(int id, I[] preparedContent, BaseChest<?, ?> advancedChest) {
    this.id = id;
    config = plugin.getConfiguration();
    dataManager = plugin.getDataManager();
    inventoryManager = plugin.getInventoryManager();
    setChest(advancedChest);
    setPreparedContent(preparedContent);
    inventoryCreated = false;
    pageSetUp = false;
  }

  @Override
  public void open(HumanEntity entity) {
    // Ensures the inventory and its buttons exist before the view is opened.
    setupPage();
    Inventory openInventory = entity.getOpenInventory().getTopInventory();
    BaseChest<?, ?> advancedChest = (BaseChest<?, ?>) inventoryManager.getAdvancedChest(openInventory);
    ItemStack cursor = entity.getItemOnCursor();
    // When the player already views a page of this same chest, this is a page turn. The cursor
    // item is parked in changingPagePlayers under the player's UUID and the cursor is emptied. The
    // new page is then opened, the item is put back and the entry is removed. Opening a new
    // inventory closes the current view first, so emptying the cursor beforehand keeps the held
    // item out of that close and lets it stay on the cursor for the new page.
    if (advancedChest != null && advancedChest.equals(chest)) {
      advancedChest.changingPagePlayers.put(entity.getUniqueId(), cursor);
      entity.setItemOnCursor(null);
      entity.openInventory(getBukkitInventory());
      entity.setItemOnCursor(advancedChest.changingPagePlayers.get(entity.getUniqueId()));
      advancedChest.changingPagePlayers.remove(entity.getUniqueId());
    } else {
      entity.openInventory(getBukkitInventory());
    }
  }

  @Override
  public void setupPage() {
    // Runs once per setup cycle, in this order: inventory, navigation, feature buttons, deposit
    // action, then registration with the inventory manager.
    if (!pageSetUp) {
      createInventory();
      /* Add navigation buttons*/
      if (chest.getPages().size() > 1) {
        if (id == 0) {
          ShareableChestsButton navigateNextButton = ShareableChestsButtonType.PAGE_NEXT_PAGE.get(chest.getConfigType());
          addButton(navigateNextButton);
          navigateNextButton.loadActions(this);
          navigateNextButton.show("main", this);
          // The slot is recorded after show so click handling can recognise this button.
          this.nextPageSlot = navigateNextButton.getSlot(this);
        }
        if (id > 0 && id < chest.getPages().size() - 1) {
          ShareableChestsButton navigatePreviousButton = ShareableChestsButtonType.PAGE_PREVIOUS_PAGE.get(chest.getConfigType());
          addButton(navigatePreviousButton);
          navigatePreviousButton.loadActions(this);
          navigatePreviousButton.show("main", this);
          this.previousPageSlot = navigatePreviousButton.getSlot(this);

          ShareableChestsButton navigateNextButton = ShareableChestsButtonType.PAGE_NEXT_PAGE.get(chest.getConfigType());
          addButton(navigateNextButton);
          navigateNextButton.loadActions(this);
          navigateNextButton.show("main", this);
          this.nextPageSlot = navigateNextButton.getSlot(this);
        }
        if (id == chest.getPages().size() - 1) {
          //Last page button
          ShareableChestsButton navigatePreviousButton = ShareableChestsButtonType.PAGE_PREVIOUS_PAGE.get(chest.getConfigType());
          addButton(navigatePreviousButton);
          navigatePreviousButton.loadActions(this);
          navigatePreviousButton.show("main", this);
          this.previousPageSlot = navigatePreviousButton.getSlot(this);
        }
      }
      if (dataManager.isUpgradable(chest.getConfigType())) {
        PluginEconomy upgradesEconomy = config.getServicePluginEconomy("upgrades_economy");
        // The upgrade button is skipped only when no economy hook is present and upgrades are paid
        // with MONEY; other upgrade economies need no hook.
        if (plugin.getEcon() != null || upgradesEconomy != PluginEconomy.MONEY) {
          String chestUpgrade = dataManager.getChestUpgrade(chest.getConfigType());
          if (dataManager.isAdvancedChest(chestUpgrade)) {
            int upgradableSize = dataManager.getChestSize(chestUpgrade);
            ChestType chestType = dataManager.getChestType(chestUpgrade);
            // The target must be no smaller and of the same chest type. For example, a 27-slot
            // chest upgrading to a 54-slot chest of its type shows the button, while an 18-slot
            // target does not.
            if (upgradableSize >= chest.getSize() && chestType.equals(chest.getChestType())) {
              ShareableChestsButton upgradeButton = ShareableChestsButtonType.PAGE_UPGRADE.get(chest.getConfigType());
              addButton(upgradeButton);
              upgradeButton.loadActions(this);
              upgradeButton.show("main", this);
            }
          }
        }
      }
      if (dataManager.areSortersAvailable(chest.getConfigType())) {
        ShareableChestsButton sortingButton = ShareableChestsButtonType.PAGE_SORTER.get(chest.getConfigType());
        addButton(sortingButton);
        sortingButton.loadActions(this);
        sortingButton.show("main", this);
      }
      if (((BaseChest<?, ?>) chest).canLoadSells()) {
        ShareableChestsButton sellingButton = ShareableChestsButtonType.PAGE_SELL.get(chest.getConfigType());
        addButton(sellingButton);
        sellingButton.loadActions(this);
        sellingButton.show("main", this);
      }
      if (((BaseChest<?, ?>) chest).canLoadAutomaticSells()) {
        ShareableChestsButton automaticSellsButton = ShareableChestsButtonType.PAGE_AUTOMATIC_SELLS.get(chest.getConfigType());
        addButton(automaticSellsButton);
        automaticSellsButton.loadActions(this);
        automaticSellsButton.show("main", this);
      }
      if (dataManager.isSmelterAvailable(chest.getConfigType())) {
        ShareableChestsButton smeltingButton = ShareableChestsButtonType.PAGE_SMELTER.get(chest.getConfigType());
        addButton(smeltingButton);
        smeltingButton.loadActions(this);
        smeltingButton.show("main", this);
      }
      if (dataManager.isCompressorAvailable(chest.getConfigType())) {
        ShareableChestsButton compressingButton = ShareableChestsButtonType.PAGE_COMPRESSOR.get(chest.getConfigType());
        addButton(compressingButton);
        compressingButton.loadActions(this);
        compressingButton.show("main", this);
      }
      if (dataManager.isSearchAvailable(chest.getConfigType())) {
        ShareableChestsButton searchChestButton = ShareableChestsButtonType.PAGE_SEARCH.get(chest.getConfigType());
        addButton(searchChestButton);
        searchChestButton.loadActions(this);
        searchChestButton.show("main", this);
      }
      List<HologramProvider> availableProviders = HologramProvider.getAvailableProviders();
      HologramProvider provider;
      // Settings need a configured hologram provider that is also among the available ones, plus
      // title and settings enabled for this chest type.
      if ((provider = config.getHologramProvider()) != null && availableProviders.contains(provider)) {
        if (dataManager.isTitleAvailable(chest.getConfigType())
            && dataManager.isSettingsAvailable(chest.getConfigType())) {
          ShareableChestsButton settingsButton = ShareableChestsButtonType.PAGE_SETTINGS.get(chest.getConfigType());
          addButton(settingsButton);
          settingsButton.loadActions(this);
          settingsButton.show("main", this);
        }
      }
      /* Add deposit action*/
      InventoryDeposit chestDragAction = new InventoryDeposit(chest, ClickType.LEFT);
      // A fresh deposit action is made on each setup; reloadPage clears actions first, so repeated
      // setups do not stack them.
      addAction(chestDragAction);
      inventoryManager.register(this);
      // Set last, so if a step above throws, the next call runs setup again.
      pageSetUp = true;
    }
  }

  /**
   * Builds the Bukkit inventory with one extra row of 9 below the content; for example, 45
   * prepared items give 54 slots. Bukkit chest inventories need a size that is a multiple of 9, so
   * the content length must be one too.
   */
  private void createInventory() {
    if (!inventoryCreated) {
      int size = preparedContent.length + 9;
      String name = dataManager.getInventoryName(chest.getConfigType());
      if (name.contains("%i%")) {
        // Page numbers shown to players start at 1, so id 0 is shown as 1.
        name = name.replaceAll("%i%", String.valueOf(id + 1));
      }
      inventory = Bukkit.createInventory(null, size, IridiumColorAPI.process(name));
      // Background goes in before content is rendered. inventoryCreated is set before rendering,
      // so a subclass calling getBukkitInventory during displayPreparedContent gets this inventory
      // instead of starting a second build.
      fillBackground();
      inventoryCreated = true;
      displayPreparedContent();
      // The prepared array is released once rendered; from here on, the live inventory is the
      // source of the items.
      preparedContent = null;
    }
  }


  /**
   * Subclasses copy preparedContent into the content slots; this runs while preparedContent is
   * still set and the inventory already exists.
   */
  protected abstract void displayPreparedContent();

  /**
   * Fills the bottom row with the background item. It uses pageselector_color from the gui config
   * when that is an Integer from 0 to 15, and 7 otherwise; for example, 20 and the string "3" both
   * give 7.
   */
  private void fillBackground() {
    Map<String, Object> guiConfig = (Map<String, Object>) config.getOptions().get("gui");
    int configuredColor;
    short color;
    if (guiConfig.get("pageselector_color") instanceof Integer
        && (configuredColor = (Integer) guiConfig.get("pageselector_color")) <= 15
        && configuredColor >= 0) {
      color = (short) configuredColor;
    } else {
      color = 7;
    }
    ItemStack itemStack = getBackground(color);
    // i from 1 to 9 covers the last nine slots, for example slots 45 to 53 of a 54-slot inventory.
    for (int i = 1; i <= 9; i++) {
      inventory.setItem(inventory.getSize() - i, itemStack);
    }
  }

  /**
   * Adds the same position-dependent navigation buttons and records their slots, matching the
   * navigation block in setupPage.
   */
  private void addPageButtons() {
    if (chest.getPages().size() > 1) {
      if (id == 0) {
        ShareableChestsButton navigateNextButton = ShareableChestsButtonType.PAGE_NEXT_PAGE.get(chest.getConfigType());
        addButton(navigateNextButton);
        navigateNextButton.loadActions(this);
        navigateNextButton.show("main", this);
        this.nextPageSlot = navigateNextButton.getSlot(this);
      }
      if (id > 0 && id < chest.getPages().size() - 1) {
        ShareableChestsButton navigatePreviousButton = ShareableChestsButtonType.PAGE_PREVIOUS_PAGE.get(chest.getConfigType());
        addButton(navigatePreviousButton);
        navigatePreviousButton.loadActions(this);
        navigatePreviousButton.show("main", this);
        this.previousPageSlot = navigatePreviousButton.getSlot(this);

        ShareableChestsButton navigateNextButton = ShareableChestsButtonType.PAGE_NEXT_PAGE.get(chest.getConfigType());
        addButton(navigateNextButton);
        navigateNextButton.loadActions(this);
        navigateNextButton.show("main", this);
        this.nextPageSlot = navigateNextButton.getSlot(this);
      }
      if (id == chest.getPages().size() - 1) {
        ShareableChestsButton navigatePreviousButton = ShareableChestsButtonType.PAGE_PREVIOUS_PAGE.get(chest.getConfigType());
        addButton(navigatePreviousButton);
        navigatePreviousButton.loadActions(this);
        navigatePreviousButton.show("main", this);
        this.previousPageSlot = navigatePreviousButton.getSlot(this);
      }
    }
  }

  /**
   * Rebuilds the page from scratch. It clears the items, buttons and actions and resets both
   * guards, so setupPage runs fully and builds a new inventory from preparedContent. That content
   * therefore has to be given through setPreparedContent before the reload.
   */
  @Override
  public void reloadPage() {
    if (inventory != null) {
      inventory.clear();
    }
    buttons.clear();
    actions.clear();
    inventoryCreated = false;
    pageSetUp = false;
    setupPage();
  }

  /**
   * Same rules as the upgrade block in setupPage, written as early returns.
   */
  private void addUpgradeButton() {
    if (dataManager.isUpgradable(chest.getConfigType())) {
      PluginEconomy upgradesEconomy = config.getServicePluginEconomy("upgrades_economy");
      if (plugin.getEcon() == null && upgradesEconomy == PluginEconomy.MONEY) {
        return;
      }
      String chestUpgrade = dataManager.getChestUpgrade(chest.getConfigType());
      if (!dataManager.isAdvancedChest(chestUpgrade)) {
        return;
      }
      int upgradableSize = dataManager.getChestSize(chestUpgrade);
      ChestType chestType = dataManager.getChestType(chestUpgrade);
      if (upgradableSize >= chest.getSize() && chestType.equals(chest.getChestType())) {
        ShareableChestsButton upgradeButton = ShareableChestsButtonType.PAGE_UPGRADE.get(chest.getConfigType());
        addButton(upgradeButton);
        upgradeButton.loadActions(this);
        upgradeButton.show("main", this);
      }
    }
  }

  private void addSorterButton() {
    if (dataManager.areSortersAvailable(chest.getConfigType())) {
      ShareableChestsButton sortingButton = ShareableChestsButtonType.PAGE_SORTER.get(chest.getConfigType());
      addButton(sortingButton);
      sortingButton.loadActions(this);
      sortingButton.show("main", this);
    }
  }

  private void addSellButton() {
    if (((BaseChest<?, ?>) chest).canLoadSells()) {
      ShareableChestsButton sellingButton = ShareableChestsButtonType.PAGE_SELL.get(chest.getConfigType());
      addButton(sellingButton);
      sellingButton.loadActions(this);
      sellingButton.show("main", this);
    }
  }

  private void addAutomaticSellsButton() {
    if (((BaseChest<?, ?>) chest).canLoadAutomaticSells()) {
      ShareableChestsButton automaticSellsButton = ShareableChestsButtonType.PAGE_AUTOMATIC_SELLS.get(chest.getConfigType());
      addButton(automaticSellsButton);
      automaticSellsButton.loadActions(this);
      automaticSellsButton.show("main", this);
    }
  }

  private void addSmelterButton() {
    if (dataManager.isSmelterAvailable(chest.getConfigType())) {
      ShareableChestsButton smeltingButton = ShareableChestsButtonType.PAGE_SMELTER.get(chest.getConfigType());
      addButton(smeltingButton);
      smeltingButton.loadActions(this);
      smeltingButton.show("main", this);
    }
  }

  private void addCompressorButton() {
    if (dataManager.isCompressorAvailable(chest.getConfigType())) {
      ShareableChestsButton compressingButton = ShareableChestsButtonType.PAGE_COMPRESSOR.get(chest.getConfigType());
      addButton(compressingButton);
      compressingButton.loadActions(this);
      compressingButton.show("main", this);
    }
  }

  private void addSearchButton() {
    if (dataManager.isSearchAvailable(chest.getConfigType())) {
      ShareableChestsButton searchChestButton = ShareableChestsButtonType.PAGE_SEARCH.get(chest.getConfigType());
      addButton(searchChestButton);
      searchChestButton.loadActions(this);
      searchChestButton.show("main", this);
    }
  }

  /**
   * Joins the provider check and the title and settings checks from setupPage into one condition.
   */
  private void addSettingsButton() {
    List<HologramProvider> availableProviders = HologramProvider.getAvailableProviders();
    HologramProvider provider;
    if ((provider = config.getHologramProvider()) != null && availableProviders.contains(provider)
        && dataManager.isTitleAvailable(chest.getConfigType())
        && dataManager.isSettingsAvailable(chest.getConfigType())) {
      ShareableChestsButton settingsButton = ShareableChestsButtonType.PAGE_SETTINGS.get(chest.getConfigType());
      addButton(settingsButton);
      settingsButton.loadActions(this);
      settingsButton.show("main", this);
    }
  }

  /**
   * Builds the same left-click deposit action that setupPage registers.
   */
  private void addDepositAction() {
    addAction(new InventoryDeposit(chest, ClickType.LEFT));
  }

  /**
   * Returns the configured page selector color, with the same 0 to 15 range check and default of 7
   * as fillBackground.
   */
  private short getPageSelectorColor() {
    Map<String, Object> guiConfig = (Map<String, Object>) config.getOptions().get("gui");
    int configuredColor;
    if (guiConfig.get("pageselector_color") instanceof Integer
        && (configuredColor = (Integer) guiConfig.get("pageselector_color")) <= 15
        && configuredColor >= 0) {
      return (short) configuredColor;
    }
    return 7;
  }


  /**
   * Creates the inventory on first use, so callers get a built inventory even before setupPage has
   * run.
   */
  @Override
  public Inventory getBukkitInventory() {
    createInventory();
    return inventory;
  }

  /**
   * The field is static, so the item is built from the first color passed and then shared by all
   * pages. Later calls return it unchanged, whatever color they pass.
   */
  protected ItemStack getBackground(short color) {
    if (background == null) {
      background = ItemUtils.getInventoryBackground(color);
    }
    return background;
  }

  @Override
  public int getId() {
    return id;
  }


  @Override
  public AdvancedChest<?, ?> getChest() {
    return chest;
  }

  @Override
  public void setChest(AdvancedChest<?, ?> advancedChest) {
    this.chest = advancedChest;
  }

  /**
   * Rendering happens only in createInventory, so new content appears after the next build, for
   * example through reloadPage.
   */
  @Override
  public void setPreparedContent(I[] preparedContent) {
    this.preparedContent = preparedContent;
  }

}
