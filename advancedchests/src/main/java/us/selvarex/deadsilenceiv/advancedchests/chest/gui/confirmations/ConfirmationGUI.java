/*
 * Shared base for the chest confirmation screens: it caches the plugin's managers, builds the
 * screen and routes clicks to slot actions. The constructor fills the protected manager fields
 * first and then calls the abstract setupInventory, so subclasses can use those fields while
 * building, although their own field initializers have not run yet. Clicks arrive in
 * handleInventoryInteraction, which cancels them and runs the action registered for the clicked
 * slot and click type.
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
        this.languagesManager = plugin.getLanguagesManager();
        this.config = plugin.getConfiguration();
        this.chestsManager = plugin.getChestsManager();
        this.inventoryManager = plugin.getInventoryManager();
        this.dataManager = plugin.getDataManager();
        setupInventory();
    }

    /**
     * Default opening with no page-change flag; subclasses that wrap the switch in
     * changingPagePlayers override this.
     */
    public void open(Player player) {
        player.openInventory(getBukkitInventory());
    }

    /**
     * Must assign the inventory that getBukkitInventory returns; it runs inside this constructor,
     * before the subclass constructor body.
     */
    abstract void setupInventory();

    @Override
    public void handleInventoryInteraction(InventoryClickEvent e) {
        Player player = (Player) e.getWhoClicked();
        Inventory clickedInventory = e.getClickedInventory();
        int slot = e.getSlot();
        ClickType click = e.getClick();
        ItemStack clickedItem = e.getCurrentItem();
        // Every click is cancelled first, including clicks in the player's own inventory, so no
        // item moves into or out of the screen.
        e.setCancelled(true);

        // Only clicks on an occupied slot of this screen fire an action; an empty slot gives a
        // null current item, and a slot with no action for that click type is ignored.
        if (clickedInventory != null && clickedInventory.equals(getBukkitInventory())) {
            if (clickedItem != null) {
                InventoryAction action = getSlotAction(slot, click);
                if (action != null) {
                    action.execute(player);
                }
            }
        }
    }

    @Override
    public BaseChest<?, ?> getChest() {
        return chest;
    }
}
