/*
 * Connects block placement, breaking, right-clicks, explosions, piston pushes and dispenser firing
 * to the custom chests tracked by ChestsManager. The constructor copies the managers from the
 * plugin singleton and then registers, for each of four event kinds, one wrapper listener at the
 * priority read from configuration; each wrapper is handed this instance to call back the public
 * handle methods. Placing a chest item builds a new chest through the data manager's builder.
 * Breaking passes permission, emptiness and confirmation checks before removal, and right-clicking
 * either opens a page or, when the player's profile holds a pending clear flag, wipes the chest.
 * Chests that failed to load can be broken only by admins, are kept out of explosions and are
 * reported when clicked, while the piston and dispenser handlers carry @EventHandler on this class
 * itself and so take effect only if this instance is registered as a listener.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.Profile;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.ContainerType;
import us.selvarex.deadsilenceiv.advancedchests.chest.NormalChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.NormalChestType;
import us.selvarex.deadsilenceiv.advancedchests.chest.containers.BaseContainer;
import us.selvarex.deadsilenceiv.advancedchests.chest.containers.Container;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.confirmations.ConfirmationGUI;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.confirmations.Remove;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.NormalPage;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.blockbreak.BlockBreakHigh;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.blockbreak.BlockBreakHighest;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.blockbreak.BlockBreakLow;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.blockbreak.BlockBreakLowest;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.blockbreak.BlockBreakNormal;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.blockplace.BlockPlaceHigh;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.blockplace.BlockPlaceHighest;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.blockplace.BlockPlaceLow;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.blockplace.BlockPlaceLowest;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.blockplace.BlockPlaceNormal;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.entityexplode.EntityExplodeHigh;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.entityexplode.EntityExplodeHighest;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.entityexplode.EntityExplodeLow;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.entityexplode.EntityExplodeLowest;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.entityexplode.EntityExplodeNormal;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.playerinteract.PlayerInteractHigh;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.playerinteract.PlayerInteractHighest;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.playerinteract.PlayerInteractLow;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.playerinteract.PlayerInteractLowest;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.playerinteract.PlayerInteractNormal;
import us.selvarex.deadsilenceiv.advancedchests.managers.ChestsManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.DataHandler;
import us.selvarex.deadsilenceiv.advancedchests.managers.DataManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.InventoryManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.LanguagesManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.ProfileManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.ChestsProvider;
import us.selvarex.deadsilenceiv.advancedchests.utils.ChunkLocation;
import us.selvarex.deadsilenceiv.advancedchests.utils.ItemUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.LocationUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XBlock;

public class BlockInteraction implements Listener {

    /**
     * Manager references are read once at construction, so a manager later replaced on the plugin
     * is not seen by this listener.
     */
    private AdvancedChestsPlugin plugin;
    private Configuration configuration;
    private LanguagesManager languagesManager;
    private DataManager dataManager;
    private ProfileManager profileManager;
    private ChestsManager chestsManager;
    private InventoryManager inventoryManager;

    /**
     * Every field is assigned before registerPriorityListeners runs, because that method reads
     * configuration and plugin and passes this instance to wrappers that call back into the
     * handlers.
     */
    public BlockInteraction() {
        this.plugin = AdvancedChestsPlugin.getInstance();
        this.chestsManager = plugin.getChestsManager();
        this.inventoryManager = plugin.getInventoryManager();
        this.configuration = plugin.getConfiguration();
        this.languagesManager = plugin.getLanguagesManager();
        this.dataManager = plugin.getDataManager();
        this.profileManager = plugin.getProfileManager();

        registerPriorityListeners();
    }

    /**
     * Each option is compared against exactly five priorities; if fetchPriorityFromOption yields
     * anything else, such as MONITOR, no wrapper is registered for that event kind and its handler
     * never runs.
     */
    private void registerPriorityListeners() {
        EventPriority blockBreakPriority = configuration.fetchPriorityFromOption("block_break");
        EventPriority blockPlacePriority = configuration.fetchPriorityFromOption("block_place");
        EventPriority onPlayerInteract = configuration.fetchPriorityFromOption("player_interact");
        EventPriority onEntityExplode = configuration.fetchPriorityFromOption("entity_explode");
        PluginManager pluginManager = plugin.getServer().getPluginManager();

        // For example, block_break resolving to HIGH registers only BlockBreakHigh, so the break
        // handler runs once per event at that priority.
        if(blockBreakPriority == EventPriority.LOWEST)
            pluginManager.registerEvents(new BlockBreakLowest(this), plugin);
        if(blockBreakPriority == EventPriority.LOW)
            pluginManager.registerEvents(new BlockBreakLow(this), plugin);
        if(blockBreakPriority == EventPriority.NORMAL)
            pluginManager.registerEvents(new BlockBreakNormal(this), plugin);
        if(blockBreakPriority == EventPriority.HIGH)
            pluginManager.registerEvents(new BlockBreakHigh(this), plugin);
        if(blockBreakPriority == EventPriority.HIGHEST)
            pluginManager.registerEvents(new BlockBreakHighest(this), plugin);

        if(blockPlacePriority == EventPriority.LOWEST)
            pluginManager.registerEvents(new BlockPlaceLowest(this), plugin);
        if(blockPlacePriority == EventPriority.LOW)
            pluginManager.registerEvents(new BlockPlaceLow(this), plugin);
        if(blockPlacePriority == EventPriority.NORMAL)
            pluginManager.registerEvents(new BlockPlaceNormal(this), plugin);
        if(blockPlacePriority == EventPriority.HIGH)
            pluginManager.registerEvents(new BlockPlaceHigh(this), plugin);
        if(blockPlacePriority == EventPriority.HIGHEST)
            pluginManager.registerEvents(new BlockPlaceHighest(this), plugin);

        if(onPlayerInteract == EventPriority.LOWEST)
            pluginManager.registerEvents(new PlayerInteractLowest(this), plugin);
        if(onPlayerInteract == EventPriority.LOW)
            pluginManager.registerEvents(new PlayerInteractLow(this), plugin);
        if(onPlayerInteract == EventPriority.NORMAL)
            pluginManager.registerEvents(new PlayerInteractNormal(this), plugin);
        if(onPlayerInteract == EventPriority.HIGH)
            pluginManager.registerEvents(new PlayerInteractHigh(this), plugin);
        if(onPlayerInteract == EventPriority.HIGHEST)
            pluginManager.registerEvents(new PlayerInteractHighest(this), plugin);

        if(onEntityExplode == EventPriority.LOWEST)
            pluginManager.registerEvents(new EntityExplodeLowest(this), plugin);
        if(onEntityExplode == EventPriority.LOW)
            pluginManager.registerEvents(new EntityExplodeLow(this), plugin);
        if(onEntityExplode == EventPriority.NORMAL)
            pluginManager.registerEvents(new EntityExplodeNormal(this), plugin);
        if(onEntityExplode == EventPriority.HIGH)
            pluginManager.registerEvents(new EntityExplodeHigh(this), plugin);
        if(onEntityExplode == EventPriority.HIGHEST)
            pluginManager.registerEvents(new EntityExplodeHighest(this), plugin);
    }

    /**
     * A held item that maps to a chest type turns the placement into chest creation; any other
     * item falls through to the plain-chest adjacency check at the end.
     */
    public void handleBlockPlaceEvent(BlockPlaceEvent event) {
        ItemStack itemInHand = event.getItemInHand();
        Block block = event.getBlock();
        Player player = event.getPlayer();

        String chestType;
        if ((chestType = ChestsProvider.getAdvancedChestTypeByItem(itemInHand)) != null) {

            // The cast to DataHandler is needed to reach getContainerType, which supplies the
            // container that decides placement rules and is attached to the built chest.
            ContainerType type = ((DataHandler) dataManager).getContainerType(chestType);
            Container container = type.getContainer();

            // A container that refuses this block position cancels the placement without sending
            // any message.
            if (!container.canBePlacedAt(block)) {
                event.setCancelled(true);
                return;
            }

            // Placement is allowed when permissions are disabled, or the player holds the per-type
            // node, the place wildcard, or the general user node.
            if (!configuration.getUsePermissions() || player.hasPermission(new StringBuilder("advancedchests.place.").append(chestType).toString())
                    || player.hasPermission("advancedchests.place.*") || player.hasPermission("advancedchests.user")) {
                // A negative limit disables the check, and a chunk with no recorded set counts as
                // zero. With a limit of 2 and two chests already in the chunk, 2 >= 2 cancels;
                // with a limit of -1 nothing is ever cancelled.
                int chestsLimit = configuration.getChestsPerChunk();
                Set<AdvancedChest<?, ?>> chestList = chestsManager.getAdvancedChests(new ChunkLocation(block.getLocation()));
                int chestsInChunk = chestList != null ? chestList.size() : 0;

                if ((chestsLimit >= 0 && chestsInChunk >= chestsLimit)) {
                    event.setCancelled(true);
                    AdvancedChestsPlugin.sendMessage(player, languagesManager.getChunksChestsLimitExceeded());
                } else {
                    // The chest is built with its configured size, type name, serialized location,
                    // placer UUID, block facing and container, and the early return leaves the
                    // event uncancelled so the block stays in the world.
                    dataManager.getChestType(chestType).newBuilder(dataManager.getChestSize(chestType), chestType, LocationUtils.serializeLoc(block.getLocation()), null).
                            setWhoPlaced(player.getUniqueId()).setDirection(XBlock.getDirection(block)).setContainer(container).build();
                    return;
                }
            } else {
                // Only the %chest_type% placeholder is substituted, and only when the message
                // contains it.
                String msg = languagesManager.getPermissionsPlaceChestFail();
                if (msg.contains("%chest_type%")) msg = msg.replaceAll("%chest_type%", chestType);
                AdvancedChestsPlugin.sendMessage(player, msg);
            }

            // Both the over-limit branch and the permission-denied branch end here, so a chest
            // item is never left placed as an ordinary block.
            event.setCancelled(true);
            return;
        }

        // A vanilla chest is blocked only when the first custom chest found beside it has a CHEST
        // container type.
        if (block.getType() == Material.CHEST && isNextToSimpleChest(block)) event.setCancelled(true);

    }

    /**
     * Loaded chests are looked up first, then non-loadable ones; a block matching neither leaves
     * the event untouched.
     */
    public void handleBlockBreakEvent(BlockBreakEvent event) {
        Block block = event.getBlock();
        AdvancedChest<?, ?> chest;
        if ((chest = chestsManager.getAdvancedChest(block.getLocation())) != null)
            handleChestBreak(chest, event);
        else if ((chest = chestsManager.getNonLoadableChest(block.getLocation())) != null) {
            handleNonLoadableChestBreak(chest, event);
        }

    }

    /**
     * The checks run in order: permission, then wait-for-empty, then confirmation. Only when all
     * three pass is the chest removed right away.
     */
    private void handleChestBreak(AdvancedChest<?, ?> chest, BlockBreakEvent event) {
        Player player = event.getPlayer();

        if (configuration.getUsePermissions()
                && !player.hasPermission(new StringBuilder("advancedchests.break.").append(chest.getConfigType()).toString())
                && !player.hasPermission("advancedchests.break.*") && !player.hasPermission("advancedchests.user")) {
            String msg = languagesManager.getPermissionsBreakChestFail();
            if (msg.contains("%chest_type%")) msg = msg.replaceAll("%chest_type%", chest.getConfigType());
            AdvancedChestsPlugin.sendMessage(player, msg);
            event.setCancelled(true);
            return;
        }

        // With the wait option on, any used slot blocks the break until the chest is emptied.
        if (configuration.getOnBreakWaitForEmptyChest() && chest.getSlotsUsed() != 0) {
            event.setCancelled(true);
            AdvancedChestsPlugin.sendMessage(player, languagesManager.getOnBreakWaitForEmptyChestFail());
            return;
        }

        // With confirmation on, the break is always cancelled and removal is left to the Remove
        // menu, which is created once and then reused from the chest's sub-inventories on later
        // breaks.
        if (configuration.getOnBreakConfirmation()) {
            event.setCancelled(true);

            InteractiveInventory inv;

            // Create and register the confirmation menu on first use.
            if ((inv = chest.getSubInventoryByName("remove-confirmation")) == null) {
                inv = new Remove((BaseChest) chest);
                chest.getSubInventories().add(inv);
                inventoryManager.register(inv);
            }

            ((ConfirmationGUI) inv).open(player);
            return;
        }

        // At this point the event is still uncancelled when it is handed to chest.remove.
        chest.remove(event, event.getPlayer(), true);
    }


    /**
     * Only holders of the admin node can break such a chest; the event is left uncancelled, so the
     * block breaks once the chest is unregistered.
     */
    private void handleNonLoadableChestBreak(AdvancedChest<?, ?> chest, BlockBreakEvent event) {
        Player player = event.getPlayer();

        if (!player.hasPermission("advancedchests.admin")) {
            event.setCancelled(true);
            return;
        }

        chestsManager.unRegister(chest);
        AdvancedChestsPlugin.sendMessage(player, "&cYou have deleted this non-loaded chest&6!");
    }

    /**
     * Only right-clicks on a block are handled; clicks in the air return early because there is no
     * clicked block.
     */
    public void handleOnPlayerInteract(PlayerInteractEvent event) {
        Block block;

        if ((block = event.getClickedBlock()) == null) return;

        Location location = block.getLocation();
        Player player = event.getPlayer();

        if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            // The chest may be null here, and handleClearIntention still runs, so a pending clear
            // flag is used up even when the click lands on an ordinary block.
            AdvancedChest<?, ?> chest = chestsManager.getAdvancedChest(location);

            // A true result means a chest was cleared, and the click is cancelled so nothing else
            // opens.
            if (handleClearIntention(player, chest)) {
                event.setCancelled(true);
                return;
            }

            if (chest != null) {
                handleChestOpen(chest, event);
                return;
            } else if ((chest = chestsManager.getNonLoadableChest(location)) != null) {
                notifyNonLoadedChest(player, event);
            }
        }
    }

    /**
     * A player who is not sneaking always has the click cancelled, whatever the outcome, so the
     * vanilla container never opens. A sneaking player with an empty hand is also cancelled, while
     * sneaking with an item is left to normal handling.
     */
    private void handleChestOpen(AdvancedChest<?, ?> chest, PlayerInteractEvent event) {
        Player player = event.getPlayer();

        if (!player.isSneaking()) {

            // Permission is checked first; a chest that is being sold or compressed then refuses
            // to open and sends the matching message.
            if (configuration.getUsePermissions() && !player.hasPermission(new StringBuilder("advancedchests.open.").append(chest.getConfigType()).toString())
                    && !player.hasPermission("advancedchests.open.*") && !player.hasPermission("advancedchests.user")) {

                String msg = languagesManager.getPermissionsOpenChestFail();
                if (msg.contains("%chest_type%")) msg = msg.replaceAll("%chest_type%", chest.getConfigType());
                AdvancedChestsPlugin.sendMessage(player, msg);
            } else if (!chest.isBeingSold()) {
                if (!chest.isBeingCompressed()) {
                    Container container = chest.getContainer();
                    container.playOpenSound(player, configuration.getSoundsVolume(), configuration.getSoundsPitch());
                    // The page index is the player's last opened page, defaulting to 0 when none
                    // is stored, or always 0 when reopening is disabled.
                    chest.openPage(
                            player,
                            configuration.getReOpenLastOpenedPage() ? ((BaseChest) chest).lastOpenedPages.getOrDefault(player.getUniqueId(), 0) : 0);

                    container.playOpenAnimation(event.getClickedBlock().getState(), player);
                } else AdvancedChestsPlugin.sendMessage(player, languagesManager.getOpenChestOnCompressionFail());
            } else AdvancedChestsPlugin.sendMessage(player, languagesManager.getOpenChestOnSellFail());
            event.setCancelled(true);
            return;
        }

        if (player.getItemInHand().getType() == Material.AIR) event.setCancelled(true);
    }

    /**
     * The flag is reset before the block is examined, so a single click consumes it whether or not
     * it hits a chest. Only chests of NormalChestType are cleared.
     */
    private boolean handleClearIntention(Player player, AdvancedChest<?, ?> chest) {
        Profile profile = profileManager.get(player);
        if (profile.isClearIntention()) {
            profile.setClearIntention(false);

            if (chest != null && chest.getChestType() instanceof NormalChestType) {
                NormalChest baseChest = (NormalChest) chest;
                for (NormalPage page : baseChest.getPages().values()) {
                    Inventory inv = page.getBukkitInventory();
                    // Slots 0 through size minus 10 are cleared, leaving the last nine untouched.
                    // A 54-slot page has slots 0 to 44 emptied and slots 45 to 53 kept.
                    for (int i = 0; i <= inv.getSize() - 10; i++) inv.clear(i);
                }
                AdvancedChestsPlugin.sendMessage(player, "&aThe chest was cleared successfully!");
                return true;

            } else AdvancedChestsPlugin.sendMessage(player, "&cThe clicked block is not an AdvancedChest!");
        }

        return false;
    }

    /**
     * The interaction is always cancelled, and only the wording of the message depends on the
     * admin node.
     */
    private static void notifyNonLoadedChest(Player player, Cancellable event) {
        event.setCancelled(true);
        if (!player.hasPermission("advancedchests.admin")) {
            AdvancedChestsPlugin.sendMessage(player, "&cThis chest was not loaded correctly, please contact an admin!");
            return;
        }

        AdvancedChestsPlugin.sendMessage(player, "&cThis chest was not loaded correctly, please check the console for warnings!");
    }


    /**
     * The block list is walked by index because entries are removed during the loop. After each
     * removal, i-- makes the next pass look at the element that shifted into the freed slot.
     */
    public void handleEntityExplosion(EntityExplodeEvent event) {
        AdvancedChest<?, ?> chest;
        Entity entity = event.getEntity();

        for (int i = 0; i <= event.blockList().size() - 1; i++) {
            Block block = event.blockList().get(i);
            Location location = block.getLocation();

            // Creepers, primed TNT and end crystals hand the whole block list to the chest's own
            // explosion handling. Any other entity removes the chest block from the list so it
            // survives. For the list [a, chest, b] and another entity, index 1 is removed, i drops
            // to 0 and then steps to 1, which is now b.
            if ((chest = chestsManager.getAdvancedChest(location)) != null) {
                if (entity.getType() == EntityType.CREEPER || entity.getType() == EntityType.PRIMED_TNT || entity.getType() == EntityType.ENDER_CRYSTAL)
                    chest.handleExplosion(event.blockList(), entity);
                else event.blockList().remove(i--);
            } else if (chestsManager.getNonLoadableChest(location) != null) event.blockList().remove(i--);
        }
    }


    /**
     * One loaded chest anywhere among the pushed blocks cancels the whole extension, and the loop
     * stops at the first one found.
     */
    @EventHandler
    public void handlePistonMovement(BlockPistonExtendEvent event) {
        for (Block b : event.getBlocks()) {
            AdvancedChest<?, ?> chest;
            if ((chest = chestsManager.getAdvancedChest(b.getLocation())) != null) {
                event.setCancelled(true);
                break;
            }
        }
    }

    /**
     * Only dispensers are checked; a shulker-box item that maps to a chest type is kept from being
     * dispensed.
     */
    @EventHandler
    public void handleDispenser(BlockDispenseEvent event) {
        Block block = event.getBlock();

        if ((block.getType() == Material.DISPENSER)) {
            ItemStack item = event.getItem();

            if ((ItemUtils.isAShulkerBox(item)) && (ChestsProvider.getAdvancedChestTypeByItem(item) != null)) event.setCancelled(true);
        }
    }

    /**
     * The four horizontal neighbours are searched in the order north, south, east, west. Only the
     * first chest found has its container type tested, and the cast assumes that container is a
     * BaseContainer.
     */
    private boolean isNextToSimpleChest(Block block) {
        AdvancedChest<?, ?> chest;
        Location north = block.getRelative(BlockFace.NORTH).getLocation();
        Location south = block.getRelative(BlockFace.SOUTH).getLocation();
        Location east = block.getRelative(BlockFace.EAST).getLocation();
        Location west = block.getRelative(BlockFace.WEST).getLocation();

        return (chest = findChestAround(north, south, east, west)) != null && ((BaseContainer) chest.getContainer()).getType() == ContainerType.CHEST;
    }

    /**
     * At each location a non-loadable chest takes precedence over a loaded one. Null is returned
     * when no location holds either.
     */
    private AdvancedChest<?, ?> findChestAround(Location... locations) {
        for (Location location : locations) {
            AdvancedChest<?, ?> chest;
            if ((chest = chestsManager.getNonLoadableChest(location)) != null) return chest;
            else if ((chest = chestsManager.getAdvancedChest(location)) != null) return chest;
        }

        return null;
    }

}
