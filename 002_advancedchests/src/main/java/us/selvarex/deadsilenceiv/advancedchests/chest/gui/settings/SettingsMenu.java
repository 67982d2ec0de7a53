/*
 * Builds and runs a 27-slot settings screen for one chest. The constructor creates the inventory,
 * fills it with background glass when the config enables it, then registers a back button and a
 * hologram toggle. Clicks are always cancelled, and those inside this menu are sent to whatever
 * action is bound to that slot and click type. Opening puts a temporary marker for the player in
 * the chest's changingPagePlayers map.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.settings;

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
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.settings.buttons.ToggleHologram;
import us.selvarex.deadsilenceiv.advancedchests.managers.DataManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.LanguagesManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.utils.ItemUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.BaseInteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.InventoryAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.iridiumcolorapi.IridiumColorAPI;

public class SettingsMenu extends BaseInteractiveInventory implements SubChestInventory {
    private final Configuration config;
    private final DataManager dataManager;
    private Inventory inventory;
    private BaseChest<?, ?> chest;

    public SettingsMenu(BaseChest<?, ?> chest) {
        AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
        this.config = plugin.getConfiguration();
        this.dataManager = plugin.getDataManager();
        LanguagesManager languages = plugin.getLanguagesManager();
        this.chest = chest;
        // Size 27 gives three rows of nine, slots 0 to 26; the title goes through color processing
        // before use.
        this.inventory = Bukkit.createInventory(null, 27, IridiumColorAPI.process(languages.getGuiSettingsInventoryName()));

        fillBackground();

        // The back button's look comes from the chest's config type, and it is shown in its "main"
        // state.
        ShareableChestsButton backButton = ShareableChestsButtonType.SETTINGS_BACK.get(chest.getConfigType());
        backButton.loadActions(this);
        backButton.show("main", this);
        addButton(backButton);

        addButton(new ToggleHologram(this));
    }

    private void fillBackground() {
        if (config.getGuiUseGlassPanels()) {
            ItemStack inventoryBackground = ItemUtils.getInventoryBackground(config.getAutoSellsMenuColor());
            // The bound is inclusive, so it covers all 27 slots, matching the inventory size.
            for (int i = 0; i <= 26; i++) {
                inventory.setItem(i, inventoryBackground);
            }
        }
    }

    /**
     * The player's entry exists only while openInventory runs, which also closes any view they had
     * open, so code checking the map during that switch finds them; afterwards the entry is gone.
     */
    public void open(Player player) {
        chest.changingPagePlayers.put(player.getUniqueId(), null);
        player.openInventory(inventory);
        chest.changingPagePlayers.remove(player.getUniqueId());
    }

    @Override
    public void handleInventoryInteraction(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        Inventory clickedInventory = event.getClickedInventory();
        int slot = event.getSlot();
        ClickType clickType = event.getClick();
        ItemStack itemStack = event.getCurrentItem();

        // Cancelling before any check also blocks item movement for clicks that return early
        // below, including clicks in the player's own inventory.
        event.setCancelled(true);

        if (clickedInventory == null || !clickedInventory.equals(getBukkitInventory())) return;
        if (itemStack == null) return;
        // A null action means nothing is bound to that slot and click type, so the click does
        // nothing.
        InventoryAction action = getSlotAction(slot, clickType);

        if (action != null) {
            action.execute(player);
        }
    }

    @Override
    public Inventory getBukkitInventory() {
        return inventory;
    }

    @Override
    public String getName() {
        return "settings";
    }

    @Override
    public boolean isAvailable() {
        // Whether the menu may be offered depends only on the chest's config type.
        return dataManager.isSettingsAvailable(chest.getConfigType());
    }

    @Override
    public BaseChest<?, ?> getChest() {
        return chest;
    }
}
