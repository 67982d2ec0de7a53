/*
 * Builds a 27-slot sub-menu for one chest's automatic sells and routes clicks inside it to slot
 * actions. The constructor reads the plugin configuration and data manager and creates the Bukkit
 * inventory with a colour-translated title. It optionally fills every slot with background panes,
 * then adds a back button shared per chest type plus a claim-money and a status-toggle button,
 * which register their own slot actions while being constructed. Clicks reach
 * handleInventoryInteraction, which cancels the event and runs the action mapped to the clicked
 * slot and click type. The data manager decides availability from the chest's config type.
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

    //Main instances
    private BaseChest<?, ?> chest;
    private Configuration config;
    private DataManager dataManager;

    //Menu things
    private Inventory inventory;

    /**
     * Takes the chest whose money and sell status the buttons read and change; that chest is kept
     * for the menu's lifetime.
     */
    public AutoSellsMenu(BaseChest<?, ?> baseChest) {
        super();
        AdvancedChestsPlugin instance = AdvancedChestsPlugin.getInstance();
        this.config = instance.getConfiguration();
        this.dataManager = instance.getDataManager();
        LanguagesManager languagesManager = instance.getLanguagesManager();

        this.chest = baseChest;

        //Creating inventory
        this.inventory = Bukkit.createInventory(null, 27, ChatColor.translateAlternateColorCodes('&', languagesManager.getGuiAutoSellsInventoryName()));

        // Runs before any button is added, so the background is laid down first.
        fillBackground();

        // The back button is fetched by the chest's config type rather than created here, so its
        // click action is registered on this menu and its "main" item shown here before it is
        // added.
        ShareableChestButton backButton = ShareableChestButtonType.AUTOMATIC_SELLS_BACK.get(baseChest.getConfigType());
        backButton.loadActions(this);
        backButton.show("main", this);
        addButton(backButton);
        //Adding money claim button
        addButton(new ClaimMoney(this));
        //Adding automatic sells toggle button
        addButton(new StatusChanger(this));
    }

    /**
     * Writes the same background stack into slots 0 to 26, all 27 slots, only when glass panels
     * are enabled in the configuration; otherwise slots without buttons stay empty.
     */
    private void fillBackground() {
        if (this.config.getGuiUseGlassPanels()) {
            ItemStack invBackStack = ItemUtils.getInventoryBackground(this.config.getAutoSellsMenuColor());
            for (int i = 0; i <= 26; i++) {
                inventory.setItem(i, invBackStack);
            }
        }
    }

    /**
     * The player's id sits in changingPagePlayers, with a null value, only while openInventory
     * runs, so code reached during that call can tell that the player is switching pages.
     */
    public void open(Player player) {
        this.chest.changingPagePlayers.put(player.getUniqueId(), null);
        player.openInventory(inventory);
        this.chest.changingPagePlayers.remove(player.getUniqueId());
    }

    @Override
    public void handleInventoryInteraction(InventoryClickEvent event) {
        //Creating necessary variables
        Player player = (Player) event.getWhoClicked();
        // This local shadows the inventory field; Bukkit gives null here when the click lands
        // outside any inventory window, which the null check below handles.
        Inventory inventory = event.getClickedInventory();
        int slot = event.getSlot();
        ClickType clickType = event.getClick();
        ItemStack currentRawItem = event.getCurrentItem();

        //Since the event is never cancelled by default, we should do it on our own if we don't want the inventory to be modified
        event.setCancelled(true);

        //Checking if the inventory clicked is this one
        if (inventory != null && inventory.equals(getBukkitInventory())) {
            //It's important that the current item isn't null
            if (currentRawItem != null) {
                //We search for the action assigned to the slot that was clicked
                InventoryAction inventoryAction = getSlotAction(slot, clickType);
                //If we find an action related to that slot
                if (inventoryAction != null) {
                    // The boolean returned by execute is not used here; every button action shown
                    // returns true.
                    inventoryAction.execute(player);
                }
            }
        }
    }

    @Override
    public Inventory getBukkitInventory() {
        return inventory;
    }

    @Override
    public String getName() {
        // Fixed key that identifies this sub-menu among a chest's sub-inventories.
        return "automatic-sells";
    }

    @Override
    public boolean isAvailable() {
        // Depends only on the chest's config type, so every chest of one type gets the same
        // answer.
        return this.dataManager.areAutoSellsAvailable(this.chest.getConfigType());
    }

    @Override
    public BaseChest<?, ?> getChest() {
        return chest;
    }
}
