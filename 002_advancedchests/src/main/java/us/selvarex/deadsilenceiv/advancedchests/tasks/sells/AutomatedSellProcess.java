/*
 * Runs an automatic sale of a chest's contents, one batch per scheduled run, and pays the proceeds
 * into the chest's stored money rather than to a player. Each call to run hands the next batch to
 * the shared batch seller on behalf of the session owner and adds the sold items and value to the
 * running totals. After the last batch, run stops the task and unregisters it. stopTask then fires
 * the post-sell event, applies the multiplier and tax, credits the chest and refreshes the
 * automatic-sells menu.
 */
package us.selvarex.deadsilenceiv.advancedchests.tasks.sells;

import java.util.Collection;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.title.ChestTitle;
import us.selvarex.deadsilenceiv.advancedchests.events.PostChestSellEvent;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.SellType;
import us.selvarex.deadsilenceiv.advancedchests.tasks.AutomaticSell;
import us.selvarex.deadsilenceiv.advancedchests.utils.Pair;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.UniqueButton;

public class AutomatedSellProcess extends SellProcess {

  private double autoSellsMultiplier;
  private double autoSellsTax;
  private OfflinePlayer sessionOwner;

  public AutomatedSellProcess(AdvancedChest<?, ?> chest) {
    super(chest);
    this.autoSellsMultiplier = dataManager.getAutoSellsMultiplier(chest.getConfigType());
    this.autoSellsTax = dataManager.getAutoSellsTax(chest.getConfigType());
    // The owner stays null when the chest has no session owner, and batches are then processed
    // with a null player.
    this.sessionOwner = chest.getAutomaticSellsSessionOwner() != null ? Bukkit.getOfflinePlayer(chest.getAutomaticSellsSessionOwner()) : null;
  }

  @Override
  public void run() {
    ++this.timeElapsed;
    // timeElapsed is incremented first, so the first run reads batch index 0 and run n reads index
    // n-1.
    Set<Integer> batch = this.batches.get(this.timeElapsed - 1);
    Pair<Set<ItemStack>, Double> result = this.batchSeller.process(batch, this.sessionOwner);
    this.soldContents.addAll((Collection<ItemStack>) result.getKey());
    this.totalValue += result.getValue();
    if (batch.equals(this.lastBatch)) {
      // A full automatic pass that sold nothing counts as inactivity, but only when the config
      // disables sells on inactivity and the chest still has an automatic sell task.
      if (this.totalValue == 0.0) {
        if (config.getAutoSellsDisableWhenInactive()) {
          AutomaticSell sells = taskManager.getAutomaticSellByChest(this.chest);
          if (sells != null) {
            sells.setInactivityCounter(sells.getInactivityCounter() + 1);
          }
        }
      }
      this.stopTask();
      this.taskManager.unRegister(this);
    }
  }

  @Override
  public void stopTask() {
    // With no task id, nothing is cancelled, paid or refreshed.
    if (this.taskID != null) {
      this.plugin.getServer().getScheduler().cancelTask(this.taskID);
      ChestTitle title = this.chest.getChestTitle();
      if (title != null && title.isUsingRefreshablePlaceholders()) {
        title.update();
      }
      boolean hasValue = totalValue > 0.0;
      if (hasValue) {
        if (config.getCallPostChestSellEvent()) {
          // The event carries the raw total and no player, because it fires before the multiplier
          // and tax are applied.
          PostChestSellEvent event = new PostChestSellEvent(this.soldContents, this.totalValue, null, SellType.AUTOMATED);
          Bukkit.getServer().getPluginManager().callEvent(event);
        }
        if (autoSellsMultiplier > 0) {
          totalValue *= autoSellsMultiplier;
        }
        if (autoSellsTax > 0) {
          // Tax is a percentage of the already multiplied total. For example, 200 with a
          // multiplier of 1.5 becomes 300, and a tax of 10 removes 30, so 270 is credited.
          totalValue -= ((totalValue * autoSellsTax) / 100D);
        }
        chest.setMoney(chest.getMoney() + totalValue);
        ((BaseChest) chest).resetLastCheckedPages();
        ((BaseChest) chest).resetFullChecker();
        InteractiveInventory inventory = chest.getSubInventoryByName("automatic-sells");
        if (inventory != null) {
          UniqueButton button = (UniqueButton) inventory.getButtonByName("status-changer");
          button.show(chest.isAutomaticSellsStatus() ? "on-status" : "off-status");
          button = (UniqueButton) inventory.getButtonByName("claim-money");
          button.refresh();
        }
      }
    }
  }
}
