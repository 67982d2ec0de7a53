/*
 * Builds and runs one page of a chest GUI that can span several pages. The constructor only stores
 * the plugin services, the chest and the prepared content. createInventory builds the Bukkit
 * inventory lazily: one bottom row is added for buttons and background, the subclass places the
 * content, and then the prepared array is dropped. setupPage runs once until reloadPage resets it,
 * adding page and feature buttons chosen by the chest's config type and registering the page. open
 * keeps the player's cursor item when switching pages within the same chest.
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

public abstract class BasePage<I> extends BaseInteractiveInventory implements ChestPage<I>{

	protected AdvancedChestsPlugin plugin;
	protected Configuration config;
	protected DataManager dataManager;
	protected InventoryManager inventoryManager;
	protected WorthProvider worthProvider;

	/**
	 * Zero-based page index, used to choose the navigation buttons and shown in the title as id+1.
	 */
	protected int id;
	protected AdvancedChest<?,?> chest;
	/**
	 * Held only until the inventory is built, then set to null by createInventory.
	 */
	protected I[] preparedContent;
	protected Inventory inventory;
	/**
	 * The page slots are assigned only when the matching button is added, otherwise they stay at
	 * the int default of 0.
	 */
	protected int nextPageSlot;
	protected int previousPageSlot;
	
	/**
	 * Static, so one background item is shared by every page of every chest once first built.
	 */
	private static ItemStack cachedBackground;

	private boolean inventoryBuilt;
	private boolean pageSetUp;

	/**
	 * Builds no inventory, so construction stays cheap until the page is first set up or its
	 * inventory is requested.
	 */
	public BasePage(int id, I[] content, BaseChest<?,?> chest) {
		this.plugin=AdvancedChestsPlugin.getInstance();
		this.id=id;
		this.config = plugin.getConfiguration();
		this.dataManager = plugin.getDataManager();
		this.inventoryManager = plugin.getInventoryManager();
		this.worthProvider = config.getWorthProvider();
		setChest(chest);
		setPreparedContent(content);
		this.inventoryBuilt=false;
		this.pageSetUp=false;
	}

	@Override
	public void open(HumanEntity player) {
		// Set up first so the inventory and buttons exist before the player sees them.
		setupPage();
		Inventory openInventory = player.getOpenInventory().getTopInventory();
		// Looks up the chest that owns the player's current top inventory, to tell a page switch
		// from a fresh open.
		BaseChest<?,?> chest = (BaseChest<?, ?>) inventoryManager.getAdvancedChest(openInventory);
		ItemStack cursor = player.getItemOnCursor();
		// On a page switch within this chest, the cursor item is stored in the chest's map under
		// the player's UUID and the cursor is cleared before opening. The item is then put back
		// from that map and the entry removed, so the held item stays on the cursor across the
		// switch.
		if(chest!=null && chest.equals(this.chest)){
			chest.changingPagePlayers.put(player.getUniqueId(), cursor);
			player.setItemOnCursor(null);
			player.openInventory(getBukkitInventory());
			player.setItemOnCursor(chest.changingPagePlayers.get(player.getUniqueId()));
			chest.changingPagePlayers.remove(player.getUniqueId());
		}else{
			player.openInventory(getBukkitInventory());
		}
	}

	@Override
	public void setupPage() {
		// Repeated calls do nothing until reloadPage clears the flag.
		if(!pageSetUp){
			// The inventory must exist before any button can be shown in it.
			createInventory();
			addPageButtons();
			addUpgradeButton();
			addSorterButton();
			addSellButton();
			addAutoSellButton();
			addSmelterButton();
			addCompressorButton();
			addSearchButton();
			addDepositAction();
			inventoryManager.register(this);
			pageSetUp=true;
		}
	}

	private void createInventory() {
		// The size is the content length plus one row of 9, so 45 prepared items give 54 slots.
		// Bukkit needs a multiple of 9 here, so the content length must be one too.
		if(!inventoryBuilt){
			/*
			 *  Calculate inventory size based on prepared items
			 */
			int size = preparedContent.length+9;
			/*
			 * Getting Advanced chest name 
			 */
			String invName = dataManager.getInventoryName(chest.getConfigType());
			/*
			 *  Replacing %i% in inventory name with the inventory index + 1
			 */
			if(invName.contains("%i%")) invName=invName.replaceAll("%i%", (id+1)+"");

			/*
			 *  Creating the actual inventory
			 */
			inventory= Bukkit.createInventory(null, size, ChatColor.translateAlternateColorCodes('&', invName));
			/*
			 *  Fill the last row with the background item
			 */
			fillBackground();
			// Marked as built before the content is displayed, so a subclass calling
			// getBukkitInventory from displayPreparedContent does not rebuild the inventory.
			inventoryBuilt=true;
			displayPreparedContent();
			preparedContent=null;
		}
	}
	/**
	 *  Subclasses must implement 
	 * how the prepared content is displayed
	 */
	protected abstract void displayPreparedContent();

	/**
	 *  Add the background item to the last 9 slots of the inventory
	 */
	private void fillBackground() {
				/*
				 * Creating background item
				 */
				ItemStack bg = getBackground(getPageSelectorColor());
				/*
				 * Adding background item to the last row of items
				 */
				for(int i = 1 ; i<=9 ; i++){
					// i from 1 to 9 covers the last nine slots, which are 45 to 53 in a 54-slot
					// inventory.
					inventory.setItem(inventory.getSize()-i, bg);
				}
	}

	private void addPageButtons() {
		// A single-page chest gets no navigation. Otherwise the first page gets only next, the
		// middle pages get both, and the last page gets only previous.
		if(chest.getPages().size()>1){
			/* First page */
			if(id==0){
				ShareableChestButton nextPageButton = ShareableChestButtonType.PAGE_NEXT_PAGE.get(chest.getConfigType());
				addButton(nextPageButton);
				nextPageButton.loadActions(this);
				nextPageButton.show("main",this);
				nextPageSlot=nextPageButton.getSlot(this);
			}else
			/* Middle page */
			if(id>0 && id<chest.getPages().size()-1){
				ShareableChestButton previousPageButton = ShareableChestButtonType.PAGE_PREVIOUS_PAGE.get(chest.getConfigType());
				addButton(previousPageButton);
				previousPageButton.loadActions(this);
				previousPageButton.show("main",this);
				previousPageSlot=previousPageButton.getSlot(this);

				ShareableChestButton nextPageButton = ShareableChestButtonType.PAGE_NEXT_PAGE.get(chest.getConfigType());
				addButton(nextPageButton);
				nextPageButton.loadActions(this);
				nextPageButton.show("main",this);
				nextPageSlot=nextPageButton.getSlot(this);

			}else
			/* Last page */
			if(id==chest.getPages().size()-1){
				ShareableChestButton previousPageButton = ShareableChestButtonType.PAGE_PREVIOUS_PAGE.get(chest.getConfigType());
				addButton(previousPageButton);
				previousPageButton.loadActions(this);
				previousPageButton.show("main",this);
				previousPageSlot=previousPageButton.getSlot(this);
			}
		}
	}

	@Override
	public void reloadPage() {
		// The old inventory is emptied and a new one is created by setupPage. Because the prepared
		// array was dropped after the last build, setPreparedContent must supply content again
		// before calling this.
		if(inventory!=null) inventory.clear();
		buttons.clear();
		actions.clear();
		inventoryBuilt=false;
		pageSetUp=false;
		setupPage();
	}

	private void addUpgradeButton() {
		/* Adding Upgrade Button */
		if(dataManager.isUpgradable(chest.getConfigType())){
			/*
			        Checking if vault is enabled or if the upgrades_economy option
			        is something other than MONEY.
			 */
			PluginEconomy otherEconomy = config.getServicePluginEconomy("upgrades_economy");
			// An upgrade needs either a loaded Vault economy or an upgrades_economy other than
			// MONEY.
			if(plugin.getEcon()!=null || otherEconomy!=PluginEconomy.MONEY){
				/*
				 *  Getting the next upgrade identifier
				 */
				String nextUpgrade = dataManager.getChestUpgrade(chest.getConfigType());
				// The configured next upgrade must name a known advanced chest.
				if(dataManager.isAdvancedChest(nextUpgrade)){
					/*
					 * Next upgrade properties
					 */
					int upgradeSize = dataManager.getChestSize(nextUpgrade);
					// The button appears only when the upgrade is at least as large and of the
					// same chest type.
					ChestType upgradeChestType = dataManager.getChestType(nextUpgrade);
					/*
					 * Checking if next upgrade is not smaller and from the same chest type
					 */
					if(upgradeSize >= chest.getSize() && upgradeChestType.equals(chest.getChestType())){
						/*
						 * Add upgrade button
						 */
						ShareableChestButton upgradeButton = ShareableChestButtonType.PAGE_UPGRADE.get(chest.getConfigType());
						addButton(upgradeButton);
						upgradeButton.loadActions(this);
						upgradeButton.show("main",this);
					}
				}
			}
		}
	}

	private void addSorterButton() {
		/* Adding Sorter Button */
		if(dataManager.areSortersAvailable(chest.getConfigType())){
			/*
			 * Add sorter button to the chest inventory 
			 */
			ShareableChestButton sorterButton = ShareableChestButtonType.PAGE_SORTER.get(chest.getConfigType());
			addButton(sorterButton);
			sorterButton.loadActions(this);
			sorterButton.show("main", this);
		}
	}

	/**
	 * Selling needs the config flag, a loaded economy, and a configured worth provider that is
	 * also among the available providers.
	 */
	private void addSellButton() {
		/* Adding Sell Button */
		if(dataManager.areSellsAvailable(chest.getConfigType()) && plugin.getEcon()!=null
				&& worthProvider!=null && WorthProvider.getAvailableProviders().contains(worthProvider)){
			ShareableChestButton sellButton = ShareableChestButtonType.PAGE_SELL.get(chest.getConfigType());
			addButton(sellButton);
			sellButton.loadActions(this);
			sellButton.show("main",this);
		}
	}

	/**
	 * Uses the same economy and worth-provider conditions as the sell button.
	 */
	private void addAutoSellButton() {
		/* Adding AutoSell Button */
		if(dataManager.areAutoSellsAvailable(chest.getConfigType()) && plugin.getEcon()!=null
				&& worthProvider!=null && WorthProvider.getAvailableProviders().contains(worthProvider)){
			ShareableChestButton autoSellsButton = ShareableChestButtonType.PAGE_AUTOMATIC_SELLS.get(chest.getConfigType());
			addButton(autoSellsButton);
			autoSellsButton.loadActions(this);
			autoSellsButton.show("main",this);
		}
	}

	/**
	 * Smelter, compressor and search depend only on their config flag for the chest type.
	 */
	private void addSmelterButton() {
		/* Adding Item Smelter Button */
		if(dataManager.isSmelterAvailable(chest.getConfigType())){
			ShareableChestButton smelterButton = ShareableChestButtonType.PAGE_SMELTER.get(chest.getConfigType());
			addButton(smelterButton);
			smelterButton.loadActions(this);
			smelterButton.show("main", this);
		}
	}

	private void addCompressorButton() {
		/* Adding Item Compressor Button */
		if(dataManager.isCompressorAvailable(chest.getConfigType())){
			ShareableChestButton compressorButton = ShareableChestButtonType.PAGE_COMPRESSOR.get(chest.getConfigType());
			addButton(compressorButton);
			compressorButton.loadActions(this);
			compressorButton.show("main", this);
		}
	}

	private void addSearchButton() {
		/* Adding Search Button */
		if(dataManager.isSearchAvailable(chest.getConfigType())){
			ShareableChestButton searchButton = ShareableChestButtonType.PAGE_SEARCH.get(chest.getConfigType());
			addButton(searchButton);
			searchButton.loadActions(this);
			searchButton.show("main", this);
		}
	}

	private void addDepositAction() {
		// Left clicks on this page deposit items into the chest.
		addAction(new InventoryDeposit(chest,ClickType.LEFT));
	}

	/**
	 * Reads gui.pageselector_color. Any Integer from 0 to 15 is used as given, and anything else,
	 * such as 20 or the string "3", gives 7.
	 */
	private short getPageSelectorColor() {
		/*
		   Loading page selector color from configuration file
		 */
		@SuppressWarnings("unchecked")
		Map<String, Object> map = ((Map<String, Object>)config.getOptions().get("gui"));
		return (map.get("pageselector_color") instanceof Integer 
				&& ((int)map.get("pageselector_color"))<=15 
				&& ((int)map.get("pageselector_color"))>=0)?(short)((int)map.get("pageselector_color")):7;
	}

	@Override
	public Inventory getBukkitInventory() {
		// Builds the inventory if needed, but adds no buttons, which only setupPage does.
		createInventory();
		return inventory;
	}

	protected ItemStack getBackground(short data){
		// The data value matters only on the first call, and later calls return the cached item
		// whatever color is passed.
		if(cachedBackground ==null) cachedBackground = ItemUtils.getInventoryBackground(data);
		return cachedBackground;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public AdvancedChest<?,?> getChest() {
		return chest;
	}

	/**
	 * Setting the chest does not rebuild the page, so buttons already added still reflect the
	 * previous chest.
	 */
	@Override
	public void setChest(AdvancedChest<?,?> chest) {
		this.chest=chest;
	}

	/**
	 * Has an effect only before the inventory is built or before reloadPage.
	 */
	@Override
	public void setPreparedContent(I[] content) {
		preparedContent=content;
	}
	
}
