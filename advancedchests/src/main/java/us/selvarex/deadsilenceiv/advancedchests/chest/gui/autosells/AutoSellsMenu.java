/*
 * Builds and runs a three-row chest menu for one chest's automatic sells. The constructor creates
 * the 27-slot Bukkit inventory and paints the background. It then attaches a back button, looked
 * up by the chest's config type, and two per-menu buttons for claiming money and toggling the
 * status. Clicks arrive in handleInventoryInteraction, are always cancelled, and are routed to the
 * slot action that a button registered for the clicked slot and click type. The menu keeps the
 * chest it belongs to and hands it to the buttons through getChest.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.autosells;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ShareableChestButton;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ShareableChestButtonType;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.SubChestInventory;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.autosells.buttons.ClaimMoney;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.autosells.buttons.StatusChanger;
import us.selvarex.deadsilenceiv.advancedchests.managers.DataManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.LanguagesManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.utils.ItemUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.BaseInteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.InventoryAction;

public class AutoSellsMenu extends BaseInteractiveInventory implements SubChestInventory {
    
    /* Config objects */
    private Configuration config;
    
    /* Core of the menu */
    private BaseChest<?, ?> chest;
    private Inventory inventory;
    
    private DataManager dataManager;
    
    public AutoSellsMenu(BaseChest<?, ?> chest) {
        AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
        config = plugin.getConfiguration();
        dataManager = plugin.getDataManager();
        LanguagesManager languagesManager = plugin.getLanguagesManager();
        
        this.chest = chest;
        // Size 27 means three rows of nine slots. The title comes from the language settings, with
        // '&' color codes turned into chat colors. The holder is null, so clicks are matched to
        // this menu by comparing against getBukkitInventory.
        this.inventory = Bukkit.createInventory(null, 27, ChatColor.translateAlternateColorCodes('&', languagesManager.getGuiAutoSellsInventoryName()));
        // Runs before any button is added, so an item a button later puts into its slot replaces
        // the background panel there.
        fillBackground();
        
        ShareableChestButton backButton;
        (backButton = ShareableChestButtonType.AUTOMATIC_SELLS_BACK.get(chest.getConfigType())).loadActions(this);
        
        // loadActions registers the back button's click action on this menu, and show("main",
        // this) displays its item here.
        backButton.show("main", this);
        addButton(backButton);
        
        // Both buttons build their items and register their slot actions inside their own
        // constructors, so the menu only has to construct and add them.
        addButton(new ClaimMoney(this));
        addButton(new StatusChanger(this));
    }
    
    private void fillBackground() {
        if (config.getGuiUseGlassPanels()) {
            ItemStack panel = ItemUtils.getInventoryBackground(config.getAutoSellsMenuColor());
            // The inclusive bound 26 covers every slot from 0 to 26 of the 27-slot inventory. With
            // glass panels disabled, the unused slots stay empty.
            for (int i = 0; i <= 26; i++) {
                inventory.setItem(i, panel);
            }
        }
    }
    
    /**
     * openInventory makes Bukkit close the player's current view first. The player is therefore
     * kept in the chest's changingPagePlayers map for the length of that call, so code reacting to
     * the close can tell a page switch from a real close. The entry is removed right afterwards.
     */
    public void open(Player player) {
        // Mark the player as changing page
        chest.changingPagePlayers.put(player.getUniqueId(), null);
        // Open inventory
        player.openInventory(inventory);
        // Page change finished
        chest.changingPagePlayers.remove(player.getUniqueId());
    }
    
    @Override
    public void handleInventoryInteraction(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        Inventory clickedInventory = event.getClickedInventory();
        int slot = event.getSlot();
        ClickType clickType = event.getClick();
        ItemStack currentItem = event.getCurrentItem();
        
        // Every click is cancelled, including clicks in the player's own inventory below the menu,
        // so no item can be moved into or out of the menu.
        event.setCancelled(true);
        
        InventoryAction action;
        // An action runs only when the click lands on a non-null item in this menu's own inventory
        // and a slot action exists for that slot and click type.
        if (
                clickedInventory != null
                        && clickedInventory.equals(getBukkitInventory())
                        && currentItem != null
                        && (action = getSlotAction(slot, clickType)) != null) {
            action.execute(player);
        }
    }
    
    @Override
    public Inventory getBukkitInventory() {
        return inventory;
    }
    
    @Override
    public String getName() {
        return "automatic-sells";
    }
    
    @Override
    public boolean isAvailable() {
        // Availability is decided by the data manager per chest config type, not per individual
        // chest.
        return dataManager.areAutoSellsAvailable(chest.getConfigType());
    }
    
    @Override
    public BaseChest<?, ?> getChest() {
        return chest;
    }
}
