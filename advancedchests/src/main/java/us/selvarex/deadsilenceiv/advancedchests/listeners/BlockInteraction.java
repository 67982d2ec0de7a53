/*
 * Applies the plugin's rules to advanced chests already placed in the world when blocks are
 * placed, broken, right-clicked, blown up, pushed by pistons or fired from dispensers. The
 * constructor reads a configured priority for four event kinds and registers one priority-specific
 * wrapper for each, passing it this instance. The public handle methods hold the rules, and each
 * looks chests up by block location through the chests manager. That manager keeps loaded chests
 * apart from non-loadable ones, and non-loadable chests get their own handling throughout: they
 * are blocked for ordinary players, removable by admins and kept out of explosion block lists.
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
import com.cryptomorin.xseries.XBlock;

public class BlockInteraction implements Listener {

    //Initialize Manager
    private AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
    /**
     * Each manager is read once from the plugin singleton when this object is built, so the plugin
     * must already hold its managers at that point; later replacement of a manager in the plugin
     * is not seen here.
     */
    private ChestsManager chestsManager = plugin.getChestsManager();
    private InventoryManager inventoryManager = plugin.getInventoryManager();
    private Configuration configuration = plugin.getConfiguration();
    private LanguagesManager languagesManager = plugin.getLanguagesManager();
    private DataManager dataManager = plugin.getDataManager();
    private ProfileManager profileManager = plugin.getProfileManager();

    /**
     * Registers at most one wrapper per event kind, the one whose priority equals the configured
     * value. A configured priority outside LOWEST to HIGHEST, such as MONITOR, matches no branch
     * and leaves that event kind with no wrapper.
     */
    public BlockInteraction() {
        final EventPriority onBreak = configuration.fetchPriorityFromOption("block_break");
        final EventPriority onPlace = configuration.fetchPriorityFromOption("block_place");
        final EventPriority onPlayerInteract = configuration.fetchPriorityFromOption("player_interact");
        final EventPriority onEntityExplode = configuration.fetchPriorityFromOption("entity_explode");
        final PluginManager manager = plugin.getServer().getPluginManager();

        //Register the listener for each configured priority

        if (onBreak == EventPriority.LOWEST)
            manager.registerEvents(new BlockBreakLowest(this), plugin);
        if (onBreak == EventPriority.LOW)
            manager.registerEvents(new BlockBreakLow(this), plugin);
        if (onBreak == EventPriority.NORMAL)
            manager.registerEvents(new BlockBreakNormal(this), plugin);
        if (onBreak == EventPriority.HIGH)
            manager.registerEvents(new BlockBreakHigh(this), plugin);
        if (onBreak == EventPriority.HIGHEST)
            manager.registerEvents(new BlockBreakHighest(this), plugin);

        if (onPlace == EventPriority.LOWEST)
            manager.registerEvents(new BlockPlaceLowest(this), plugin);
        if (onPlace == EventPriority.LOW)
            manager.registerEvents(new BlockPlaceLow(this), plugin);
        if (onPlace == EventPriority.NORMAL)
            manager.registerEvents(new BlockPlaceNormal(this), plugin);
        if (onPlace == EventPriority.HIGH)
            manager.registerEvents(new BlockPlaceHigh(this), plugin);
        if (onPlace == EventPriority.HIGHEST)
            manager.registerEvents(new BlockPlaceHighest(this), plugin);

        if (onPlayerInteract == EventPriority.LOWEST)
            manager.registerEvents(new PlayerInteractLowest(this), plugin);
        if (onPlayerInteract == EventPriority.LOW)
            manager.registerEvents(new PlayerInteractLow(this), plugin);
        if (onPlayerInteract == EventPriority.NORMAL)
            manager.registerEvents(new PlayerInteractNormal(this), plugin);
        if (onPlayerInteract == EventPriority.HIGH)
            manager.registerEvents(new PlayerInteractHigh(this), plugin);
        if (onPlayerInteract == EventPriority.HIGHEST)
            manager.registerEvents(new PlayerInteractHighest(this), plugin);

        if (onEntityExplode == EventPriority.LOWEST)
            manager.registerEvents(new EntityExplodeLowest(this), plugin);
        if (onEntityExplode == EventPriority.LOW)
            manager.registerEvents(new EntityExplodeLow(this), plugin);
        if (onEntityExplode == EventPriority.NORMAL)
            manager.registerEvents(new EntityExplodeNormal(this), plugin);
        if (onEntityExplode == EventPriority.HIGH)
            manager.registerEvents(new EntityExplodeHigh(this), plugin);
        if (onEntityExplode == EventPriority.HIGHEST)
            manager.registerEvents(new EntityExplodeHighest(this), plugin);
    }

    /**
     * Reads the same four options as the constructor and registers wrappers by the same
     * one-per-event-kind rule.
     */
    private void registerListeners() {
        final EventPriority onBreak = configuration.fetchPriorityFromOption("block_break");
        final EventPriority onPlace = configuration.fetchPriorityFromOption("block_place");
        final EventPriority onPlayerInteract = configuration.fetchPriorityFromOption("player_interact");
        final EventPriority onEntityExplode = configuration.fetchPriorityFromOption("entity_explode");
        final PluginManager manager = plugin.getServer().getPluginManager();

        //Register the listener for each configured priority

        if (onBreak == EventPriority.LOWEST)
            manager.registerEvents(new BlockBreakLowest(this), plugin);
        if (onBreak == EventPriority.LOW)
            manager.registerEvents(new BlockBreakLow(this), plugin);
        if (onBreak == EventPriority.NORMAL)
            manager.registerEvents(new BlockBreakNormal(this), plugin);
        if (onBreak == EventPriority.HIGH)
            manager.registerEvents(new BlockBreakHigh(this), plugin);
        if (onBreak == EventPriority.HIGHEST)
            manager.registerEvents(new BlockBreakHighest(this), plugin);

        if (onPlace == EventPriority.LOWEST)
            manager.registerEvents(new BlockPlaceLowest(this), plugin);
        if (onPlace == EventPriority.LOW)
            manager.registerEvents(new BlockPlaceLow(this), plugin);
        if (onPlace == EventPriority.NORMAL)
            manager.registerEvents(new BlockPlaceNormal(this), plugin);
        if (onPlace == EventPriority.HIGH)
            manager.registerEvents(new BlockPlaceHigh(this), plugin);
        if (onPlace == EventPriority.HIGHEST)
            manager.registerEvents(new BlockPlaceHighest(this), plugin);

        if (onPlayerInteract == EventPriority.LOWEST)
            manager.registerEvents(new PlayerInteractLowest(this), plugin);
        if (onPlayerInteract == EventPriority.LOW)
            manager.registerEvents(new PlayerInteractLow(this), plugin);
        if (onPlayerInteract == EventPriority.NORMAL)
            manager.registerEvents(new PlayerInteractNormal(this), plugin);
        if (onPlayerInteract == EventPriority.HIGH)
            manager.registerEvents(new PlayerInteractHigh(this), plugin);
        if (onPlayerInteract == EventPriority.HIGHEST)
            manager.registerEvents(new PlayerInteractHighest(this), plugin);

        if (onEntityExplode == EventPriority.LOWEST)
            manager.registerEvents(new EntityExplodeLowest(this), plugin);
        if (onEntityExplode == EventPriority.LOW)
            manager.registerEvents(new EntityExplodeLow(this), plugin);
        if (onEntityExplode == EventPriority.NORMAL)
            manager.registerEvents(new EntityExplodeNormal(this), plugin);
        if (onEntityExplode == EventPriority.HIGH)
            manager.registerEvents(new EntityExplodeHigh(this), plugin);
        if (onEntityExplode == EventPriority.HIGHEST)
            manager.registerEvents(new EntityExplodeHighest(this), plugin);
    }

    /**
     * Handles placement in two ways. Placing an item that maps to an advanced chest type either
     * builds the chest and lets the event stand, or cancels it. Placing a plain chest is cancelled
     * when it sits beside an advanced chest whose container is a chest.
     */
    public void handleBlockPlaceEvent(final BlockPlaceEvent event) {
        final ItemStack heldItem = event.getItemInHand();
        final Block block = event.getBlock();
        final Player whoPlaced = event.getPlayer();
        final String typeID;
        // A non-null type ID means the held item is an advanced chest item; the ID drives the
        // container lookup, the permission names and the builder.
        if ((typeID = ChestsProvider.getAdvancedChestTypeByItem(heldItem)) != null) {
            final ContainerType containerType = ((DataHandler) dataManager).getContainerType(typeID);
            final Container container = containerType.getContainer();
            if (container.canBePlacedAt(block)) {
                // When permissions are off, anyone may place. Otherwise any one of the
                // type-specific node, the wildcard place node or the general user node is enough.
                if (!configuration.getUsePermissions() || (whoPlaced.hasPermission("advancedchests.place." + typeID) || whoPlaced.hasPermission("advancedchests.place.*") || whoPlaced.hasPermission("advancedchests.user"))) {
                    final int allowedAmountChunk = configuration.getChestsPerChunk();
                    final Set<AdvancedChest<?, ?>> chunkChests = chestsManager.getAdvancedChests(new ChunkLocation(block.getLocation()));
                    final int currentAmountChunk = chunkChests != null ? chunkChests.size() : 0;
                    // A negative limit disables the check. Example: a limit of 3 with 3 chests
                    // already in the chunk gives 3 >= 3, so placement is cancelled. With a limit
                    // of -1 the first test fails and placement continues. A chunk with no recorded
                    // chests counts as 0.
                    if (allowedAmountChunk >= 0 && currentAmountChunk >= allowedAmountChunk) {
                        event.setCancelled(true);
                        AdvancedChestsPlugin.sendMessage(whoPlaced, languagesManager.getChunksChestsLimitExceeded());
                        return;
                    }
                    // The chest is built from the configured type and size, the serialized block
                    // location, the placer's UUID, the block's facing and the container checked
                    // above. Returning here leaves the event uncancelled so the block stays.
                    dataManager.getChestType(typeID)
                            .newBuilder(dataManager.getChestSize(typeID), typeID, LocationUtils.serializeLoc(block.getLocation()), null)
                            .setWhoPlaced(whoPlaced.getUniqueId()).setDirection(XBlock.getDirection(block)).setContainer(container).build();
                    return;
                } else {
                    String msg = languagesManager.getPermissionsPlaceChestFail();
                    // The placeholder is replaced only when present, so messages without it are
                    // sent unchanged.
                    if (msg.contains("%chest_type%")) msg = msg.replaceAll("%chest_type%", typeID);
                    AdvancedChestsPlugin.sendMessage(whoPlaced, msg);
                }
            }
            // Reached when the container cannot be placed at this block or the permission check
            // failed, so the advanced chest item is never placed as an ordinary block.
            event.setCancelled(true);
        } else if (block.getType() == Material.CHEST) {
            if (this.isNextToChest(block)) event.setCancelled(true);
        }
    }

    @SuppressWarnings("ConstantConditions")
    public void handleBlockBreakEvent(final BlockBreakEvent event) {
        final Block block = event.getBlock();
        AdvancedChest<?, ?> advancedChest;
        // Loaded chests are checked first; the non-loadable lookup runs only when no loaded chest
        // is at the location.
        if ((advancedChest = chestsManager.getAdvancedChest(block.getLocation())) != null) {
            this.processBlockBreak(advancedChest, event);
        } else if ((advancedChest = chestsManager.getNonLoadableChest(block.getLocation())) != null) {
            this.processNonLoadableBlockBreak(advancedChest, event);
        }
    }

    /**
     * Applies three gates in order: break permission, then the optional wait-for-empty rule, then
     * the optional confirmation. The chest is removed directly only when all three allow it.
     */
    private void processBlockBreak(final AdvancedChest<?, ?> advancedChest, BlockBreakEvent event) {
        final Player player = event.getPlayer();
        // Mirrors the place check. With permissions on, the player needs at least one of the
        // type-specific, wildcard or user nodes; lacking all three cancels the break with a
        // message.
        if ((configuration.getUsePermissions() && (!player.hasPermission("advancedchests.break." + advancedChest.getConfigType()) && !player.hasPermission("advancedchests.break.*") && !player.hasPermission("advancedchests.user")))) {
            String msg = languagesManager.getPermissionsBreakChestFail();
            if (msg.contains("%chest_type%")) msg = msg.replaceAll("%chest_type%", advancedChest.getConfigType());
            AdvancedChestsPlugin.sendMessage(player, msg);
            event.setCancelled(true);
            return;
        } else if (configuration.getOnBreakWaitForEmptyChest() && advancedChest.getSlotsUsed() != 0) {
            event.setCancelled(true);
            AdvancedChestsPlugin.sendMessage(player, languagesManager.getOnBreakWaitForEmptyChestFail());
            return;
        }
        // With confirmation on, the break itself is always cancelled and the confirmation screen
        // takes over the decision to remove.
        if (configuration.getOnBreakConfirmation()) {
            event.setCancelled(true);
            // The confirmation screen is created and registered with the inventory manager only
            // the first time; later breaks reuse the stored sub-inventory found by this name.
            InteractiveInventory inventory = advancedChest.getSubInventoryByName("remove-confirmation");
            if (inventory == null) {
                inventory = new Remove((BaseChest) advancedChest);
                advancedChest.getSubInventories().add(inventory);
                inventoryManager.register(inventory);
            }
            ((ConfirmationGUI) inventory).open(player);
        } else advancedChest.remove(event, event.getPlayer(), true);
    }

    /**
     * Only admins can break a non-loadable chest. For anyone else the event is cancelled without a
     * message. For an admin the chest is unregistered and the event is left uncancelled, so the
     * block breaks normally.
     */
    private void processNonLoadableBlockBreak(final AdvancedChest<?, ?> advancedChest, BlockBreakEvent event) {
        final Player player = event.getPlayer();
        if (!player.hasPermission("advancedchests.admin")) {
            event.setCancelled(true);
            return;
        }
        chestsManager.unRegister(advancedChest);
        AdvancedChestsPlugin.sendMessage(player, "&cYou have deleted this non-loaded chest&6!");
    }

    /**
     * Reacts only to right-clicks on a block. A pending clear request is served first, then a
     * loaded chest is opened, and otherwise a non-loadable chest at the spot is refused.
     */
    public void handleOnPlayerInteract(final PlayerInteractEvent event) {
        final Block clickedBlock;
        // Events without a clicked block, such as clicks in the air, return before the location is
        // read.
        if ((clickedBlock = event.getClickedBlock()) == null) return;
        final Location location = clickedBlock.getLocation();
        final Player player = event.getPlayer();
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        final AdvancedChest<?, ?> advancedChest = chestsManager.getAdvancedChest(location);
        // When a clear was pending and the target was a normal chest, the click is consumed by the
        // clear and the chest is not opened.
        if (clearChestIfIntended(player, advancedChest)) {
            event.setCancelled(true);
        } else if (advancedChest != null) {
            this.openChest(advancedChest, event);
        } else {
            final AdvancedChest<?, ?> nonLoadableChest;
            // Only the presence of a non-loadable chest matters here; the returned chest itself is
            // not passed on.
            if ((nonLoadableChest = chestsManager.getNonLoadableChest(location)) != null)
                this.denyNonLoadableChest(player, event);
        }
    }

    /**
     * A sneaking player is treated differently from one who is not. Without sneaking, the event is
     * always cancelled whether the chest opens or one of three refusal messages is sent. When
     * sneaking, the event is cancelled only if the hand is empty, so sneaking with an item in hand
     * lets the interaction go ahead.
     */
    @SuppressWarnings({"deprecation", "ConstantConditions"})
    private void openChest(final AdvancedChest<?, ?> advancedChest, PlayerInteractEvent event) {
        final Player player = event.getPlayer();
        if (!player.isSneaking()) {
            if ((configuration.getUsePermissions() && (!player.hasPermission("advancedchests.open." + advancedChest.getConfigType()) && !player.hasPermission("advancedchests.open.*") && !player.hasPermission("advancedchests.user")))) {
                String msg = languagesManager.getPermissionsOpenChestFail();
                if (msg.contains("%chest_type%")) msg = msg.replaceAll("%chest_type%", advancedChest.getConfigType());
                AdvancedChestsPlugin.sendMessage(player, msg);
            } else if (!advancedChest.isBeingSold()) {
                if (!advancedChest.isBeingCompressed()) {
                    final Container container;
                    (container = advancedChest.getContainer())
                            .playOpenSound(player, configuration.getSoundsVolume(), configuration.getSoundsPitch());
                    // When reopening is enabled, the page comes from the chest's per-player map,
                    // keyed by UUID. Example: a player who last viewed page 2 gets page 2, and one
                    // never recorded gets 0. With the option off, every player starts at page 0.
                    final int page = configuration.getReOpenLastOpenedPage() ? ((BaseChest<?, ?>) advancedChest).lastOpenedPages.getOrDefault(player.getUniqueId(), 0) : 0;
                    advancedChest.openPage(player, page);
                    // The open sound plays before the page opens and the block animation runs
                    // after it.
                    container.playOpenAnimation(event.getClickedBlock().getState(), player);
                } else {
                    AdvancedChestsPlugin.sendMessage(player, languagesManager.getOpenChestOnCompressionFail());
                }
            } else {
                AdvancedChestsPlugin.sendMessage(player, languagesManager.getOpenChestOnSellFail());
            }
            event.setCancelled(true);
        } else {
            if (player.getItemInHand().getType() == Material.AIR) event.setCancelled(true);
        }
    }

    /**
     * Returns true only when a clear was pending and carried out on a normal chest. The pending
     * flag is reset as soon as it is seen, so one right-click uses up the request even when the
     * target is not a normal chest.
     */
    private boolean clearChestIfIntended(final Player player, final AdvancedChest<?, ?> advancedChest) {
        final Profile profile;
        if ((profile = profileManager.get(player)).isClearIntention()) {
            profile.setClearIntention(false);
            if (advancedChest != null && advancedChest.getChestType() instanceof NormalChestType) {
                final NormalChest normalChest = (NormalChest) advancedChest;
                for (NormalPage normalPage : normalChest.getPages().values()) {
                    final Inventory inventory = normalPage.getBukkitInventory();
                    // Clears slots 0 through size minus 10 and leaves the last nine slots of each
                    // page alone. Example: a 54-slot page has slots 0 to 44 cleared and 45 to 53
                    // kept.
                    for (int i = 0; i <= inventory.getSize() - 10; i++) inventory.clear(i);
                }
                AdvancedChestsPlugin.sendMessage(player, "&aThe chest was cleared successfully!");
            } else {
                AdvancedChestsPlugin.sendMessage(player, "&cThe clicked block is not an AdvancedChest!");
                // Returning false here lets the same click go on to the normal open or deny
                // handling, even though the request was used up.
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Always cancels the interaction; only the wording differs, with admins pointed to the console
     * and others told to contact an admin.
     */
    private static void denyNonLoadableChest(final Player player, final Cancellable cancellable) {
        cancellable.setCancelled(true);
        if (!player.hasPermission("advancedchests.admin")) {
            AdvancedChestsPlugin.sendMessage(player, "&cThis chest was not loaded correctly, please contact an admin!");
            return;
        }
        AdvancedChestsPlugin.sendMessage(player, "&cThis chest was not loaded correctly, please check the console for warnings!");
    }

    /**
     * Walks the explosion's block list and decides, for each block holding a chest, whether the
     * chest takes part in the explosion or is spared by being dropped from the list.
     */
    public void handleEntityExplosion(final EntityExplodeEvent event) {
        final Entity entity = event.getEntity();
        // The bound is re-read on each pass because the list can shrink during the loop.
        for (int i = 0; i <= event.blockList().size() - 1; i++) {
            final Block block = event.blockList().get(i);
            final Location location = block.getLocation();
            final AdvancedChest<?, ?> chest;
            if ((chest = chestsManager.getAdvancedChest(location)) != null) {
                // Only creepers, primed TNT and end crystals hand the chest's own explosion
                // handling the whole block list. Blasts from any other entity type leave the chest
                // block out of the list.
                if (entity.getType() == EntityType.CREEPER || entity.getType() == EntityType.PRIMED_TNT || entity.getType() == EntityType.ENDER_CRYSTAL) {
                    chest.handleExplosion(event.blockList(), entity);
                    i--;
                } else {
                    // After removing index i, the following block moves down into i, so stepping i
                    // back makes the next pass read it instead of skipping it.
                    event.blockList().remove(i);
                    i--;
                }
            } else if (chestsManager.getNonLoadableChest(location) != null) {
                event.blockList().remove(i);
                i--;
            }
        }
    }

    /**
     * Cancels the whole piston extension if any block it would push is a loaded advanced chest,
     * and stops at the first one found. Non-loadable chests are not looked up here.
     */
    @EventHandler
    public void handlePistonMovement(final BlockPistonExtendEvent event) {
        for (Block block : event.getBlocks()) {
            final AdvancedChest advancedChest;
            if ((advancedChest = chestsManager.getAdvancedChest(block.getLocation())) != null) {
                event.setCancelled(true);
                return;
            }
        }
    }

    @EventHandler
    public void handleDispenser(final BlockDispenseEvent event) {
        final Block block;
        // Only blocks of type DISPENSER are checked; other dispensing blocks pass through
        // unchanged.
        if ((block = event.getBlock()).getType() == Material.DISPENSER) {
            final ItemStack item;
            // An item is blocked only when it is both a shulker box and mapped to an advanced
            // chest type; ordinary shulker boxes are still dispensed.
            if (ItemUtils.isAShulkerBox((item = event.getItem())) && ChestsProvider.getAdvancedChestTypeByItem(item) != null)
                event.setCancelled(true);
        }
    }

    /**
     * Whether an advanced chest with a chest container sits on any horizontal side of the block.
     */
    private boolean isNextToChest(Block block) {
        // Only the four horizontal neighbours are gathered; blocks above and below are not
        // considered.
        final Location locationNorth = block.getRelative(BlockFace.NORTH).getLocation(),
                locationSouth = block.getRelative(BlockFace.SOUTH).getLocation(),
                locationEast = block.getRelative(BlockFace.EAST).getLocation(),
                locationWest = block.getRelative(BlockFace.WEST).getLocation();
        final AdvancedChest<?, ?> chest;
        // Only the first chest found, in north, south, east, west order, decides the result. If
        // that chest's container is not a chest type, the answer is false even when another side
        // holds one.
        if ((chest = this.findChestAtLocations(locationNorth, locationSouth, locationEast, locationWest)) != null) {
            return ((BaseContainer) chest.getContainer()).getType() == ContainerType.CHEST;
        }
        return false;
    }

    /**
     * Expects at least four locations, since exactly the first four are read. At each location a
     * non-loadable chest is checked before a loaded one, and the first match of either kind is
     * returned.
     */
    private AdvancedChest<?, ?> findChestAtLocations(Location... locations) {
        for (int i = 0; i < 4; i++) {
            final Location l = locations[i];
            AdvancedChest<?, ?> chest;
            if ((chest = chestsManager.getNonLoadableChest(l)) != null) return chest;
            if ((chest = chestsManager.getAdvancedChest(l)) != null) return chest;
        }
        return null;
    }
}
