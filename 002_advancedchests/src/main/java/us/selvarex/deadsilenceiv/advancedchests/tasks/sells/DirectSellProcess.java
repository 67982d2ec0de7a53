/*
 * Sells a chest's contents for one player in batches, one per scheduled run, and deposits the
 * earnings into that player's economy account. run reports the remaining time when selling spans
 * several batches or has a time limit. It then feeds the next batch to the batch seller with the
 * player and adds the sold items and value to the totals. After the last batch it stops and
 * unregisters the task. stopTask applies the sell multiplier and deposits the money; on success it
 * fires the post-sell event, refreshes the chest and notifies the player, while a zero total sends
 * the failure message instead.
 */
package us.selvarex.deadsilenceiv.advancedchests.tasks.sells;

import java.util.Collection;
import java.util.Set;
import java.util.UUID;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.title.ChestTitle;
import us.selvarex.deadsilenceiv.advancedchests.events.PostChestSellEvent;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.SellType;
import us.selvarex.deadsilenceiv.advancedchests.utils.FormatUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.Pair;
import us.selvarex.deadsilenceiv.advancedchests.utils.iridiumcolorapi.IridiumColorAPI;
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XSound;

public class DirectSellProcess extends SellProcess {

  private UUID playerId;
  private OfflinePlayer offlinePlayer;
  private double sellsMultiplier;

  public DirectSellProcess(AdvancedChest<?, ?> chest, @NotNull UUID playerId) {
    super(chest);
    this.playerId = playerId;
    // Selling and the deposit use this offline handle, while messages and sounds look up the
    // online Player separately, which is null if the player has left.
    this.offlinePlayer = Bukkit.getOfflinePlayer(playerId);
    this.sellsMultiplier = dataManager.getSellsMultiplier(chest.getConfigType());
  }

  @Override
  public void run() {
    // A single batch with no time limit finishes in one run, so no countdown is shown for it.
    if (batches.size() > 1 || (batches.size() == 1 && timeLimit > 0)) {
      sendTimeLeftMessage();
    }
    ++this.timeElapsed;
    Set<Integer> batch = this.batches.get(this.timeElapsed - 1);
    Pair<Set<ItemStack>, Double> result = this.batchSeller.process(batch, this.offlinePlayer);
    this.soldContents.addAll((Collection<ItemStack>) result.getKey());
    this.totalValue += result.getValue();
    if (batch.equals(this.lastBatch)) {
      this.stopTask();
      this.taskManager.unRegister(this);
    }
  }

  @Override
  public void stopTask() {
    if (this.taskID != null) {
      this.plugin.getServer().getScheduler().cancelTask(this.taskID);
      boolean hasValue = this.totalValue > 0.0;
      // Null when the player is offline. In that case the event carries a null player and no
      // message or sound is sent.
      Player player = Bukkit.getPlayer(this.playerId);
      if (hasValue) {
        if (sellsMultiplier > 0) {
          totalValue *= sellsMultiplier;
        }
        // Unlike automated sells, the multiplier is applied before the event fires, so both the
        // event and the success message show the multiplied amount.
        EconomyResponse response = economy.depositPlayer(this.offlinePlayer, totalValue);
        if (response.transactionSuccess()) {
          if (config.getCallPostChestSellEvent()) {
            PostChestSellEvent event = new PostChestSellEvent(this.soldContents, this.totalValue, player, SellType.DIRECT);
            Bukkit.getServer().getPluginManager().callEvent(event);
          }
          ChestTitle title = this.chest.getChestTitle();
          if (title != null && title.isUsingRefreshablePlaceholders()) {
            title.update();
          }
          ((BaseChest) this.chest).resetLastCheckedPages();
          ((BaseChest) this.chest).resetFullChecker();
          if (player != null) {
            String onSuccess = languagesManager.getSellsOnSuccess();
            if (onSuccess.contains("%value%")) {
              onSuccess = onSuccess.replaceAll("%value%", FormatUtils.format(this.totalValue));
            }
            player.sendMessage(IridiumColorAPI.process(onSuccess));
            XSound.ENTITY_PLAYER_LEVELUP.play(player, config.getSoundsVolume(), config.getSoundsPitch());
          }
        }
      } else {
        if (player != null) {
          // On failure, the inventory is closed only when there is no max delay.
          if (maxDelay == 0)
            player.closeInventory();
          AdvancedChestsPlugin.sendMessage(player, languagesManager.getSellsOnFail());
          XSound.BLOCK_ANVIL_BREAK.play(player, config.getSoundsVolume(), config.getSoundsPitch());
        }
      }
    }
  }

  private void sendTimeLeftMessage() {
    // This is called before timeElapsed is incremented, so with 3 batches the runs report 3, 2 and
    // 1.
    int timeLeft = this.batches.size() - this.timeElapsed;
    if (timeLeft > 0) {
      Player player = Bukkit.getPlayer(this.playerId);
      if (player != null) {
        String message = languagesManager.getSellsOnSellProcess();
        if (message.contains("%time%")) {
          message = message.replaceAll("%time%", String.valueOf(timeLeft));
        }
        AdvancedChestsPlugin.sendMessage(player, message);
      }
    }
  }
}
