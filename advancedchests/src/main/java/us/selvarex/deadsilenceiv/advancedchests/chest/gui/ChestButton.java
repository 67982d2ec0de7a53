package us.selvarex.deadsilenceiv.advancedchests.chest.gui;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.managers.DataManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.InventoryManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.LanguagesManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.BaseButton;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseShareableButtonItem;

/**
 * A button of the chest menus, with the plugin services at hand
 */
public abstract class ChestButton<T> extends BaseButton<T> {

    protected AdvancedChestsPlugin plugin;
    protected Configuration config;
    protected DataManager dataManager;
    protected LanguagesManager languages;
    protected InventoryManager inventoryManager;

    /**
     * The services are fetched once from the plugin instance. The plugin must be set up before any
     * button is built, and later replacements of these objects are not seen here.
     */
    public ChestButton(String name) {
        super(name);
        this.plugin = AdvancedChestsPlugin.getInstance();
        this.config = plugin.getConfiguration();
        this.dataManager = plugin.getDataManager();
        this.languages = plugin.getLanguagesManager();
        this.inventoryManager = plugin.getInventoryManager();
    }

    /**
     * Adds the placeholders of the button items; buttons whose items have placeholders override it
     */
    protected void loadPlaceholders() {
    }

    /**
     * Shows the named item in the slot of this shareable button in the inventory
     */
    public void show(String itemName, InteractiveInventory inventory) {
        ((BaseShareableButtonItem) getItemByName(itemName)).refresh(inventory);
    }
}
