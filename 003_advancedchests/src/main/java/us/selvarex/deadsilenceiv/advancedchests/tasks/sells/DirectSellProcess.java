/*
 * Sells a chest's contents in batches on behalf of one player and deposits the earnings into that
 * player's economy account. Each scheduled run may tell the player how many batches remain, then
 * sells the next batch as that player and adds its items and value to the shared totals. After the
 * last batch, stopTask applies the sell multiplier, deposits, fires the post-sell event and
 * notifies the player with a message and sound. When the total is not above zero, it reports
 * failure instead.
 */
package us.selvarex.deadsilenceiv.advancedchests.tasks.sells;

import java.util.Collection;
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
import us.selvarex.deadsilenceiv.advancedchests.chest.title.ChestTitle;
import us.selvarex.deadsilenceiv.advancedchests.events.PostChestSellEvent;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.SellType;
import us.selvarex.deadsilenceiv.advancedchests.utils.FormatUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.Pair;
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XSound;

public class DirectSellProcess extends SellProcess {

    /*
     *
     *  VARIABLES DECLARATIONS
     *
     * --------------------------------
     */

    private UUID playerId;
    private OfflinePlayer seller;
    private double multiplier;

    /*
     *
     * CONSTRUCTOR
     *
     * -----------------------------------
     */

    public DirectSellProcess(AdvancedChest<?, ?> chest, @NotNull UUID id) {
        super(chest);

        //noinspection ConstantConditions
        playerId = id;
        // seller is the account the batches are sold for and paid into; messages and sounds look
        // up the online Player separately by id and are skipped while that lookup returns null.
        seller = Bukkit.getOfflinePlayer(playerId);
        // Only a multiplier is read; direct sells apply no tax here.
        multiplier = dataManager.getSellsMultiplier(chest.getConfigType());
    }

    /*
     *
     *  PROCESS LOGIC
     *
     * ---------------------------
     */

    @Override
    public void run() {
        /*
         * Notify the user who asked for the sell process about the progress
         */
        if (batches.size() > 1 || batches.size() == 1 && timeLimit > 0) {
            // Progress is reported only when there is more than one batch, or a single batch sold
            // under a time limit, so an instant one-batch sale sends no progress message.
            int timeLeft;
            // timeLeft is computed before timeElapsed is incremented: with three batches the runs
            // report 3, 2 and 1, so the count includes the batch about to be sold.
            if ((timeLeft = (batches.size() - timeElapsed)) > 0) {
                Player player;
                if ((player = Bukkit.getPlayer(playerId)) != null) {
                    String message = languagesManager.getSellsOnSellProcess();
                    if (message.contains("%time%"))
                        message = message.replaceAll("%time%", "" + timeLeft);
                    AdvancedChestsPlugin.sendMessage(player, message);
                }
            }
        }

        // Incremented after the progress message and before the lookup, so the first run sells
        // batch index 0.
        timeElapsed++;

        // Fetch the batch
        Set set = batches.get(timeElapsed -1);

        // Process the batch and store results
        Pair pair = batchSeller.process(set, seller);
        soldContents.addAll((Collection) pair.getKey());
        totalValue += (Double) pair.getValue();

        // Do some post process checks and stop the task
        if (set.equals(lastBatch)) {
            // stopTask pays out before the process is removed from the task manager.
            stopTask();
            taskManager.unRegister(this);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void stopTask() {
        // Without a task id the method returns at once, so no deposit, event or message happens.
        if (taskID == null)
            return;

        plugin.getServer().getScheduler().cancelTask(taskID);

        // A sale counts as a success only when the summed value is above zero; an empty or
        // worthless sale takes the failure branch.
        boolean success = totalValue > 0;

        Player player = Bukkit.getPlayer(playerId);

        if (success) {
            // A multiplier of zero or below is ignored; otherwise a total of 100 with multiplier
            // 1.25 deposits 125.
            if (multiplier > 0)
                totalValue *= multiplier;

            // Deposit the earnings
            EconomyResponse response = economy.depositPlayer(seller, totalValue);

            // When the deposit fails, nothing further happens: no event, title refresh, message or
            // sound.
            if (response.transactionSuccess()) {
                if (config.getCallPostChestSellEvent()) {
                    // Unlike the automated process, the event gets the total after the multiplier,
                    // plus the online player, which is null if the seller is offline.
                    PostChestSellEvent postChestSellEvent = new PostChestSellEvent(
                            soldContents, totalValue, player, SellType.DIRECT);
                    Bukkit.getServer().getPluginManager().callEvent(postChestSellEvent);
                }

                // Refresh the title if possible
                ChestTitle chestTitle;
                // Titles with refreshable placeholders are redrawn so they reflect the sale.
                if ((chestTitle = chest.getChestTitle()) != null)
                    if (chestTitle.isUsingRefreshablePlaceholders())
                        chestTitle.update();

                if (player != null) {
                    String message = languagesManager.getSellsOnSuccess();
                    // The value placeholder shows the multiplied total, formatted by FormatUtils.
                    if (message.contains("%value%"))
                        message = message.replaceAll("%value%", FormatUtils.format(totalValue));
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                    XSound.ENTITY_PLAYER_LEVELUP.play(player, config.getSoundsVolume(), config.getSoundsPitch());
                }
            }
        } else {
            if (player != null) {
                // The inventory is closed on failure only when maxDelay is zero.
                if (maxDelay == 0)
                    player.closeInventory();
                AdvancedChestsPlugin.sendMessage(player, languagesManager.getSellsOnFail());
                XSound.BLOCK_ANVIL_BREAK.play(player, config.getSoundsVolume(), config.getSoundsPitch());
            }
        }
    }

    /*
     *
     *  UTILITIES
     *
     * ----------------------------
     */

    private void notifyProgress() {
        int timeLeft;
        // Sends the same remaining-batches message as the start of run, but without run's check on
        // batch count and time limit.
        if ((timeLeft = (batches.size() - timeElapsed)) > 0) {
            Player player;
            if ((player = Bukkit.getPlayer(playerId)) != null) {
                String message = languagesManager.getSellsOnSellProcess();
                if (message.contains("%time%"))
                    message = message.replaceAll("%time%", "" + timeLeft);
                AdvancedChestsPlugin.sendMessage(player, message);
            }
        }
    }

}
