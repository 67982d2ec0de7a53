package us.selvarex.deadsilenceiv.advancedchests.chest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.containers.Container;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.SubChestInventory;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.BasePage;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;
import us.selvarex.deadsilenceiv.advancedchests.chest.title.ChestTitle;
import us.selvarex.deadsilenceiv.advancedchests.events.ChestRemoveEvent;
import us.selvarex.deadsilenceiv.advancedchests.managers.ChestsManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.DataHandler;
import us.selvarex.deadsilenceiv.advancedchests.managers.DataManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.InventoryManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.TaskManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.ChestsProvider;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.HologramProvider;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.SellType;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.SortStatus;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.WorthProvider;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sorter.SortType;
import us.selvarex.deadsilenceiv.advancedchests.tasks.AutomaticSell;
import us.selvarex.deadsilenceiv.advancedchests.tasks.compress.DirectCompressProcess;
import us.selvarex.deadsilenceiv.advancedchests.tasks.sells.AutomatedSellProcess;
import us.selvarex.deadsilenceiv.advancedchests.tasks.sells.DirectSellProcess;
import us.selvarex.deadsilenceiv.advancedchests.utils.ChunkLocation;
import us.selvarex.deadsilenceiv.advancedchests.utils.InsightsUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.LocationUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.PlayerUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import com.cryptomorin.xseries.XBlock;

/**
 * Shared logic for chests. Pages are keyed 0..n-1. Each page holds at most 45 item slots plus one
 * 9-slot button row, and equality is by unique id only.
 */
public abstract class BaseChest<I, T extends BasePage<I>> implements AdvancedChest<I, T> {

    // Plugin related variables
    protected AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
    protected DataManager dataManager = plugin.getDataManager();
    protected ChestsManager chestsManager = plugin.getChestsManager();
    protected Configuration config = plugin.getConfiguration();
    protected InventoryManager inventoryManager = plugin.getInventoryManager();
    protected TaskManager taskManager = plugin.getTaskManager();
    protected Economy economy = plugin.getEcon();

    // Chest Data
    private UUID uniqueId;
    private Map<Integer, T> pages;
    private String configType;
    private ChestType chestType;
    private Container container;
    private Integer size;

    // Chest Stats
    private ChestTitle chestTitle;
    private boolean automaticSellsStatus;
    @Nullable private UUID automaticSellsSessionOwner;
    @Nullable private UUID whoPlaced;
    @Nullable private BlockFace direction;
    private double money;
    private Set<InteractiveInventory> subInventories;

    // Additional Chest Variables
    public Map<UUID, @Nullable ItemStack> changingPagePlayers;
    public Map<UUID, Integer> lastOpenedPages;

    // Variables to allow chest serialization
    private String serializedLocation;
    private Location location;
    private ChunkLocation chunkLocation;
    private boolean entityLoaded;
    public Map<Material, Integer> lastCheckedPageMaterials;
    private int lastCheckedPageIndex;

    // Full checker
    private Long fullCheckerTime;
    private int fullCheckerCount;

    // Cached value
    private Integer hashCache;

    /**
     * BaseChest class constructor.
     *
     * @param size             Size of the chest.
     * @param configType       Chest config.yml type
     * @param chestType        Chest type
     * @param serializedLocation Location of the chest
     */
    public BaseChest(int size, String configType, ChestType chestType, String serializedLocation) {
        this.uniqueId = UUID.randomUUID();
        this.pages = new HashMap<>();
        this.size = size;
        this.chestType = chestType;
        this.container = ContainerType.CHEST.getContainer();
        this.configType = configType;
        this.serializedLocation = serializedLocation;
        this.money = 0.0D;
        this.automaticSellsStatus = false;

        // chunkLocation stays null for an unverified location, and loadEntity then does nothing.
        if (LocationUtils.verify(getLocation())) {
            this.chunkLocation = new ChunkLocation(this.getLocation());
        }
        this.subInventories = new HashSet<>();

        this.changingPagePlayers = new HashMap<>();
        this.lastOpenedPages = new HashMap<>();
        this.entityLoaded = false;
        this.lastCheckedPageIndex = 0;
        this.lastCheckedPageMaterials = new HashMap<>();
    }

    /**
     * Get last Checked page by material.
     *
     * @param material Material
     * @return Last Checked page index by material.
     */
    public Integer getLastCheckedPage(Material material) {
        return this.lastCheckedPageMaterials.get(material);
    }

    /**
     * Set last Checked page index by material
     *
     * @param material Material
     * @param page     Page index
     */
    public void setLastCheckedPage(Material material, int page) {
        this.lastCheckedPageMaterials.put(material, page);
    }

    /**
     * Increase full checker.
     *
     * @param currentTime Current time
     */
    public void increaseFullChecker(long currentTime) {
        // The count stops at 6, because it only increases while it is 5 or less. The time is only
        // updated while counting.
        if (this.fullCheckerCount <= 5) {
            this.fullCheckerCount++;
            this.fullCheckerTime = currentTime;
        }
    }

    /**
     * Reset full checker.
     */
    public void resetFullChecker() {
        this.fullCheckerCount = 0;
        this.fullCheckerTime = System.currentTimeMillis();
    }

    /**
     * Get if the chest is full.
     *
     * @param currentTime Current time
     * @return True if it is full.
     */
    public boolean isFull(long currentTime) {
        // The chest counts as full after 6 counted checks. If 120000 ms have passed since the last
        // counted check, the count resets first. Example: 6 checks, then one call 2 minutes later,
        // returns false.
        if (this.fullCheckerTime != null && currentTime - this.fullCheckerTime >= 120000L) {
            this.fullCheckerCount = 0;
        }

        return this.fullCheckerCount > 5;
    }

    /**
     * Reset last checked pages
     */
    public void resetLastCheckedPages() {
        this.lastCheckedPageIndex = 0;
        this.lastCheckedPageMaterials.clear();
    }

    /**
     * Load the chest in the memory.
     */
    boolean load() {
        // Returns false without creating pages when the location is invalid or the config type is
        // no longer an advanced chest.
        if (!this.canBeLoaded()) {
            return false;
        }

        boolean loadedFromDB = false;

        // Pages that are already present came from storage. They only need their chest reference,
        // and they are not saved again.
        if (!this.pages.isEmpty()) {
            this.assignChestToPages();
            loadedFromDB = true;
        } else {
            // Example for size 99: numberOfPages = 2, totalRows = 11, and 99 % 45 = 9, so pages 0
            // and 1 get 45 slots and page 2 gets (11 - 10) * 9 = 9. For size 90 there are two
            // pages of 45. Sizes are expected to be multiples of 9.
            int numberOfPages = (int) Math.floor(this.size / 45D);
            int totalRows = this.size / 9;

            if (this.size > 45) {
                int pagesToCreate = this.size % 45 == 0 ? numberOfPages - 1 : numberOfPages;
                int lastPageSlots = this.size % 45 != 0 ? (totalRows - numberOfPages * 5) * 9 : 45;
                for (int i = 0; i <= pagesToCreate; i++) {
                    this.pages.put(i, i < pagesToCreate
                            ? this.newPage(i, this.newContentArray(45))
                            : this.newPage(i, this.newContentArray(lastPageSlots)));
                }

            } else {
                this.pages.put(0, this.newPage(0, this.newContentArray(this.size)));
            }
            this.assignChestToPages();
        }

        if (!loadedFromDB) {
            // Newly built chests are written to storage at once.
            this.save();
        }
        this.registerAutomaticSell();

        return true;
    }

    /**
     * Load the entity of the chest.
     */
    @Override
    public void loadEntity() {
        if (!this.canBeLoaded()) {
            return;
        }
        // The block entity is only touched while its chunk is loaded.
        if (this.chunkLocation == null || !this.chunkLocation.isLoaded()) {
            return;
        }

        this.updateHologram();

        Block block = this.getLocation().getBlock();
        this.container.checkBlock(this.getLocation(), this.direction);

        // Direction is read from the block only when none is stored yet.
        if (this.direction == null) this.direction = XBlock.getDirection(block);

        // Assumes the block state is an inventory holder after checkBlock.
        InventoryHolder ih = (InventoryHolder) block.getState();
        Inventory inventory = ih.getInventory();

        List<HumanEntity> viewers = new ArrayList<>(inventory.getViewers());

        // Players viewing the vanilla block inventory are moved to page 0. The list is copied
        // because opening a page changes the viewers.
        for (HumanEntity entity : viewers) {
            this.openPage(entity, 0);
        }

        this.fillBlockInventory(inventory);

        this.entityLoaded = true;
    }

    /**
     * Unload the entity of the chest.
     */
    @Override
    public void unLoadEntity() {
        // Does nothing when loadEntity did not complete.
        if (!this.entityLoaded) return;

        if (this.chestTitle != null) {
            this.chestTitle.delete();
        }

        InventoryHolder ih = (InventoryHolder) this.getLocation().getBlock().getState();
        Inventory inventory = ih.getInventory();
        inventory.clear();
    }

    private boolean loadPagesIfNeeded() {
        if (!this.pages.isEmpty()) {
            assignChestToPages();
            return true;
        } else {
            createPages();
            return false;
        }
    }

    private void initDirection(Block block) {
        if (this.direction == null) {
            this.direction = XBlock.getDirection(block);
        }
    }

    private void openForViewers(Inventory blockInventory) {
        List<HumanEntity> viewers = new ArrayList<>(blockInventory.getViewers());

        for (HumanEntity entity : viewers) {
            this.openPage(entity, 0);
        }
    }

    private void fillBlockInventory(Inventory blockInventory) {
        // When hoppers are allowed, the block inventory is cleared and holds only a single STRING
        // item in slot 0.
        if (dataManager.areHoppersUseAllowed(this.getConfigType())) {
            blockInventory.clear();
            blockInventory.setItem(0, new ItemStack(Material.STRING));
        }
    }


    /**
     * Open a chest page to a player.
     *
     * @param entity Human Entity.
     * @param id Chest Page.
     */
    @Override
    public void openPage(HumanEntity entity, int id) {
        UUID userId = entity.getUniqueId();

        if (this.lastOpenedPages.containsKey(userId)) {
            this.lastOpenedPages.replace(userId, id);
        } else {
            this.lastOpenedPages.put(userId, id);
        }
        // id must be an existing page. An unknown id returns null from getPageById and throws
        // here.
        this.getPageById(id).open(entity);
    }

    private void createPages() {
        int numberOfPages = (int) Math.floor(this.size / 45D);
        int totalRows = this.size / 9;

        if (this.size > 45) {
            int pagesToCreate = this.size % 45 == 0 ? numberOfPages - 1 : numberOfPages;
            int lastPageSlots = this.size % 45 != 0 ? (totalRows - numberOfPages * 5) * 9 : 45;
            for (int i = 0; i <= pagesToCreate; i++) {
                this.pages.put(i, i < (pagesToCreate)
                        ? this.newPage(i, this.newContentArray(45))
                        : this.newPage(i, this.newContentArray(lastPageSlots)));
            }
        } else {
            this.pages.put(0, this.newPage(0, this.newContentArray(this.size)));
        }

        this.assignChestToPages();

    }

    /**
     * Create a new chest page object.
     *
     * @param index Page ID or INDEX
     * @param contents Page contents
     * @return New Page object
     */
    protected abstract T newPage(int index, I[] contents);

    private void assignChestToPages() {
        for (T page : this.getPages().values()) {
            // Only pages without a chest are assigned, so existing references are kept.
            if (page.getChest() == null) {
                page.setChest(this);
            }
        }
    }

    /**
     * Add slots to the chest.
     *
     * @param amount Slots amount
     */
    @Override
    public void expandSlots(int amount) {
        // amount must be a positive multiple of 9. Anything else is ignored.
        if (amount % 9 != 0 || amount <= 0) return;

        // Viewers are closed before resizing. Contents are captured before rows are added, and
        // pages are rebuilt after that.
        this.closeForViewers();
        this.setSize(this.size + amount);
        this.prepareContents();
        this.addRows(amount);
        this.reloadPages();
        this.updateHologram();
        this.removeUnavailableSubInventories();
        this.save();
    }

    /**
     * Upgrade the chest.
     *
     * @param upgrade Upgrade ID.
     */
    @Override
    public void upgrade(String upgrade, Player player) {
        // Computed before setSize. When the upgrade is not larger, the difference is zero or
        // negative, addRows adds nothing, and no pages are removed.
        int sizeDifference = this.dataManager.getChestSize(upgrade) - this.size;

        this.closeForViewers();
        this.setSize(this.dataManager.getChestSize(upgrade));
        this.setConfigType(upgrade);
        this.prepareContents();

        this.addRows(sizeDifference);
        this.reloadPages();
        this.updateHologram();
        this.registerAutomaticSell();
        this.removeUnavailableSubInventories();
        // The container changes after the pages are rebuilt. Save comes last so that storage sees
        // the final state.
        this.applyContainerUpgrade(upgrade, player);
        this.save();
    }

    /**
     * Add Rows
     * @param amount Slots amount
     */
    private void addRows(int amount) {
        if (amount <= 0) return;

        // Example: the last page has 27 slots and amount is 45 (5 rows). fillLastPage adds 2 rows
        // to reach 45, so 3 rows remain and they become a new page of 27 slots.
        int initialRowsToAdd = amount / 9;
        int lastPageFilledRows = fillLastPage(amount);
        int rowsLeft = initialRowsToAdd - lastPageFilledRows;

        if (rowsLeft > 0) {
            int slotsLeft = rowsLeft * 9;
            int pagesToCreate = (int) Math.floor(slotsLeft / 45D);
            int finalRowsToAdd = slotsLeft / 9;

            if (slotsLeft > 45) {
                // finalAmountOfPages is the index of the last page to create. Example: with 2
                // existing pages and slotsLeft = 99, pages 2 and 3 get 45 slots and page 4 gets
                // (11 - 10) * 9 = 9.
                int finalAmountOfPages = slotsLeft % 45 == 0
                        ? this.pages.size() + (pagesToCreate - 1)
                        : this.pages.size() + pagesToCreate;
                int lastPageSlots = slotsLeft % 45 != 0 ? (finalRowsToAdd - pagesToCreate * 5) * 9 : 45;

                for (int i = this.pages.size(); i <= finalAmountOfPages; i++) {
                    this.pages.put(i, i < finalAmountOfPages
                            ? this.newPage(i, this.newContentArray(45))
                            : this.newPage(i, this.newContentArray(lastPageSlots)));
                }
            } else {
                this.pages.put(this.pages.size(), this.newPage(
                        this.pages.size(),
                        this.newContentArray(slotsLeft))
                );
            }
        }
    }

    /**
     * Fill the last Chest Page with the amount of rows to Upgrade
     *
     * @param amountToUpgrade Slots amount to Upgrade
     * @return Amount of rows made in the last chest page
     */
    private int fillLastPage(int amountToUpgrade) {
        // Assumes page keys are contiguous, so size - 1 is the last page. The 9 subtracted is the
        // button row.
        ChestPage<I> lastPage = this.getPageById(this.pages.size() - 1);
        int lastPageSize = lastPage.getBukkitInventory().getContents().length - 9;
        int lastPageRows = lastPageSize / 9;
        if (lastPageRows < 5) {
            int newLastPageSize = Math.min(lastPageSize + amountToUpgrade, 45);
            // Example: a last page with 27 slots and amountToUpgrade = 9 gives 36 slots, so 1 row.
            // With 36 or more, it is capped at 45, so 2 rows.
            int rowsToFill = newLastPageSize == 45 ? 5 - lastPageRows : (newLastPageSize / 9) - lastPageRows;
            I[] contents = lastPage.getItems();
            if (rowsToFill > 0) {
                lastPage.setPreparedContent(this.resizeContent(contents, lastPageRows * 9 + rowsToFill * 9));
            }
            return rowsToFill;
        }
        return 0;
    }

    private I[] resizeContent(I[] array, int newLength) {
        I[] arrNew = this.newContentArray(newLength);
        // newLength must be at least array.length, or arraycopy throws. New slots keep the default
        // value from newContentArray.
        System.arraycopy(array, 0, arrNew, 0, array.length);
        return arrNew;
    }

    /**
     * Update the chest pages
     */
    @Override
    public void updatePages() {
        this.prepareContents();
        this.reloadPages();
    }

    private void reloadPages() {
       for (T page : this.pages.values()) {
           page.reloadPage();
       }
    }

    private void prepareContents() {
       for (T page : this.pages.values()) {
           page.setPreparedContent(page.getItems());
       }
    }

    /**
     * Remove the chest. Also allow drop item stuff.
     * @param event BlockBreakEvent
     * @param player Executor
     * @param dropItems Drop items?
     */
    @Override
    public void remove(@Nullable BlockBreakEvent event, @Nullable Player player, boolean dropItems) {
        if (!canBeLoaded()) return;

        // A cancelled ChestRemoveEvent stops the removal before anything changes.
        boolean isCancelled = this.callRemoveEvent();
        if (isCancelled) return;

        this.closeForViewers();

        Block block = this.getLocation().getBlock();

        // When handleItemDropping refuses, e.g. the chest is not empty, the chest stays and only
        // its viewers have been closed.
        if (dropItems && !this.handleItemDropping(block, player)) return;

        if (player != null && this.economy != null) {
            // Stored money is paid out before the chest is unregistered.
            this.depositMoney(player);
        }
        cleanUpBlock(block);
        this.handleInsights(event);

        // The break event is cancelled and the block is set to air here, so the server does not
        // also break the block with its own drops.
        if (event != null) event.setCancelled(true);
        block.setType(Material.AIR);
    }

    /**
     * Handle the chest during any exploding stuff.
     *
     * @param blocks List of blocks made by the explosion
     * @param entity Entity that made the explosion
     */
    @Override
    public void handleExplosion(List<Block> blocks, @Nullable Entity entity) {
        if (!canBeLoaded()) return;

        // The explosions section must hold booleans named creeper and tnt. A missing key throws
        // when it is unboxed. Other entities, or no entity, always break the chest.
        Map<String, Object> options = (Map<String, Object>) this.config.getOptions().get("explosions");
        boolean breakable = true;

        if (entity != null) {
            if (entity instanceof Creeper) {
                breakable = (boolean) options.get("creeper");
            } else if (entity instanceof TNTPrimed) {
                breakable = (boolean) options.get("tnt");
            }
        }

        Block block = this.getLocation().getBlock();

        if (breakable) {
            this.closeForViewers();

            if (this.handleItemDropping(block, null)) {
                cleanUpBlock(block);

                // The block is always taken out of the explosion's list, so the explosion never
                // breaks it directly. When allowed, it is set to air here after the drop.
                blocks.remove(block);
                block.setType(Material.AIR);
            } else {
                blocks.remove(block);
            }
        } else {
            blocks.remove(block);
        }
    }

    private boolean callRemoveEvent() {
        if (this.config.getCallChestRemoveEvent()) {
            ChestRemoveEvent event = new ChestRemoveEvent(this);
            this.plugin.getServer().getPluginManager().callEvent(event);
            return event.isCancelled();
        }
        return false;

    }

    protected boolean handleItemDropping(Block block, @Nullable Player player) {
        // Returning false means nothing is dropped and the caller keeps the chest.
        if (this.config.getOnBreakWaitForEmptyChest() && this.getSlotsUsed() != 0) {
            return false;
        }

        if (this.config.getOnBreakDropChest()) {
            ItemStack chestItem = ChestsProvider.getAdvancedChest(this.getConfigType());
            if (player != null && this.config.getOnBreakDropChestToInventory()) {
                HashMap<Integer, ItemStack> notFullyAdded = player.getInventory().addItem(chestItem);
                // addItem returns the leftovers. If any remain, the whole chest item is dropped at
                // the chest.
                if (!notFullyAdded.isEmpty()) {
                    block.getWorld().dropItem(this.getLocation(), chestItem);
                }
            } else {
                block.getWorld().dropItem(this.getLocation(), chestItem);
            }
        }
        return true;
    }

    private void depositMoney(@Nullable Player player) {
        if (player == null || this.economy == null) return;

        // Pays only a positive balance and zeroes it, so it cannot be paid twice.
        if (this.money > 0.0) {
            this.economy.depositPlayer(player, this.money);
            this.setMoney(0.0);
        }
    }

    private void cleanUpBlock(Block block) {
        if (this.chestTitle != null) {
            this.chestTitle.delete();
        }

        // The block may no longer be an inventory holder, so its type is checked before it is
        // cast.
        if (block.getState() instanceof InventoryHolder) {
            InventoryHolder ih = (InventoryHolder) block.getState();
            ih.getInventory().clear();
        }

        this.inventoryManager.unRegister(this);
        this.chestsManager.unRegister(this);
    }

    private void handleInsights(BlockBreakEvent event) {
        Integer version = this.plugin.getInsightsVersion();
        if (event != null && version != null) {
            // Insights is notified only for major version 6 or higher.
            if (version >= 6) {
                InsightsUtils.handleBlockBreakEvent(event);
            }
        }
    }

    /**
     * Sort the chest
     *
     * @return Sort status
     */
    @Override
    public SortStatus sort(SortType sortType) {
        return this.chestType.getSorterService().sort(this, sortType);
    }

    /**
     * Sell all the items in the chest.
     *
     * @param player Executor
     */
    @Override
    public void sell(@Nullable Player player, SellType sellType) {
        // Only one sell process runs per chest at a time.
        if (this.isBeingSold()) return;

        Configuration configuration = this.plugin.getConfiguration();
        // Selling needs a configured worth provider that is available and an economy, otherwise
        // nothing happens. A direct sell also needs a player.
        if (configuration.getWorthProvider() != null
                && WorthProvider.getAvailableProviders().contains(configuration.getWorthProvider())
                && this.plugin.getEcon() != null) {
            if (sellType == SellType.DIRECT) {
                if (player != null) {
                    new DirectSellProcess(this, player.getUniqueId());
                }
                return;
            }
            new AutomatedSellProcess(this);
        }
    }

    /**
     * Smelt the chest with auto smelt settings enabled
     *
     * @return Smelting status
     */
    @Override
    public boolean smelt() {
        return this.chestType.getSmelterService().smelt(this);
    }

    /**
     * Compress any supported material of the chest.
     *
     * @param player Executor
     */
    @Override
    public void compress(@Nullable Player player) {
        if (this.isBeingCompressed()) return;

        new DirectCompressProcess(this, player);
    }

    // ----------------------------------------------------------------
    // Helper Methods
    // ----------------------------------------------------------------

    private void updateHologram() {
        if (this.chestTitle != null) {
            this.chestTitle.delete();
        }

        List<HologramProvider> providers = HologramProvider.getAvailableProviders();
        HologramProvider selected = this.config.getHologramProvider();

        ChestTitle title = null;

        // A title is created only when the selected provider is available and the config type has
        // a title. If spawning fails, the error is logged and the title stays null.
        if (selected != null && providers.contains(selected) && this.dataManager.isTitleAvailable(this.getConfigType())) {
            try {
                title = selected.getTitle(this, this.dataManager.getTitleContent(this.getConfigType()));
                title.spawn();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.setChestTitle(title);
    }

    private void registerAutomaticSell() {
        // The task is registered only when automatic sells are on, no automatic-sells sub
        // inventory exists, and page 0 has the button after setupPage.
        if (this.isAutomaticSellsStatus() && this.getSubInventoryByName("automatic-sells") == null) {
            BasePage<I> page = this.getPageById(0);
            page.setupPage();
            if (page.getButtonByName("automatic-sells") != null) {
                this.taskManager.register(new AutomaticSell(this));
            }
        }
    }

    private void removeUnavailableSubInventories() {
        Iterator<InteractiveInventory> iterator = this.subInventories.iterator();
        while (iterator.hasNext()) {
            InteractiveInventory subInventory = iterator.next();
            // Assumes every sub inventory is a SubChestInventory. Removing through the iterator
            // avoids a ConcurrentModificationException.
            if (!((SubChestInventory) subInventory).isAvailable()) {
                this.inventoryManager.unRegister(subInventory);
                iterator.remove();
            }
        }
    }

    private void applyContainerUpgrade(String upgrade, Player player) {
        // Assumes the data manager is a DataHandler.
        final DataHandler dataHandler = (DataHandler) this.dataManager;
        ContainerType newContainerType = dataHandler.getContainerType(upgrade);
        this.setContainer(newContainerType.getContainer());

        // Set container block face
        if (!newContainerType.isBlockFaceAllowed(this.direction)) {
            if (player != null) {
                this.direction = PlayerUtils.getDirection(player).getOppositeFace();
                if (!newContainerType.isBlockFaceAllowed(this.direction)) {
                    this.direction = BlockFace.NORTH;
                }
            } else {
                this.direction = BlockFace.NORTH;
            }
        }

        // The block inventory is refilled only when checkBlock returns true.
        if (this.container.checkBlock(this.getLocation(), this.direction)) {
            InventoryHolder ih = (InventoryHolder) this.getLocation().getBlock().getState();
            this.fillBlockInventory(ih.getInventory());
        }
    }

    private void updateChunkLocation() {
        if (LocationUtils.verify(this.getLocation())) {
            this.chunkLocation = new ChunkLocation(this.getLocation());
        }
    }

    /**
     * Save the chest to the storage.
     */
    @Override
    public void save() {
        this.chestsManager.getStorage().save(this);
    }

    /**
     * Set all the contents of the chest.
     *
     * @param contents Contents list
     */
    public abstract void setContent(List<I> contents);

    /**
     * Retrieve the ordered pages
     *
     * @return Sorted page array
     */
    @Override
    public T[] getOrderedPages() {
        // Assumes keys 0..size-1. A missing key leaves a null entry in the array.
        T[] pages = this.newPageArray(this.getPages().size());
        for (int i = 0; i < this.getPages().size(); i++) {
            pages[i] = this.getPageById(i);
        }
        return pages;
    }

    /**
     * Create the new page array
     * @param size Array size
     * @return New page array
     */
    public abstract T[] newPageArray(int size);

    /**
     * Create the new content array
     * @param size Array size
     * @return New content array
     */
    public abstract I[] newContentArray(int size);

    /**
     * Get the chest location
     *
     * @return Chest location
     */
    @Override
    public Location getLocation() {
        // Deserialized once and cached. It stays null for a null or empty serialized location.
        if (this.serializedLocation != null && !this.serializedLocation.isEmpty() && this.location == null) {
            this.location = LocationUtils.deserializeLoc(this.serializedLocation);
        }
        return this.location;
    }

    /**
     * Get if the player is changing chest pages.
     *
     * @param player Player
     * @return If the player is changing chest pages
     */
    @Override
    public boolean isPlayerChangingPage(Player player) {
        return this.changingPagePlayers.containsKey(player.getUniqueId());
    }

    /**
     * Get a registered SubChestInventory by name.
     *
     * @param name SubInventory name.
     * @return SubChestInventory inventory.
     *
     * Could be null if it isn't registered.
     */
    @Override
    public InteractiveInventory getSubInventoryByName(String name) {
        for (InteractiveInventory inventory : this.subInventories) {
            SubChestInventory subChestInventory = (SubChestInventory) inventory;
            if (subChestInventory.getName().equals(name)) {
                return subChestInventory;
            }
        }
        return null;
    }

    /**
     * Get if the chest is being sold.
     *
     * @return If the chest is being sold.
     */
    @Override
    public boolean isBeingSold() {
        if (plugin.getTaskManager().getSellProcessByChest(this) != null) {
            return true;
        }
        return false;
    }

    /**
     * Get if the chest is being compressed.
     *
     * @return If the chest is being compressed.
     */
    @Override
    public boolean isBeingCompressed() {
        if (plugin.getTaskManager().getCompressProcessByChest(this) != null) {
            return true;
        }
        return false;
    }

    /**
     * Get if the chest can be loaded (used) by the server.
     *
     * @return If the chest can be loaded (used) by the server.
     */
    @Override
    public boolean canBeLoaded() {
        return LocationUtils.verify(this.getLocation())
                && this.dataManager.isAdvancedChest(this.getConfigType());
    }

    /**
     * Chest equals() method.
     *
     * @param o Other object
     * @return Is equal
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Equal to any AdvancedChest with the same unique id, whatever its class.
        if (!(o instanceof AdvancedChest))
            return false;
        AdvancedChest<I, T> that = (AdvancedChest<I, T>) o;
        return this.uniqueId.equals(that.getUniqueId());
    }

    /**
     * Chest hashCode() method
     *
     * @return Chest hash code
     */
    @Override
    public int hashCode() {
        // Cached on the first call and based only on uniqueId, which matches equals.
        if (this.hashCache == null) {
            this.hashCache = Objects.hash(this.uniqueId);
        }
        return this.hashCache;
    }

    // ----------------------------------------------------------------
    // Getters and Setters
    // ----------------------------------------------------------------

    /**
     * Get the chest unique id.
     *
     * @return Chest unique id.
     */
    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    void setUniqueId(UUID uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * Get a map containing the chest pages.
     *
     * @return Chest pages
     */
    @Override
    public Map<Integer, T> getPages() {
        return pages;
    }

    void setPages(Map<Integer, T> pages) {
        this.pages = pages;
    }

    /**
     * Get the chest configType.
     *
     * @return Chest configType
     */
    @Override
    public String getConfigType() {
        return configType;
    }

    void setConfigType(String configType) {
        this.configType = configType;
    }

    /**
     * Get the chest type.
     *
     * @return Chest type
     */
    @Override
    public ChestType getChestType() {
        return chestType;
    }

    void setChestType(ChestType chestType) {
        this.chestType = chestType;
    }

    /**
     * Get the Container of the chest.
     *
     * @return Container
     */
    @Override
    public Container getContainer() {
        return container;
    }

    void setContainer(Container container) {
        this.container = container;
    }

    /**
     * Get the chest size.
     *
     * @return Chest Size.
     */
    @Override
    public Integer getSize() {
        return size;
    }

    void setSize(Integer size) {
        this.size = size;
    }

    /**
     * Get the chest title.
     *
     * @return Title (Hologram)
     */
    @Override
    public ChestTitle getChestTitle() {
        return chestTitle;
    }

    void setChestTitle(ChestTitle chestTitle) {
        this.chestTitle = chestTitle;
    }

    /**
     * Get if the automatic sells are enabled.
     *
     * @return Status
     */
    @Override
    public boolean isAutomaticSellsStatus() {
        return automaticSellsStatus;
    }

    @Override
    public void setAutomaticSellsStatus(boolean automaticSellsStatus) {
        this.automaticSellsStatus = automaticSellsStatus;
    }

    /**
     * Get the owner id of the session where the chest got added into the automatic sells process.
     *
     * @return Owner id of the session
     */
    @Nullable
    @Override
    public UUID getAutomaticSellsSessionOwner() {
        return automaticSellsSessionOwner;
    }

    @Override
    public void setAutomaticSellsSessionOwner(@Nullable UUID automaticSellsSessionOwner) {
        this.automaticSellsSessionOwner = automaticSellsSessionOwner;
    }

    /**
     * Get the user who placed the chest.
     *
     * @return User who placed the chest
     */
    @Nullable
    @Override
    public UUID getWhoPlaced() {
        return whoPlaced;
    }

    @Override
    public void setWhoPlaced(@Nullable UUID whoPlaced) {
        this.whoPlaced = whoPlaced;
    }

    /**
     * Get the direction of the chest
     *
     * @return Chest direction
     */
    @Nullable
    @Override
    public BlockFace getDirection() {
        return direction;
    }

    public void setDirection(@Nullable BlockFace direction) {
        this.direction = direction;
    }

    /**
     * Get the chest money.
     *
     * @return Chest Money
     */
    @Override
    public double getMoney() {
        return money;
    }

    @Override
    public void setMoney(double money) {
        this.money = money;
    }

    /**
     * Get the registered sub Inventories.
     *
     * @return Registered subInventories.
     */
    @Override
    public Set<InteractiveInventory> getSubInventories() {
        return subInventories;
    }

    /**
     * Get the chunk location.
     *
     * @return Chunk Location
     */
    @Override
    public ChunkLocation getChunkLocation() {
        return chunkLocation;
    }

    /**
     * Check if the entity is loaded.
     *
     * @return Entity loaded.
     */
    @Override
    public boolean isEntityLoaded() {
        return entityLoaded;
    }

    /**
     * This single index is separate from the per-material map, and resetLastCheckedPages clears
     * both.
     */
    public int getLastCheckedPage() {
        return lastCheckedPageIndex;
    }

    public void setLastCheckedPage(int lastCheckedPage) {
        this.lastCheckedPageIndex = lastCheckedPage;
    }
}
