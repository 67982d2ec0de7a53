/*
 * Repeating task that sells a chest's contents with the automated sell type, at the autosell
 * frequency of the chest's config type. Each run sells unless the chest is being compressed. Once
 * the inactivity counter reaches the limit, the next run turns automatic sells off, stops and
 * unregisters the task, and switches the menu's status button to off.
 */
package us.selvarex.deadsilenceiv.advancedchests.tasks;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.SellType;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.UniqueButton;

/**
 * Sells the chest content every autosells frequency of its chest type
 */
public class AutomaticSell extends PluginTask {

    /* Automatic sells that sold nothing, after which the automatic sells are disabled when so configured */
    private static final int MAX_INACTIVITY = 10;

    private final AdvancedChest<?, ?> chest;
    private int inactivityCounter;

    public AutomaticSell(AdvancedChest<?, ?> chest) {
        this.chest = chest;
        long frequency = AdvancedChestsPlugin.getInstance().getDataManager().getAutoSellsFrequency(chest.getConfigType());
        // The same frequency is passed for both timing arguments of runTask.
        runTask(frequency, frequency);
    }

    @Override
    public void run() {
        // This class only changes the counter through setInactivityCounter, so the limit is
        // reached only when other code raises it.
        if (inactivityCounter >= MAX_INACTIVITY) {
            chest.setAutomaticSellsStatus(false);
            stopTask();
            AdvancedChestsPlugin.getInstance().getTaskManager().unRegister(this);

            // Only an automatic-sells menu that already exists has its status button switched.
            InteractiveInventory menu = chest.getSubInventoryByName("automatic-sells");
            if (menu != null) ((UniqueButton) menu.getButtonByName("status-changer")).show("off-status");
            return;
        }
        // A run that falls during compression does not sell and is not retried; the sale waits for
        // the next period.
        if (!chest.isBeingCompressed()) chest.sell(null, SellType.AUTOMATED);
    }

    public AdvancedChest<?, ?> getChest() {
        return chest;
    }

    public int getInactivityCounter() {
        return inactivityCounter;
    }

    public void setInactivityCounter(int inactivityCounter) {
        this.inactivityCounter = inactivityCounter;
    }
}
