/*
 * Compresses one chest's contents for an optional player, spread over scheduled runs that each
 * handle one batch of pages. The constructor charges the price, sorts the chest, builds the
 * batches and registers the task. Each run compresses the next batch until space runs out or the
 * last batch is done. Stopping cancels the scheduled task, then either re-sorts and reports
 * success or refunds the player and says why. The status, the player's id and a snapshot of the
 * starting contents carry over between runs.
 */
package us.selvarex.deadsilenceiv.advancedchests.tasks.compress;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;
import us.selvarex.deadsilenceiv.advancedchests.chest.title.ChestTitle;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.CompressionStatus;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sorter.SortType;
import com.cryptomorin.xseries.XSound;

public class DirectCompressProcess extends CompressProcess {
    /**
     * Null when no player started the compression; then nothing is charged or refunded and no
     * messages or sounds are sent.
     */
    private UUID playerId;
    /**
     * Copy of the chest's contents taken on the first run, compared after the last batch to detect
     * a pass that changed nothing.
     */
    private List<Object> initialContent;
    /**
     * Result of the latest batch, possibly overridden to ANYTHING_TO_COMPRESS; stopTask chooses
     * success or failure handling from it.
     */
    private CompressionStatus status;

    public DirectCompressProcess(AdvancedChest<?, ?> chest, @Nullable Player player) {
        super(chest);
        this.playerId = player != null ? player.getUniqueId() : null;

        // If the charge fails, the constructor returns before sorting, batching or registering, so
        // no task is started for this instance.
        if (playerId != null) {
            // Charge player for compression
            if (!chargePrice(player, price)) return;
        }

        if (maxDelay > 1) chest.closeForViewers();

        // Sorting by material groups equal items before the pages are batched, and the chest's
        // last-checked pages and full checker are reset after the sort.
        chest.sort(SortType.BYMATERIAL);
        ((BaseChest) chest).resetLastCheckedPages();
        ((BaseChest) chest).resetFullChecker();
        //Build the batches.
        start(0, 20, maxDelay, chest.getOrderedPages());
        //Register the compression
        taskManager.register(this);
    }

    @Override
    public void run() {
        if (timeElapsed == 0) {
            List<?> content = chest.getAllContent();
            // An all-null content list means every slot is empty, so the task stops at once with
            // ANYTHING_TO_COMPRESS, which refunds a paying player in stopTask.
            if (content.stream().allMatch(Objects::isNull)) {
                status = CompressionStatus.ANYTHING_TO_COMPRESS;
                stopTask();
                return;
            }
            initialContent = new ArrayList<>(content);
        }

        // Send time remaining message
        if (playerId != null && (batches.size() > 1 || (batches.size() == 1 && timeLimit > 0))) {
            // The countdown is shown only when there is more than one batch, or a single batch
            // with a time limit.
            sendRemainingTimeMessage();
        }

        // Process current batch
        timeElapsed++;
        // timeElapsed is incremented first, so index timeElapsed - 1 selects the current batch:
        // run one handles batch 0, run two batch 1.
        Set<ChestPage<?>> currentBatch = batches.get(timeElapsed - 1);
        status = batchCompressor.process(chest, currentBatch);

        // Check completion status
        if (status == CompressionStatus.NOT_ENOUGH_SPACE || currentBatch.equals(lastBatch)) {
            // Reached on the last batch or as soon as a batch lacks space. A finished pass whose
            // contents equal the snapshot changed nothing, so it is reported as nothing to
            // compress and refunded; a space failure keeps its status.
            if (status != CompressionStatus.NOT_ENOUGH_SPACE &&
                    chest.getAllContent().equals(initialContent)) {
                status = CompressionStatus.ANYTHING_TO_COMPRESS;
            }
            stopTask();
        }
    }

    @Override
    public void stopTask() {
        // Without a task id nothing is cancelled or reported, but the process is still
        // unregistered below.
        if (taskID != null) {
            plugin.getServer().getScheduler().cancelTask(taskID);

            // Only COMPRESSED counts as success; any other status refunds a player who started the
            // process.
            if (status == CompressionStatus.COMPRESSED) {
                // Handle success case
                chest.sort(SortType.BYMATERIAL);
                ChestTitle title = chest.getChestTitle();
                if (title != null && title.isUsingRefreshablePlaceholders()) {
                    title.update();
                }

                Player player = playerId != null ? Bukkit.getPlayer(playerId) : null;
                if (player != null) {
                    AdvancedChestsPlugin.sendMessage(player, languagesManager.getCompressionOnSuccess());
                    XSound.BLOCK_ANVIL_USE.play(player, config.getSoundsVolume(), config.getSoundsPitch());
                }
            } else if (playerId != null) {
                // Handle failure case
                OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(playerId);
                // The refund goes through the offline player, so it is paid even if the player has
                // logged off.
                refundPrice(offlinePlayer, price);

                Player player = Bukkit.getPlayer(playerId);
                if (player != null) {
                    if (status == CompressionStatus.NOT_ENOUGH_SPACE) {
                        AdvancedChestsPlugin.sendMessage(player, languagesManager.getCompressionNotEnoughSpaceToCompress());
                    } else if (status == CompressionStatus.ANYTHING_TO_COMPRESS) {
                        AdvancedChestsPlugin.sendMessage(player, languagesManager.getCompressionAnythingToCompress());
                    }

                    // With a delay of 0 the inventory is closed here; the constructor closes
                    // viewers only for delays above 1.
                    if (maxDelay == 0) {
                        player.closeInventory();
                    }
                    XSound.BLOCK_ANVIL_LAND.play(player, config.getSoundsVolume(), config.getSoundsPitch());
                }
            }
        }

        taskManager.unRegister(this);
    }


    private void sendRemainingTimeMessage() {
        // Counts batches not yet processed; it is called before timeElapsed is incremented, so
        // with 3 batches the runs report 3, 2 and 1.
        int remainingSeconds = batches.size() - timeElapsed;
        if (remainingSeconds <= 0) return;

        Player player = Bukkit.getPlayer(playerId);
        if (player == null) return;

        String message = languagesManager.getCompressionOnCompressProcess();
        if (message.contains("%time%")) {
            message = message.replaceAll("%time%", "" + remainingSeconds);
        }
        AdvancedChestsPlugin.sendMessage(player, message);
    }

    private boolean chargePrice(Player player, double price) {
        // A price of zero or less, or no economy, makes compression free and counts as paid.
        if (price <= 0.0 || economy == null) return true;

        // Money is withdrawn only when the balance covers the full price; otherwise the player
        // hears an anvil break and the constructor stops.
        double balance = economy.getBalance(player);
        if (balance >= price) {
            economy.withdrawPlayer(player, price);
            return true;
        } else {
            AdvancedChestsPlugin.sendMessage(player, languagesManager.getCompressionNotEnoughMoney());
            XSound.BLOCK_ANVIL_BREAK.play(player, config.getSoundsVolume(), config.getSoundsPitch());
            return false;
        }
    }

    private void refundPrice(OfflinePlayer player, double price) {
        // Mirrors chargePrice: nothing is deposited when the price is zero or less or no economy
        // is present.
        if (price > 0.0 && economy != null) {
            economy.depositPlayer(player, price);
        }
    }
}
