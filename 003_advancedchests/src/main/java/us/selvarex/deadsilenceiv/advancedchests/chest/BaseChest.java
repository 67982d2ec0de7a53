/*
 * Keeps the shared state and lifecycle of a paged custom chest placed in the world. The slot total
 * is split into pages of at most 45 slots each; subclasses build the pages through newPage and
 * newContentArray, and the chest is persisted through the chests manager's storage. load prepares
 * the pages in memory and registers automatic selling, while loadEntity and unLoadEntity attach
 * and detach the world side (hologram title, block container, vanilla inventory) once the chunk is
 * loaded. expandSlots and upgrade grow the chest in place by topping up the last page and then
 * appending pages. remove and handleExplosion tear the chest down and unregister it from both
 * managers, and remove also refunds stored money.
 */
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
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XBlock;

public abstract class BaseChest<I, T extends BasePage<I>>
        implements AdvancedChest<I, T> {


    /* Plugin instances */

    protected AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();

    /**
     * Manager fields are read from the plugin singleton when the chest is constructed, so the
     * plugin must have initialised them before any chest is created.
     */
    protected DataManager dataManager = plugin.getDataManager();

    protected ChestsManager chestsManager = plugin.getChestsManager();

    protected Configuration config = plugin.getConfiguration();

    protected InventoryManager inventoryManager = plugin.getInventoryManager();

    protected TaskManager taskManager = plugin.getTaskManager();

    protected Economy economy = plugin.getEcon();

    /* Chest data */

    private UUID uniqueId;

    /**
     * Keyed by page index; getOrderedPages and addPages assume the keys run 0..n-1 without gaps,
     * so a new page always goes in under key pages.size().
     */
    private Map<Integer, T> pages = new HashMap<>();

    private String configType;

    private ChestType chestType;

    private Container container;

    /**
     * Total slot count across all pages; every resize path keeps it a multiple of 9 so rows divide
     * evenly.
     */
    private Integer size;

    private ChestTitle chestTitle;

    /**
     * Automatic selling is only registered when this flag is on (see registerAutomaticSell).
     */
    private boolean automaticSellsStatus;

    @Nullable
    private UUID automaticSellsSessionOwner;

    @Nullable
    private UUID whoPlaced;

    @Nullable
    private BlockFace direction;

    /**
     * Balance held by the chest; refundMoney pays it to the player who breaks it and then zeroes
     * it.
     */
    private double money;

    /**
     * Open sub-menus attached to this chest; they are looked up by name and pruned by
     * removeUnavailableSubInventories, which casts each one to SubChestInventory.
     */
    private Set<InteractiveInventory> subInventories;

    /* Temporal data */

    public Map<UUID, @Nullable ItemStack> changingPagePlayers;

    /**
     * Page index each player last opened, written by openPage.
     */
    public Map<UUID, Integer> lastOpenedPages;

    /* Whole entity data */

    private String serializedLocation;

    /**
     * Lazily filled from serializedLocation by getLocation; do not read this field directly.
     */
    private Location location;

    private ChunkLocation chunkLocation;

    /**
     * Set only after loadEntity has fully run; unLoadEntity does nothing while it is false.
     */
    private boolean entityLoaded;

    /**
     * Boxed so that null can mean "not computed yet"; see hashCode.
     */
    private Integer cachedHashCode;

    /* Constructor */

    public BaseChest (int size, String configType, ChestType chestType, String serializedLocation) {

        // A fresh random id is assigned here; when a stored chest is restored, setUniqueId is
        // expected to replace it before the chest is hashed.
        this.uniqueId = UUID.randomUUID();
        this.size = size;
        this.chestType = chestType;
        // Every chest starts as a plain chest container; upgrade swaps in the container of the new
        // type.
        this.container = ContainerType.CHEST.getContainer();
        this.configType = configType;
        this.serializedLocation = serializedLocation;

        money = 0;
        automaticSellsStatus = false;
        // The chunk location is only recorded when the deserialized location passes verification,
        // so chunkLocation stays null for an invalid location and loadEntity then skips the chest.
        if (LocationUtils.verify(getLocation()))
            chunkLocation = new ChunkLocation(getLocation());
        subInventories = new HashSet<>();
        changingPagePlayers = new HashMap<>();
        lastOpenedPages = new HashMap<>();
        entityLoaded = false;
    }

    /**
     * Prepares the in-memory chest and returns false if its location or config type is invalid.
     * Pages already supplied through setPages are only wired up; otherwise fresh empty pages are
     * built and the new chest is saved once.
     */
    boolean load() {

        if (!canBeLoaded()) {
            return false;
        }

        boolean exists = true;

        if (!pages.isEmpty()) {

            setupPages();

        } else {

            // Example for size 99: pagesQuantity = 2 and rows = 11; 99 % 45 = 9, so stopAt = 2 and
            // extra = (11 - 10) * 9 = 9, which gives pages 0 and 1 with 45 slots and page 2 with
            // 9. For size 90: stopAt = 1 and extra = 45, so there are two full pages. Any size up
            // to 45 becomes a single page.
            int pagesQuantity = (int) Math.floor((double) size / 45);
            int rows = size / 9;
            if (size > 45) {
                int stopAt = size % 45 == 0 ? pagesQuantity - 1 : pagesQuantity;
                int extra = size % 45 == 0 ? 45 : (rows - (pagesQuantity * 5)) * 9;
                for (int i = 0; i <= stopAt; i++) {
                    pages.put(i, (i < stopAt) ? newPage(i, newContentArray(45)) : newPage(i, newContentArray(extra)));
                }
            } else {
                pages.put(0, newPage(0, newContentArray(size)));
            }

            setupPages();
            exists = false;
        }

        if (!exists) {
            save();
        }

        // Runs after the pages exist, because registerAutomaticSell reads page 0.
        registerAutomaticSell();

        return true;
    }

    /**
     * Brings the world side up to date. It does nothing unless the chest is valid and its chunk is
     * loaded.
     */
    @Override
    public void loadEntity() {
        if (!canBeLoaded()) {
            return;
        }
        if (chunkLocation == null || !chunkLocation.isLoaded()) {
            return;
        }

        updateTitle();

        Block block = getLocation().getBlock();

        // The container checks the block at the location against the stored direction before the
        // direction is filled in from the block when it is still unset.
        container.checkBlock(getLocation(), direction);

        if (direction == null) {
            direction = XBlock.getDirection(block);
        }

        InventoryHolder inventoryHolder = (InventoryHolder) block.getState();
        Inventory inventory = inventoryHolder.getInventory();
        // The viewer list is copied because opening a custom page changes who is viewing the
        // vanilla inventory, and iterating the live list would then fail. Each viewer is moved to
        // page 0.
        for (HumanEntity viewer : new ArrayList<>(inventory.getViewers())) {
            openPage(viewer, 0);
        }

        blockHoppers(inventory);

        entityLoaded = true;

    }

    @Override
    public void unLoadEntity() {
        if (!entityLoaded) {
            return;
        }
        if (chestTitle != null) {
            chestTitle.delete();
        }
        // Assumes the block state is still an InventoryHolder; its real inventory is emptied when
        // the chest leaves the world.
        Inventory inventory = ((InventoryHolder) getLocation().getBlock().getState())
                .getInventory();
        inventory.clear();
    }

    /**
     * Same decision as load: wires up existing pages and returns true, or builds fresh ones and
     * returns false.
     */
    private boolean ensurePages() {
        if (!pages.isEmpty()) {
            setupPages();
            return true;
        } else {
            createPages();
            return false;
        }
    }

    private void initDirection(Block block) {
        if (direction == null) {
            direction = XBlock.getDirection(block);
        }
    }

    private void openForViewers(Inventory inventory) {
        for (HumanEntity viewer : new ArrayList<>(inventory.getViewers())) {
            openPage(viewer, 0);
        }
    }

    /**
     * When hopper use is allowed for this config type, the block's own inventory is cleared and a
     * single string item is put into slot 0.
     */
    private void blockHoppers(Inventory inventory) {
        if (dataManager.areHoppersUseAllowed(getConfigType())) {
            inventory.clear();
            inventory.setItem(0, new ItemStack(Material.STRING));
        }
    }

    @Override
    public void openPage(HumanEntity player, int page) {

        UUID playerId = player.getUniqueId();

        // Both branches just record the page; the result is the same as a plain put.
        if (lastOpenedPages.containsKey(playerId)) {
            lastOpenedPages.replace(playerId, page);
        } else {
            lastOpenedPages.put(playerId, page);
        }

        // The page is looked up by index, so the value passed should be an existing key of pages.
        getPageById(page).open(player);
    }

    /* Pages */

    private void createPages() {

        // Same page-splitting arithmetic as load; see the worked example there.
        int pagesQuantity = (int) Math.floor((double) size / 45);
        int rows = size / 9;
        if (size > 45) {
            int stopAt = size % 45 == 0 ? pagesQuantity - 1 : pagesQuantity;
            int extra = size % 45 == 0 ? 45 : (rows - (pagesQuantity * 5)) * 9;
            for (int i = 0; i <= stopAt; i++) {
                pages.put(i, (i < stopAt) ? newPage(i, newContentArray(45)) : newPage(i, newContentArray(extra)));
            }
        } else {
            pages.put(0, newPage(0, newContentArray(size)));
        }
        setupPages();
    }

    protected abstract T newPage(int page, I[] content);

    /**
     * A page's back-reference is set only if it has none, so pages restored with a chest keep
     * theirs; setupPage then runs for every page.
     */
    private void setupPages() {
        for (BasePage<?> page : getPages().values()) {
            if (page.getChest() == null) {
                page.setChest(this);
            }

            page.setupPage();
        }
    }

    /**
     * Adds whole rows only. A count that is not a multiple of 9, or is zero or negative, is
     * ignored with no change.
     */
    @Override
    public void expandSlots(int slots) {
        if (slots % 9 != 0 || slots <= 0) {
            return;
        }

        // Viewers are closed first so no one edits a page while its content is being resized and
        // reloaded.
        closeForViewers();

        setSize(size + slots);

        // Snapshots the current items into each page's prepared content before addPages, so the
        // resized array that fillLastPage puts on the last page is not overwritten afterwards.
        refreshPreparedContent();

        addPages(slots);

        reloadPages();

        updateTitle();

        removeUnavailableSubInventories();

        save();
    }

    /**
     * Switches to another configured type. The slot difference is added as pages, automatic
     * selling and sub-menus are re-checked, and the container and facing are adapted to the new
     * type.
     */
    @Override
    public void upgrade(String newType, Player player) {

        // A new size that is equal or smaller gives slots <= 0, and addPages then adds nothing, so
        // existing pages are never shrunk.
        int slots = dataManager.getChestSize(newType) - size;

        closeForViewers();

        setSize(dataManager.getChestSize(newType));
        setConfigType(newType);

        refreshPreparedContent();

        addPages(slots);

        reloadPages();

        updateTitle();

        registerAutomaticSell();

        removeUnavailableSubInventories();

        ContainerType containerType = ((DataHandler) dataManager).getContainerType(newType);

        setContainer(containerType.getContainer());

        // If the current facing is not allowed for the new container, the face opposite the
        // player's view is tried (a player facing east gives west); otherwise, or without a
        // player, it falls back to NORTH.
        if (!containerType.isBlockFaceAllowed(direction)) {
            if (player != null) {
                direction = PlayerUtils.getDirection(player).getOppositeFace();
                if (!containerType.isBlockFaceAllowed(direction)) {
                    direction = BlockFace.NORTH;
                }
            } else {
                direction = BlockFace.NORTH;
            }

        }

        if (container.checkBlock(getLocation(), direction)) {
            Inventory inventory = ((InventoryHolder) getLocation().getBlock().getState())
                    .getInventory();
            blockHoppers(inventory);
        }

        save();
    }

    /**
     * First grows the last page up to 45 slots, then appends pages for the remaining rows.
     * Example: a last page of 27 item slots plus 27 new slots fills it to 45 (2 rows used),
     * leaving 1 row, which becomes a new 9-slot page.
     */
    private void addPages(int slots) {
        if (slots <= 0) {
            return;
        }

        int filledRowsFromLastPage = fillLastPage(slots);

        int rows = (slots / 9) - filledRowsFromLastPage;

        if (rows > 0) {

            int _slots = rows * 9;
            int pagesQuantity = (int) Math.floor((double) _slots / 45);
            int _rows = _slots / 9;

            if (_slots > 45) {
                // Indices continue from the current page count. Example with 2 existing pages and
                // _slots = 99: stopAt = 4 and extra = 9, so pages 2 and 3 get 45 slots and page 4
                // gets 9.
                int stopAt = _slots % 45 == 0 ? pages.size() + (pagesQuantity - 1) : pages.size() + pagesQuantity;
                int extra = _slots % 45 == 0 ? 45 : (_rows - (pagesQuantity * 5)) * 9;
                for (int i = pages.size(); i <= stopAt; i++) {
                    pages.put(i, (i < stopAt) ? newPage(i, newContentArray(45)) : newPage(i, newContentArray(extra)));
                }
            } else {
                pages.put(pages.size(), newPage(pages.size(), newContentArray(_slots)));
            }

        }

    }

    /**
     * Returns how many of the new rows went into the existing last page. The local named rows
     * holds a slot count: the inventory length minus 9. Example: 36 - 9 = 27 slots, or 3 rows;
     * adding 9 slots gives filled = 36 and 1 row, while adding 27 caps filled at 45 and gives 5 -
     * 3 = 2 rows.
     */
    private int fillLastPage(int slots) {
        ChestPage lastPage = getPageById(pages.size() - 1);
        int rows = lastPage.getBukkitInventory().getContents().length - 9;
        int lastPageRows = rows / 9;
        // A last page that already has 5 rows (45 slots) takes nothing, so all new rows go to new
        // pages.
        if (lastPageRows < 5) {
            int filled = Math.min(rows + slots, 45);
            int rows2 = (filled == 45) ? 5 - lastPageRows : (filled / 9) - lastPageRows;
            Object[] content = lastPage.getItems();
            if (rows2 > 0) {
                lastPage.setPreparedContent(resizeContent((I[]) content, (lastPageRows * 9) + (rows2 * 9)));
            }
            return rows2;
        }
        return 0;
    }

    /**
     * Copies old into a larger array with the remaining slots left empty; newContentSize must be
     * at least old.length, or arraycopy throws IndexOutOfBoundsException.
     */
    private I[] resizeContent(I[] old, int newContentSize) {
        final Object[] newContent = newContentArray(newContentSize);
        System.arraycopy(old, 0, newContent, 0, old.length);
        return (I[]) newContent;
    }

    public abstract I[] newContentArray(int arraySize);

    public abstract void setContent(List<I> list);

    private void reloadPages () {
        for (BasePage<?> page : pages.values()) {
            page.reloadPage();
        }
    }

    @Override
    public void updatePages() {
        refreshPreparedContent();
        reloadPages();
    }

    /**
     * Each page's current items become its prepared content, which reloadPage uses next.
     */
    private void refreshPreparedContent() {
        for (BasePage<I> page : pages.values()) {
            page.setPreparedContent(page.getItems());
        }
    }

    /**
     * Builds an array indexed by page number; it relies on the keys being contiguous from 0.
     */
    @Override
    public T[] getOrderedPages() {
        T[] pagesArray = (T[]) newPageArray(getPages().size());
        for (int i = 0; i < getPages().size(); i++) {
            pagesArray[i] = getPageById(i);
        }
        return pagesArray;
    }

    public abstract T[] newPageArray(int arraySize);


    /* Removal */

    @Override
    public void remove(@Nullable BlockBreakEvent event, @Nullable Player breaker, boolean dropItems) {

        if (!canBeLoaded()) {
            return;
        }


        if (callRemoveEvent()) {
            return;
        }

        closeForViewers();

        Block block = getLocation().getBlock();

        if (dropItems) {
            if (!handleItemDropping(block, breaker)) {
                return;
            }
        }

        // Money is refunded before unregistering, while the balance is still held on this object.
        refundMoney(breaker);

        clearAndUnregister(block);

        handleInsights(event);

        if (event != null)
            event.setCancelled(true);

        block.setType(Material.AIR);
    }

    /**
     * Removes the chest block from the explosion's block list in every branch, so the explosion
     * never destroys it directly. When explosions are enabled for the cause, the chest is dropped
     * and cleared manually instead.
     */
    @Override
    public void handleExplosion (List<Block> list, @Nullable Entity entity) {

        if (!canBeLoaded()) {
            return;
        }

        // The options map is assumed to have an explosions entry holding creeper and tnt booleans;
        // a missing key would fail when its value is unboxed.
        Map<String, Boolean> explosionsConfig = (Map<String, Boolean>) config.getOptions().get("explosions");
        boolean explode = true;

        // Any cause other than a creeper or primed TNT, or no entity at all, keeps explode true.
        if (entity != null) {
            if (entity instanceof Creeper) {
                explode = explosionsConfig.get("creeper");
            } else if (entity instanceof TNTPrimed) {
                explode = explosionsConfig.get("tnt");
            }
        }

        Block block = getLocation().getBlock();

        if (explode) {
            closeForViewers();
            // With no breaker, a chest that must be empty before breaking but still holds items
            // survives the blast.
            if (!handleItemDropping(block, null)) {
                list.remove(block);
                return;
            }
            clearAndUnregister(block);
            list.remove(block);
            block.setType(Material.AIR);
        } else {
            list.remove(block);
        }
    }

    /**
     * Returns true only when the remove event is enabled in the config and a listener cancelled
     * it.
     */
    private boolean callRemoveEvent() {

        if (config.getCallChestRemoveEvent()) {
            ChestRemoveEvent event = new ChestRemoveEvent(this);

            plugin.getServer().getPluginManager().callEvent(event);

            return event.isCancelled();
        }

        return false;
    }

    /**
     * Returns false to veto the break while the config requires an empty chest and slots are still
     * used. Otherwise the chest item goes to the breaker's inventory when allowed, or is dropped
     * at the location if there is no breaker, delivery to inventory is off, or addItem reports
     * leftovers.
     */
    protected boolean handleItemDropping(Block block, @Nullable Player breaker) {
        if (config.getOnBreakWaitForEmptyChest() && getSlotsUsed() != 0) {
            return false;
        }

        if (config.getOnBreakDropChest()) {
            ItemStack itemStack = ChestsProvider.getAdvancedChest(getConfigType());
            if (breaker == null || !config.getOnBreakDropChestToInventory()
                    || !breaker.getInventory().addItem(itemStack).isEmpty()) {
                block.getWorld().dropItem(getLocation(), itemStack);
            }
        }
        return true;
    }

    private void refundMoney (@Nullable Player breaker) {
        // Pays out only when there is a breaker, an economy hook and a positive balance.
        if (breaker != null && economy != null && !(money <= 0)) {
            economy.depositPlayer(breaker, money);
            setMoney(0);
        }
    }

    private void clearAndUnregister(Block block) {
        if (chestTitle != null) {
            chestTitle.delete();
        }

        // Only clears the block inventory if the block still holds one, since it may already have
        // changed.
        if (block.getState() instanceof InventoryHolder) {
            Inventory inventory2 = ((InventoryHolder) block.getState()).getInventory();
            inventory2.clear();
        }

        inventoryManager.unRegister(this);
        chestsManager.unRegister(this);
    }

    private void handleInsights(BlockBreakEvent event) {
        Integer insightsVersion = plugin.getInsightsVersion();
        // The block-break hook runs only when Insights version 6 or later is present and an actual
        // break event exists.
        if (event != null && insightsVersion != null && insightsVersion >= 6) {
            InsightsUtils.handleBlockBreakEvent(event);
        }
    }


    /* Actions */

    @Override
    public SortStatus sort(SortType sortType) {
        return this.chestType.getSorterService().sort(this, sortType);
    }

    /**
     * Starts a sale unless one is already running for this chest. It requires a configured worth
     * provider that is currently available and an economy hook; DIRECT sales also need a player,
     * and any other sell type starts an automated sale.
     */
    @Override
    public void sell(@Nullable Player player, SellType sellType) {
        if (isBeingSold()) {
            return;
        }

        Configuration config = plugin.getConfiguration();

        if (config.getWorthProvider() != null && WorthProvider.getAvailableProviders().contains(config.getWorthProvider())) {
            if (plugin.getEcon() != null) {
                if (sellType ==  SellType.DIRECT) {
                    if (player != null) {
                        new DirectSellProcess(this, player.getUniqueId());
                    }
                } else {
                    new AutomatedSellProcess(this);
                }
            }
        }
    }

    @Override
    public boolean smelt() {
        return this.chestType.getSmelterService().smelt(this);
    }

    /**
     * Only one compression per chest at a time; player may be null and is passed on as is.
     */
    @Override
    public void compress(@Nullable Player player) {
        if (isBeingCompressed()) {
            return;
        }
        new DirectCompressProcess(this, player);
    }

    /* External Plugins */

    private void updateTitle() {
        if (chestTitle != null) {
            chestTitle.delete();
        }

        List<HologramProvider> providers = HologramProvider.getAvailableProviders();
        HologramProvider hologramProvider = config.getHologramProvider();
        ChestTitle nTitle = null;
        if (hologramProvider != null && providers.contains(hologramProvider)) {
            if (dataManager.isTitleAvailable(getConfigType())) {
                try {
                    String title = dataManager.getTitleContent(getConfigType());
                    nTitle = hologramProvider.getTitle(this, title);

                    nTitle.spawn();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        setChestTitle(nTitle);
    }

    /**
     * Registers an automatic sell task only when selling is switched on, no automatic-sells
     * sub-menu is open, and page 0 has an automatic-sells button.
     */
    private void registerAutomaticSell() {
        if (isAutomaticSellsStatus() && getSubInventoryByName("automatic-sells") == null
                && getPageById(0).getButtonByName("automatic-sells") != null) {
            taskManager.register(new AutomaticSell(this));
        }
    }

    private void removeUnavailableSubInventories() {
        Set<InteractiveInventory> subInventories = this.subInventories;

        Iterator<InteractiveInventory> iterator = subInventories.iterator();

        // An explicit iterator is used so that entries can be removed while looping without a
        // ConcurrentModificationException; each dropped menu is also unregistered from the
        // inventory manager.
        while (iterator.hasNext()) {
            InteractiveInventory subInventory = iterator.next();
            if (!((SubChestInventory) subInventory).isAvailable()) {
                inventoryManager.unRegister(subInventory);

                iterator.remove();
            }
        }
    }

    /**
     * Same container and facing logic as the tail of upgrade; see the fallback example there.
     */
    private void applyContainerType(String newType, Player player) {

        ContainerType containerType = ((DataHandler) dataManager).getContainerType(newType);

        setContainer(containerType.getContainer());

        if (!containerType.isBlockFaceAllowed(direction)) {
            if (player != null) {
                direction = PlayerUtils.getDirection(player).getOppositeFace();
                if (!containerType.isBlockFaceAllowed(direction)) {
                    direction = BlockFace.NORTH;
                }
            } else {
                direction = BlockFace.NORTH;
            }

        }

        if (container.checkBlock(getLocation(), direction)) {
            Inventory inventory = ((InventoryHolder) getLocation().getBlock().getState())
                    .getInventory();
            blockHoppers(inventory);
        }
    }

    /**
     * Recomputes the chunk position, but only when the location passes verification; otherwise the
     * previous value is kept.
     */
    private void updateChunkLocation() {
        if (LocationUtils.verify(getLocation()))
            chunkLocation = new ChunkLocation(getLocation());
    }


    /* Save/Update */

    @Override
    public void save() {
        chestsManager.getStorage().save(this);
    }


    /* To helpers */

    @Override
    public Location getLocation(){
        if (serializedLocation != null && !serializedLocation.isEmpty() && location == null) {
            location = LocationUtils.deserializeLoc(serializedLocation);
        }
        return location;
    }

    @Override
    public boolean isPlayerChangingPage(Player player) {
        return changingPagePlayers.containsKey(player.getUniqueId());
    }


    /* Other helpers */

    @Override
    public boolean canBeLoaded() {
        if (!LocationUtils.verify(getLocation()) || !dataManager.isAdvancedChest(getConfigType())) {
            return false;
        }
        return true;
    }

    /**
     * Returns the first sub-menu whose name matches, or null; entries are assumed to be
     * SubChestInventory.
     */
    @Override
    public InteractiveInventory getSubInventoryByName(String name) {
        for (InteractiveInventory subInventory : subInventories) {
            if (((SubChestInventory) subInventory).getName().equals(name)) {
                return subInventory;
            }
        }
        return null;
    }

    /**
     * A chest counts as being sold while the task manager holds a sell process for it.
     */
    @Override
    public boolean isBeingSold() {
        if (plugin.getTaskManager().getSellProcessByChest(this) != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isBeingCompressed() {
        if (plugin.getTaskManager().getCompressProcessByChest(this) != null) {
            return true;
        } else {
            return false;
        }
    }


    /* Getters and Setters */

    @Override
    public boolean equals (Object object) {
        if (this == object) return true;
        if (!(object instanceof AdvancedChest)) return false;
        AdvancedChest that = (AdvancedChest) object;
        return (uniqueId.equals(that.getUniqueId()));
    }

    /**
     * The hash is computed once from uniqueId and cached. setUniqueId does not reset the cache, so
     * the id must be final before the chest enters any hash-based collection.
     */
    @Override
    public int hashCode() {
        if (cachedHashCode == null) {
            cachedHashCode = Objects.hash(uniqueId);
        }
        return cachedHashCode;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    void setUniqueId(UUID uniqueId) {
        this.uniqueId = uniqueId;
    }

    @Override
    public Map<Integer, T> getPages() {
        return pages;
    }

    /**
     * Pages passed in here are the ones load only wires up rather than rebuilds.
     */
    void setPages(Map<Integer, T> pages) {
        this.pages = pages;
    }

    @Override
    public String getConfigType() {
        return configType;
    }

    void setConfigType(String configType) {
        this.configType = configType;
    }

    @Override
    public ChestType getChestType() {
        return chestType;
    }

    void setChestType(ChestType chestType) {
        this.chestType = chestType;
    }

    @Override
    public Container getContainer() {
        return container;
    }

    void setContainer(Container container) {
        this.container = container;
    }

    @Override
    public Integer getSize() {
        return size;
    }

    /**
     * Changes only the number; page arrays are resized separately by addPages.
     */
    void setSize(Integer size) {
        this.size = size;
    }

    @Override
    public ChestTitle getChestTitle() {
        return chestTitle;
    }

    void setChestTitle(ChestTitle chestTitle) {
        this.chestTitle = chestTitle;
    }

    @Override
    public boolean isAutomaticSellsStatus() {
        return automaticSellsStatus;
    }

    @Override
    public void setAutomaticSellsStatus(boolean automaticSellsStatus) {
        this.automaticSellsStatus = automaticSellsStatus;
    }

    @Override
    @Nullable
    public UUID getAutomaticSellsSessionOwner() {
        return automaticSellsSessionOwner;
    }

    @Override
    public void setAutomaticSellsSessionOwner(@Nullable UUID automaticSellsSessionOwner) {
        this.automaticSellsSessionOwner = automaticSellsSessionOwner;
    }

    @Override
    @Nullable
    public UUID getWhoPlaced() {
        return whoPlaced;
    }

    @Override
    public void setWhoPlaced(@Nullable UUID whoPlaced) {
        this.whoPlaced = whoPlaced;
    }

    @Override
    @Nullable
    public BlockFace getDirection() {
        return direction;
    }

    public void setDirection(@Nullable BlockFace direction) {
        this.direction = direction;
    }

    @Override
    public double getMoney() {
        return money;
    }

    @Override
    public void setMoney(double money) {
        this.money = money;
    }

    @Override
    public Set<InteractiveInventory> getSubInventories() {
        return subInventories;
    }

    @Override
    public ChunkLocation getChunkLocation() {
        return chunkLocation;
    }

    @Override
    public boolean isEntityLoaded() {
        return entityLoaded;
    }
}
