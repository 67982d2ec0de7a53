/*
 * Builds and runs a chest's three-row automatic-sells menu. The constructor makes the inventory,
 * can fill it with glass panels, and adds three buttons. The back button is the shared cached
 * instance for the chest's config type. ClaimMoney and StatusChanger are new per menu. Every click
 * is cancelled, and only clicks in this menu's own inventory on a non-null item run the action
 * bound to that slot and click type. While a player opens the menu, they are kept in the chest's
 * changingPagePlayers map.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.autosells;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ShareableChestsButton;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ShareableChestsButtonType;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.SubChestInventory;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.autosells.buttons.ClaimMoney;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.autosells.buttons.StatusChanger;
import us.selvarex.deadsilenceiv.advancedchests.managers.DataManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.LanguagesManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.utils.ItemUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.BaseInteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.InventoryAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.iridiumcolorapi.IridiumColorAPI;

public class AutoSellsMenu extends BaseInteractiveInventory implements SubChestInventory {

    private BaseChest<?, ?> chest;
    private Inventory inventory;

    private Configuration configuration = AdvancedChestsPlugin.getInstance().getConfiguration();
    private DataManager dataManager = AdvancedChestsPlugin.getInstance().getDataManager();

    public AutoSellsMenu(final BaseChest<?, ?> newChest) {
        final LanguagesManager languagesManager = AdvancedChestsPlugin.getInstance().getLanguagesManager();

        // Prépare l'inventaire
        chest = newChest;
        // No holder is set. 27 slots gives three rows of nine, and the title goes through
        // IridiumColorAPI so its colour codes are applied.
        inventory = Bukkit.createInventory(null, 27, IridiumColorAPI.process(languagesManager.getGuiAutoSellsInventoryName()));

        fillBackground();

        // Ajout des boutons
        ShareableChestsButton button;
        button = ShareableChestsButtonType.AUTOMATIC_SELLS_BACK.get(newChest.getConfigType());
        // The cached back button is shared with other menus of the same config type. Its actions
        // are loaded against this menu before it is shown in the "main" state.
        button.loadActions(this);
        button.show("main", this);
        addButton(button);
        addButton(new ClaimMoney(this));
        addButton(new StatusChanger(this));
    }

    private void fillBackground() {
        if (configuration.getGuiUseGlassPanels()) {
            final ItemStack background = ItemUtils.getInventoryBackground(configuration.getAutoSellsMenuColor());
            // Indexes 0 to 26 cover all 27 slots, and the same background ItemStack is placed in
            // each of them.
            for (int i = 0; i <= 26; i++) {
                inventory.setItem(i, background);
            }
        }
    }

    public void open(final Player p) {

      // Mark the player as changing page while the inventory is opened
      chest.changingPagePlayers.put(p.getUniqueId(), null);

      p.openInventory(inventory);

      chest.changingPagePlayers.remove(p.getUniqueId());
    }

    @Override
    public void handleInventoryInteraction(final InventoryClickEvent event) {
        final Player p = (Player) event.getWhoClicked();
        int slot = event.getSlot();
        final Inventory clickedInventory = event.getClickedInventory();
        final ClickType clickType = event.getClick();
        final ItemStack itemStack = event.getCurrentItem();
        // Cancelled before any check, so items stay in place even when the method returns early,
        // for example on clicks in the player's own inventory.
        event.setCancelled(true);
        if (clickedInventory == null) {
            return;
        }
        if (!clickedInventory.equals(getBukkitInventory())) {
            return;
        }
        if (itemStack == null) {
            return;
        }
        // Null means no action is bound to this slot for this click type, such as a click on a
        // background panel.
        final InventoryAction slotAction = getSlotAction(slot, clickType);
        if (slotAction == null) {
            return;
        }
        slotAction.execute(p);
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
      // Availability depends only on the chest's config type, as reported by the DataManager.
      return dataManager.areAutoSellsAvailable(this.chest.getConfigType());
    }

    @Override
    public BaseChest<?, ?> getChest() {
        return chest;
    }

}
