/*
 * Sells a chest's contents for one player, one batch of pages per scheduled run, summing the sold
 * items and their value. Each run may first tell the player how many batches remain, and after the
 * last batch the task stops. Stopping deposits the multiplied total into the player's account.
 * Only if that deposit succeeds does it fire an optional event, refresh the chest and report the
 * amount. A sale that earned nothing reports failure instead.
 */
package us.selvarex.deadsilenceiv.advancedchests.tasks.sells;

import java.util.Set;
import java.util.UUID;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;
import us.selvarex.deadsilenceiv.advancedchests.chest.title.ChestTitle;
import us.selvarex.deadsilenceiv.advancedchests.events.PostChestSellEvent;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.SellType;
import us.selvarex.deadsilenceiv.advancedchests.utils.FormatUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.Pair;
import us.selvarex.deadsilenceiv.advancedchests.utils.SoldItem;
import com.cryptomorin.xseries.XSound;

public class DirectSellProcess extends SellProcess {
    private UUID playerId;
    /**
     * Resolved once in the constructor, so selling and the deposit work even when the player is
     * offline.
     */
    private OfflinePlayer offlinePlayer;
    /**
     * Sell multiplier for the chest's config type; direct sells apply no tax.
     */
    private double multiplier;

    public DirectSellProcess(AdvancedChest<?, ?> chest, @NotNull UUID playerId) {
        super(chest);
        this.playerId = playerId;
        this.offlinePlayer = Bukkit.getOfflinePlayer(playerId);
        this.multiplier = dataManager.getSellsMultiplier(chest.getConfigType());
    }

    @Override
    public void run() {
        // Send remaining time message to player
        if (batches.size() > 1 || (batches.size() == 1 && timeLimit > 0)) {
            // The countdown is sent only for more than one batch, or for a single batch with a
            // time limit, and always before timeElapsed is incremented.
            sendRemainingTimeMessage();
        }

        timeElapsed++;

        // Run n handles batch n - 1 because timeElapsed was incremented just above.
        Set<ChestPage<?>> currentBatch = batches.get(timeElapsed - 1);

        Pair<Set<SoldItem>, Double> content;
        content = batchSeller.process(currentBatch, offlinePlayer);

        soldContents.addAll(content.getKey());
        totalValue += content.getValue();

        // End of sell
        if (currentBatch.equals(lastBatch)) {
            stopTask();
            // stopTask does not unregister, so the process is unregistered here after the last
            // batch.
            taskManager.unRegister(this);
        }
    }

    @Override
    public void stopTask() {
        if (taskID == null) return;
        plugin.getServer().getScheduler().cancelTask(taskID);

        boolean canBeSold = totalValue > 0.0;
        // Null when the player is offline, which skips messages, sounds and closing the inventory
        // but not the deposit.
        Player player = Bukkit.getPlayer(playerId);
        if (canBeSold) {
            //** Handle sold contents **\\
            if (multiplier > 0.0) {
                // The multiplier is applied only when positive: 40 with a multiplier of 2 deposits
                // 80, and the event and message both show 80.
                totalValue *= multiplier;
            }

            EconomyResponse response = economy.depositPlayer(offlinePlayer, totalValue);
            // If the deposit fails, nothing else happens: no event, title refresh, checker reset
            // or message.
            if (response.transactionSuccess()) {
                if (config.getCallPostChestSellEvent()) {
                    PostChestSellEvent event = new PostChestSellEvent(soldContents, totalValue, player, SellType.DIRECT);
                    Bukkit.getServer().getPluginManager().callEvent(event);
                }

                // Update placeholders :)
                ChestTitle title = chest.getChestTitle();
                if (title != null && title.isUsingRefreshablePlaceholders()) {
                    title.update();
                }

                ((BaseChest) chest).resetLastCheckedPages();
                ((BaseChest) chest).resetFullChecker();

                if (player != null) {
                    String message = languagesManager.getSellsOnSuccess();
                    if (message.contains("%value%")) {
                        // The formatted total replaces %value% only when the success message
                        // contains it.
                        message = message.replaceAll("%value%", FormatUtils.format(totalValue));
                    }
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));

                    XSound.ENTITY_PLAYER_LEVELUP.play(player, config.getSoundsVolume(), config.getSoundsPitch());
                }
            }
        } else {
            //** Handle nothing to sell case **\\
            if (player != null) {
                // With a delay of 0 the inventory is closed before the failure message.
                if (maxDelay == 0) {
                    player.closeInventory();
                }
                AdvancedChestsPlugin.sendMessage(player, languagesManager.getSellsOnFail());
                XSound.BLOCK_ANVIL_BREAK.play(player, config.getSoundsVolume(), config.getSoundsPitch());
            }
        }
    }

    private void sendRemainingTimeMessage() {
        // Counts unprocessed batches; with 3 batches the runs report 3, 2 and 1.
        int remainingSeconds = batches.size() - timeElapsed;
        if (remainingSeconds <= 0) return;

        Player player = Bukkit.getPlayer(playerId);
        if (player == null) return;

        String message = languagesManager.getSellsOnSellProcess();
        if (message.contains("%time%")) {
            message = message.replaceAll("%time%", "" + remainingSeconds);
        }
        AdvancedChestsPlugin.sendMessage(player, message);
    }
}
