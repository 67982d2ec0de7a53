/*
 * Button belonging to a single chest sub menu, keeping its menu, the menu's chest, the economy and
 * the task manager. Subclasses supply build and loadActions.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.inventory.Inventory;

import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.managers.TaskManager;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.BaseInteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.UniqueButton;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.UniqueButtonItem;

/**
 * A button of one chest sub menu
 */
public abstract class UniqueChestButton extends ChestButton<UniqueButtonItem> implements UniqueButton {

    protected BaseInteractiveInventory inventory;
    protected BaseChest<?, ?> chest;
    protected Economy economy;
    protected TaskManager taskManager;

    /**
     * The menu must be both a BaseInteractiveInventory and a SubChestInventory; its chest is cast
     * to BaseChest, so a chest of another class throws ClassCastException here.
     */
    public <M extends BaseInteractiveInventory & SubChestInventory> UniqueChestButton(M menu, String name) {
        super(name);
        this.inventory = menu;
        this.chest = (BaseChest<?, ?>) menu.getChest();
        // Null when the plugin found no economy.
        this.economy = plugin.getEcon();
        this.taskManager = plugin.getTaskManager();
    }

    public abstract void build();

    public abstract void loadActions();

    @Override
    public Inventory getBukkitInventory() {
        // The button lives in its menu, so its inventory is the menu's inventory.
        return inventory.getBukkitInventory();
    }
}
