/*
 * Builds a confirmation screen tied to one chest and routes clicks on it to slot actions. The
 * constructor caches the plugin's managers from the plugin singleton and then calls
 * setupInventory, which each subclass implements to create the Bukkit inventory and register its
 * buttons. Click handling cancels every click and runs an action only for clicks on an item in
 * this screen's own inventory.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.confirmations;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.SubChestInventory;
import us.selvarex.deadsilenceiv.advancedchests.managers.ChestsManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.DataManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.InventoryManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.LanguagesManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.BaseInteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.InventoryAction;

public abstract class ConfirmationGUI extends BaseInteractiveInventory implements SubChestInventory {
    protected BaseChest<?, ?> chest;

    protected AdvancedChestsPlugin plugin;
    protected Configuration config;
    protected ChestsManager chestsManager;
    protected InventoryManager inventoryManager;
    protected DataManager dataManager;
    protected LanguagesManager languagesManager;

    ConfirmationGUI(BaseChest<?, ?> chest) {
        this.chest = chest;
        this.plugin = AdvancedChestsPlugin.getInstance();
        this.languagesManager = this.plugin.getLanguagesManager();
        this.config = this.plugin.getConfiguration();
        this.chestsManager = this.plugin.getChestsManager();
        this.inventoryManager = this.plugin.getInventoryManager();
        this.dataManager = this.plugin.getDataManager();
        // Runs after every manager field is set, because subclasses read config and
        // languagesManager here. Since it runs inside the super constructor, a subclass field that
        // has an initializer would be reset after this call, wiping what setupInventory stored.
        this.setupInventory();
    }

    public void open(Player player) {
        player.openInventory(this.getBukkitInventory());
    }

    abstract void setupInventory();

    @Override
    public void handleInventoryInteraction(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        Inventory inventory = event.getClickedInventory();
        int slot = event.getSlot();
        ClickType action = event.getClick();
        ItemStack item = event.getCurrentItem();

        // Cancelled before any check, so items cannot be moved even when the click is in the
        // player's own inventory or on an empty slot.
        event.setCancelled(true);
        // The clicked inventory is null when the click lands outside the window.
        if (inventory != null && inventory.equals(this.getBukkitInventory()) && item != null) {
            InventoryAction slotAction = this.getSlotAction(slot, action);
            if (slotAction != null) {
                slotAction.execute(player);
            }
        }
    }

    @Override
    public BaseChest<?, ?> getChest() {
        return chest;
    }
}
