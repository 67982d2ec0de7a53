/*
 * Routes players' inventory events to the plugin's own interactive inventories, which it finds
 * through the inventory manager, and adds a few guards of its own. Clicks have no annotated
 * handler here. The constructor reads a priority from the configuration and registers one
 * priority-specific click listener, which is given this instance and calls back into
 * handleOnInventoryClickEvent. Drags go to the interactive inventory shown on top. Closing a chest
 * view refreshes its title and plays the container's close animation and sound, while quitting
 * unregisters the player's shop. Items dropped during a page change are removed.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.containers.Container;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ChestInventory;
import us.selvarex.deadsilenceiv.advancedchests.chest.title.ChestTitle;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.inventoryclick.InventoryClickHigh;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.inventoryclick.InventoryClickHighest;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.inventoryclick.InventoryClickLow;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.inventoryclick.InventoryClickLowest;
import us.selvarex.deadsilenceiv.advancedchests.listeners.priorities.inventoryclick.InventoryClickNormal;
import us.selvarex.deadsilenceiv.advancedchests.managers.InventoryManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.ChestsProvider;
import us.selvarex.deadsilenceiv.advancedchests.shop.IShop;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XMaterial;

public class InventoryInteraction implements Listener
{
    /**
     * Cached from the plugin singleton once, at construction, so the plugin must have built its
     * configuration and inventory manager before this listener is created.
     */
    private AdvancedChestsPlugin plugin;
    private Configuration configuration;
    private InventoryManager inventoryManager;

    /**
     * Registers the click listener for the configured priority
     */
    public InventoryInteraction()
    {
        this.plugin = AdvancedChestsPlugin.getInstance();
        this.configuration = plugin.getConfiguration();
        this.inventoryManager = plugin.getInventoryManager();

        // Registration is a side effect of construction, so each new instance registers one more
        // click listener.
        registerClickListeners();
    }

    /**
     * Register the click listener matching the configured priority
     */
    private void registerClickListeners()
    {
        final PluginManager pluginManager = plugin.getServer().getPluginManager();

        // At most one of the five checks below can match; any other returned priority, such as
        // MONITOR, registers no click listener, and clicks are then never routed.
        EventPriority eventPriority = this.configuration.fetchPriorityFromOption("inventory_click");
        if(eventPriority == EventPriority.LOWEST) pluginManager.registerEvents(new InventoryClickLowest(this), plugin);
        if(eventPriority == EventPriority.LOW) pluginManager.registerEvents(new InventoryClickLow(this), plugin);
        if(eventPriority == EventPriority.NORMAL) pluginManager.registerEvents(new InventoryClickNormal(this), plugin);
        if(eventPriority == EventPriority.HIGH) pluginManager.registerEvents(new InventoryClickHigh(this), plugin);
        if(eventPriority == EventPriority.HIGHEST) pluginManager.registerEvents(new InventoryClickHighest(this), plugin);
    }

    /**
     * Shared handler called by the priority-specific
     * {@link InventoryClickEvent} listeners
     * @param event The event
     */
    public void handleOnInventoryClickEvent(InventoryClickEvent event)
    {
        // The cast assumes only players click in inventories.
        Player player = (Player) event.getWhoClicked();
        InteractiveInventory interactiveInventory;

        // The lookup uses the top inventory of the player's open view, not the clicked one, so
        // clicks in the player's own bottom inventory still reach the plugin GUI that is open
        // above it.
        if ((interactiveInventory = inventoryManager.getInteractiveByBukkit(player.getOpenInventory().getTopInventory())) != null)
        {
            interactiveInventory.handleInventoryInteraction(event);
        } else
        {
            // Outside plugin GUIs, only taking an anvil's result is inspected.
            Inventory inventory = event.getInventory();

            if (inventory.getType() == InventoryType.ANVIL)
            {
                if (event.getSlotType() == InventoryType.SlotType.RESULT)
                {
                    ItemStack first = inventory.getItem(0);
                    ItemStack second = inventory.getItem(1);
                    // If either input slot, 0 or 1, holds an item recognised as an advanced chest
                    // type, taking the result is cancelled, so an anvil cannot produce output from
                    // a chest item.
                    if ((ChestsProvider.getAdvancedChestTypeByItem(first) != null || ChestsProvider.getAdvancedChestTypeByItem(second) != null))
                    {
                        event.setCancelled(true);
                    }
                }
            }
        }
    }

    /**
     * Drags use the same top-inventory lookup as clicks; drags outside plugin GUIs are left
     * untouched.
     */
    @EventHandler
    public void handleOnInventoryDragging(InventoryDragEvent event)
    {
        Player player = (Player) event.getWhoClicked();

        InteractiveInventory interactiveInventory;
        if ((interactiveInventory = inventoryManager.getInteractiveByBukkit(player.getOpenInventory().getTopInventory())) != null)
        {
            interactiveInventory.handleInventoryDragging(event);
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event)
    {
        Player player = (Player) event.getPlayer();

        // Unlike clicks and drags, this lookup uses the event's inventory directly.
        InteractiveInventory inventory = inventoryManager.getInteractiveByBukkit(event.getInventory());

        // Only chest views react to closing; shops and other interactive inventories do nothing
        // here.
        if (inventory instanceof ChestInventory)
        {
            AdvancedChest advancedChest = ((ChestInventory) inventory).getChest();
            Location location = advancedChest.getLocation();

            // Do nothing while the player is changing page
            if (advancedChest.isPlayerChangingPage(player)) return;

            ChestTitle chestTitle;
            // The title is refreshed only when it uses refreshable placeholders; a null title is
            // skipped.
            if ((chestTitle = advancedChest.getChestTitle()) != null && chestTitle.isUsingRefreshablePlaceholders())
            {
                chestTitle.update();
            }

            Container container = advancedChest.getContainer();
            // The animation is played on the current block state at the chest's location.
            container.playCloseAnimation(location.getBlock().getState(), player);

            // Volume and pitch come from the configuration, so every close sound shares them.
            container.playCloseSound(player, this.configuration.getSoundsVolume(), this.configuration.getSoundsPitch());
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event)
    {
        Player player = event.getPlayer();

        IShop chestsShop;
        // A shop that is in the middle of changing index stays registered when its player quits.
        if ((chestsShop = inventoryManager.getChestsShopByPlayer(player)) != null && !chestsShop.isChangingIndex())
        {
            inventoryManager.unRegister(chestsShop);
        }
    }

    @EventHandler
    public void onDropItemFromInventory(PlayerDropItemEvent event)
    {
        Player player = event.getPlayer();
        // The chest is looked up from the top inventory of the player's open view.
        Inventory inventory = player.getOpenInventory().getTopInventory();

        // The removal runs only when XMaterial reports support for version 17.
        if (XMaterial.supports(17))
        {
            AdvancedChest advancedChest;
            if ((advancedChest = inventoryManager.getAdvancedChest(inventory)) != null && advancedChest.isPlayerChangingPage(player))
            {
                // Removing the dropped entity makes the item disappear instead of landing in the
                // world while the chest's page is being switched.
                event.getItemDrop().remove();
            }
        }
    }
}
