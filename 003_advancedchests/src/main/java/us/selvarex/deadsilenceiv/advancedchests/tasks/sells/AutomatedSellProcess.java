/*
 * Sells a chest's contents one batch per scheduled run for the chest's automatic sell session, and
 * credits the proceeds to the chest's own money balance rather than paying a player. Each run adds
 * its batch's sold items and value to the shared totals. After the last batch, run calls stopTask,
 * which fires the post-sell event and applies multiplier and tax once to the whole total, then
 * unregisters the process.
 */
package us.selvarex.deadsilenceiv.advancedchests.tasks.sells;

import java.util.Collection;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.title.ChestTitle;
import us.selvarex.deadsilenceiv.advancedchests.events.PostChestSellEvent;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.SellType;
import us.selvarex.deadsilenceiv.advancedchests.tasks.AutomaticSell;
import us.selvarex.deadsilenceiv.advancedchests.utils.Pair;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.UniqueButton;

public class AutomatedSellProcess extends SellProcess {

    /*
     *
     *  VARIABLES DECLARATIONS
     *
     * --------------------------
     */

    private double multiplier;
    private double tax;
    private OfflinePlayer owner;

    /*
     *
     * CONSTRUCTOR
     *
     * -----------------------------------
     */

    public AutomatedSellProcess(AdvancedChest<?, ?> chest) {
        super(chest);

        // Multiplier and tax are read once at construction from the chest's config type.
        multiplier = dataManager.getAutoSellsMultiplier(chest.getConfigType());
        tax = dataManager.getAutoSellsTax(chest.getConfigType());
        // Null when the chest has no automatic sells session owner; that null owner is then passed
        // to the batch seller on every run.
        owner = chest.getAutomaticSellsSessionOwner() != null ?
                Bukkit.getOfflinePlayer(chest.getAutomaticSellsSessionOwner()) : null;
    }

    /*
     *
     *  PROCESS LOGIC
     *
     * ---------------------------
     */

    @Override
    public void run() {
        // Incremented before the lookup, so the first run reads batch index 0; with three batches,
        // runs one to three process indices 0, 1 and 2.
        timeElapsed++;

        // Fetch the batch
        Set set = batches.get(timeElapsed - 1);

        // Process the batch and store results
        Pair pair = batchSeller.process(set, owner);
        soldContents.addAll((Collection) pair.getKey());
        totalValue += (Double) pair.getValue();

        // Do some post process checks and stop the task
        if (set.equals(lastBatch)) {
            // A session whose whole sale is worth nothing raises the inactivity counter of the
            // chest's automatic sell task, but only when the config allows disabling on
            // inactivity.
            if (totalValue == 0 && config.getAutoSellsDisableWhenInactive()) {
                AutomaticSell automaticSell = taskManager.getAutomaticSellByChest(chest);
                if (automaticSell != null)
                    automaticSell.setInactivityCounter(automaticSell.getInactivityCounter() + 1);
            }

            // stopTask runs before unregistering, since that is where the total is credited to the
            // chest.
            stopTask();
            taskManager.unRegister(this);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void stopTask() {
        // Returns at once when no task id is set, so no money is credited and no event fires.
        if (taskID == null)
            return;

        plugin.getServer().getScheduler().cancelTask(taskID);

        ChestTitle chestTitle;
        if ((chestTitle = chest.getChestTitle()) != null)
            if (chestTitle.isUsingRefreshablePlaceholders())
                chestTitle.update();

        if (totalValue > 0) {
            // The event sees the raw total, before multiplier and tax are applied.
            if (config.getCallPostChestSellEvent()) {
                PostChestSellEvent postChestSellEvent = new PostChestSellEvent(
                        soldContents, totalValue, null, SellType.AUTOMATED);
                Bukkit.getServer().getPluginManager().callEvent(postChestSellEvent);
            }

            // A multiplier of zero or below leaves the total unchanged rather than zeroing it.
            if (multiplier > 0)
                totalValue *= multiplier;

            // Tax is a percentage taken after the multiplier: a total of 200 with multiplier 1.5
            // becomes 300, and a tax of 10 leaves 270.
            if (tax > 0)
                totalValue -= (totalValue * tax / 100);

            chest.setMoney(chest.getMoney() + totalValue);

            // Refresh the automatic sells sub-inventory buttons if it exists
            InteractiveInventory inv;
            // Keeps the automatic sells menu in step: the status button shows on or off to match
            // the chest's current status, and the claim button is refreshed after the balance
            // changes.
            if ((inv = chest.getSubInventoryByName("automatic-sells")) != null) {
                UniqueButton button = (UniqueButton) inv.getButtonByName("status-changer");
                button.show(chest.isAutomaticSellsStatus() ? "on-status" : "off-status");

                button = (UniqueButton) inv.getButtonByName("claim-money");
                button.refresh();
            }
        }
    }
}
