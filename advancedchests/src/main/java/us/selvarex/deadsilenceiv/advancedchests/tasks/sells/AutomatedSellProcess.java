/*
 * Sells one chest's contents automatically, one batch of pages per scheduled run, adding up the
 * items sold and their value. After the last batch the task stops. A sale that earned nothing may
 * count toward the chest's inactivity. A positive total fires an optional event, is scaled by the
 * configured multiplier and tax, and is stored as money on the chest rather than paid to a player.
 */
package us.selvarex.deadsilenceiv.advancedchests.tasks.sells;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;
import us.selvarex.deadsilenceiv.advancedchests.chest.title.ChestTitle;
import us.selvarex.deadsilenceiv.advancedchests.events.PostChestSellEvent;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.SellType;
import us.selvarex.deadsilenceiv.advancedchests.tasks.AutomaticSell;
import us.selvarex.deadsilenceiv.advancedchests.utils.Pair;
import us.selvarex.deadsilenceiv.advancedchests.utils.SoldItem;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.UniqueButton;

public class AutomatedSellProcess extends SellProcess {
    /**
     * Multiplier and tax come from the chest's config type and are applied only to a positive
     * total in stopTask.
     */
    private double multiplier;
    private double tax;
    /**
     * Owner of the automatic sells session, or null when the chest has none; it is passed to the
     * batch seller.
     */
    private OfflinePlayer sessionOwner;

    public AutomatedSellProcess(AdvancedChest<?, ?> chest) {
        super(chest);

        this.multiplier = dataManager.getAutoSellsMultiplier(chest.getConfigType());
        this.tax = dataManager.getAutoSellsTax(chest.getConfigType());
        this.sessionOwner = chest.getAutomaticSellsSessionOwner() != null ? Bukkit.getOfflinePlayer(chest.getAutomaticSellsSessionOwner()) : null;
    }

    @Override
    public void run() {
        timeElapsed++;

        // timeElapsed is incremented before the lookup, so run n sells batch n - 1.
        Set<ChestPage<?>> currentBatch = batches.get(timeElapsed - 1);

        Pair<Set<SoldItem>, Double> content;
        content = batchSeller.process(currentBatch, sessionOwner);

        soldContents.addAll(content.getKey());
        totalValue += content.getValue();

        // End of sell
        if (currentBatch.equals(lastBatch)) {
            // A sale that earned nothing bumps the inactivity counter of the chest's automatic
            // sell, when the config enables this and such a sell exists.
            if (totalValue == 0 && config.getAutoSellsDisableWhenInactive()) {
                AutomaticSell automaticSell;
                if ((automaticSell = taskManager.getAutomaticSellByChest(chest)) != null) {
                    automaticSell.setInactivityCounter(automaticSell.getInactivityCounter() + 1);
                }
            }

            stopTask();
            // stopTask does not unregister, so the process is unregistered here once the last
            // batch is done.
            taskManager.unRegister(this);
        }
    }

    @Override
    public void stopTask() {
        if (taskID == null) return;
        plugin.getServer().getScheduler().cancelTask(taskID);

        // Update placeholders :)
        ChestTitle title = chest.getChestTitle();
        if (title != null && title.isUsingRefreshablePlaceholders()) {
            title.update();
        }

        boolean canBeSold = totalValue > 0.0;
        if (canBeSold) {
            //** Handle sold contents **\\
            if (config.getCallPostChestSellEvent()) {
                // The event gets the raw total, before the multiplier and tax, and a null player
                // since no one triggered the sale.
                PostChestSellEvent event = new PostChestSellEvent(soldContents, totalValue, null, SellType.AUTOMATED);
                Bukkit.getServer().getPluginManager().callEvent(event);
            }

            if (multiplier > 0.0) {
                totalValue *= multiplier;
            }

            // Tax is a percentage of the multiplied value: 100 with multiplier 1.5 gives 150, and
            // a tax of 10 removes 15, leaving 135.
            if (tax > 0.0) {
                totalValue -= totalValue * tax / 100.0;
            }

            // Add money to chest
            chest.setMoney(chest.getMoney() + totalValue);

            ((BaseChest) chest).resetLastCheckedPages();
            ((BaseChest) chest).resetFullChecker();

            // When the automatic sells menu exists, its status button and claim-money button are
            // refreshed to show the new state and balance.
            InteractiveInventory menu = chest.getSubInventoryByName("automatic-sells");
            if (menu != null) {
                UniqueButton statusBtn = (UniqueButton) menu.getButtonByName("status-changer");
                statusBtn.show(chest.isAutomaticSellsStatus() ? "on-status" : "off-status");
                UniqueButton claimMoneyBtn = (UniqueButton) menu.getButtonByName("claim-money");
                claimMoneyBtn.refresh();
            }
        }
    }
}
