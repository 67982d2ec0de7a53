/*
 * A three-row menu that belongs to one chest and offers the back and sort buttons configured for
 * that chest's type. The constructor builds the Bukkit inventory and optionally fills it with
 * glass panels. It then registers each button, binds its click actions to this menu and shows its
 * main item. Clicks are handled by cancelling them all and running the action bound to the clicked
 * slot and click type. Opening the menu briefly records the player in the chest's changing-page
 * map.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.sorters;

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
import us.selvarex.deadsilenceiv.advancedchests.managers.DataManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.LanguagesManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.utils.ItemUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.BaseInteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.InventoryAction;

public class SortersMenu extends BaseInteractiveInventory implements SubChestInventory {

    private Configuration config;
    private DataManager dataManager;
    private BaseChest<?, ?> chest;
    private Inventory inventory;

    public SortersMenu(BaseChest<?, ?> chest) {
        AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
        this.config = plugin.getConfiguration();
        this.dataManager = plugin.getDataManager();
        LanguagesManager languagesManager = plugin.getLanguagesManager();
        this.chest = chest;

        // The inventory has no holder and 27 slots, which is three rows of nine. The title's '&'
        // colour codes are converted to Minecraft colours.
        this.inventory = Bukkit.createInventory(
                null,
                27,
                ChatColor.translateAlternateColorCodes('&', languagesManager.getSortersInventoryName())
        );

        // The background is filled before the buttons are added; the panel loop writes every slot,
        // so if it ran later it would overwrite any button item already placed.
        fillBackground();
        addButtons();
    }

    private void fillBackground() {
        if (config.getGuiUseGlassPanels()) {
            ItemStack inventoryBackground = ItemUtils.getInventoryBackground(config.getSortersMenuColor());
            // The loop runs from 0 to 26 inclusive, which matches the 27 slots created in the
            // constructor. If glass panels are turned off, the unused slots stay empty.
            for (int i = 0; i <= 26; i++) {
                inventory.setItem(i, inventoryBackground);
            }
        }
    }

    private void addButtons() {
        // Each button is fetched for this chest's configured type and then handled in the same
        // three steps: register it, bind its click actions to this menu, and show its "main" item.
        ShareableChestButton backButton = ShareableChestButtonType.SORTERS_BACK.get(chest.getConfigType());
        addButton(backButton);
        backButton.loadActions(this);
        backButton.show("main", this);

        ShareableChestButton sortByAllButton = ShareableChestButtonType.SORTERS_SORT_BY_ALL.get(chest.getConfigType());
        addButton(sortByAllButton);
        sortByAllButton.loadActions(this);
        sortByAllButton.show("main", this);

        ShareableChestButton sortByMaterialButton = ShareableChestButtonType.SORTERS_SORT_BY_MATERIAL.get(chest.getConfigType());
        addButton(sortByMaterialButton);
        sortByMaterialButton.loadActions(this);
        sortByMaterialButton.show("main", this);

        ShareableChestButton sortByAmountButton = ShareableChestButtonType.SORTERS_SORT_BY_AMOUNT.get(chest.getConfigType());
        addButton(sortByAmountButton);
        sortByAmountButton.loadActions(this);
        sortByAmountButton.show("main", this);

        ShareableChestButton sortByDamageButton = ShareableChestButtonType.SORTERS_SORT_BY_DAMAGE.get(chest.getConfigType());
        addButton(sortByDamageButton);
        sortByDamageButton.loadActions(this);
        sortByDamageButton.show("main", this);
    }

    public void open(Player player) {
        // The player is in `changingPagePlayers` only while `openInventory` runs. In Bukkit, that
        // call closes the player's current inventory first, so any close handling that runs at
        // that moment can see the entry.
        chest.changingPagePlayers.put(player.getUniqueId(), null);
        player.openInventory(inventory);
        chest.changingPagePlayers.remove(player.getUniqueId());
    }

    @Override
    public void handleInventoryInteraction(final InventoryClickEvent event) {
        final Player player = (Player) event.getWhoClicked();
        final Inventory clickedInventory = event.getClickedInventory();
        final int slot = event.getSlot();
        final ClickType click = event.getClick();
        final ItemStack currentItem = event.getCurrentItem();
        // Every click is cancelled, including clicks in the player's own inventory, so no items
        // can be moved while this menu is open.
        event.setCancelled(true);

        // An action runs only for clicks inside this menu on a slot that holds an item. Clicks on
        // empty slots or outside the inventory do nothing.
        if (clickedInventory != null && clickedInventory.equals(getBukkitInventory()) && currentItem != null) {
            InventoryAction action;
            // The action is looked up by both slot and click type, so a slot can react differently
            // to different clicks.
            if ((action = getSlotAction(slot, click)) != null) {
                action.execute(player);
            }
        }
    }

    @Override
    public Inventory getBukkitInventory() {
        return inventory;
    }

    @Override
    public String getName() {
        // This name is the key that `Sorter` uses to find an existing menu among the chest's
        // sub-inventories.
        return "sorters";
    }

    @Override
    public boolean isAvailable() {
        // Availability depends only on the chest's configured type, not on this menu's own state.
        return dataManager.areSortersAvailable(chest.getConfigType());
    }

    @Override
    public BaseChest<?, ?> getChest() {
        return chest;
    }

}
