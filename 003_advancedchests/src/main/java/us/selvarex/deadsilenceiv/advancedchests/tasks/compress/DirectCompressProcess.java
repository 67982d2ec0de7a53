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
import us.selvarex.deadsilenceiv.advancedchests.chest.title.ChestTitle;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.CompressionStatus;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sorter.SortType;
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XSound;

public class DirectCompressProcess extends CompressProcess {

    /*
     *
     *  VARIABLES DECLARATIONS
     *
     * -------------------------------
     */

    private UUID playerId;
    private List<Object> contentSnapshot;
    private CompressionStatus status;

    /*
     *
     * CONSTRUCTOR
     *
     * -----------------------------------
     */

    @SuppressWarnings("ConstantConditions")
    public DirectCompressProcess(AdvancedChest<?, ?> chest, @Nullable Player player) {
        super(chest);

        // Save the player only if it is not null. Without a player no payment
        // control is done.
        playerId = player != null ? player.getUniqueId() : null;

        if (playerId != null) {
            if (price > 0 && economy != null) {
                if (economy.getBalance(player) >= price) {
                    economy.withdrawPlayer(player, price);
                } else {
                    AdvancedChestsPlugin.sendMessage(player, languagesManager.getCompressionNotEnoughMoney());
                    XSound.BLOCK_ANVIL_BREAK.play(player, config.getSoundsVolume(), config.getSoundsPitch());
                    return;
                }
            }
        }

        /*
         * If the time delay is > 1, the inventory is closed for its viewers.
         */
        if (maxDelay > 1)
            chest.closeForViewers();

        /*
         * Sort the chest before compression
         */
        chest.sort(SortType.BYMATERIAL);

        /*
         * Start the process
         */

        //noinspection MagicNumber
        start(0L, 20L, maxDelay, chest.getOrderedPages());

        //noinspection ThisEscapedInObjectConstruction,ThisEscapedInObjectConstruction
        taskManager.register(this);
    }

    /*
     *
     * PROCESS LOGIC
     *
     * ------------------------------
     */

    @Override
    public void run() {
        if (timeElapsed == 0) { // Compute before the first run
            List<?> content = chest.getAllContent();

            if (content.stream().allMatch(Objects::isNull)) {
                status = CompressionStatus.ANYTHING_TO_COMPRESS;
                stopTask();
                return;
            }

            // Snapshot the content before starting
            contentSnapshot = new ArrayList<>(content);
        }

        // Notify the user who asked for the compression about the progress
        if (playerId != null && (batches.size() > 1 || batches.size() == 1 && timeLimit > 0)) {
            int timeLeft;
            if ((timeLeft = (batches.size() - timeElapsed)) > 0) {
                Player player;
                if ((player = Bukkit.getPlayer(playerId)) != null) {
                    String message = languagesManager.getCompressionOnCompressProcess();
                    if (message.contains("%time%"))
                        message = message.replaceAll("%time%", "" + timeLeft);
                    AdvancedChestsPlugin.sendMessage(player, message);
                }
            }
        }

        // Single batch process time counter increment
        timeElapsed++;

        // Fetch the batch
        Set set = batches.get(timeElapsed - 1);

        // Process the batch and store results
        status = batchCompressor.process(chest, set);

        // Do some post process checks and stop the task
        if (status != CompressionStatus.NOT_ENOUGH_SPACE) { // Only when the batch did not run out of space
            if (set.equals(lastBatch)) { // Process the final messages only if it was the last batch
                List<?> current = chest.getAllContent();
                if (current.equals(contentSnapshot)) // Check if the content is still the same
                    status = CompressionStatus.ANYTHING_TO_COMPRESS;
                stopTask();
            }
        } else { // Stop immediately if there was not enough space
            stopTask();
        }
    }

    @Override
    public void stopTask() {
        if (taskID == null) {
            taskManager.unRegister(this);
            return;
        }

        plugin.getServer().getScheduler().cancelTask(taskID);

        // Refresh the title if possible
        ChestTitle chestTitle;
        if (status == CompressionStatus.COMPRESSED) {
            chest.sort(SortType.BYMATERIAL);
            if ((chestTitle = chest.getChestTitle()) != null)
                if (chestTitle.isUsingRefreshablePlaceholders())
                    chestTitle.update();

            /*
             * Send success message when compression is finished
             */
            Player player;
            if (playerId != null && (player = Bukkit.getPlayer(playerId)) != null) {
                AdvancedChestsPlugin.sendMessage(player, languagesManager.getCompressionOnSuccess());
                XSound.BLOCK_ANVIL_USE.play(player, config.getSoundsVolume(), config.getSoundsPitch());
            }
        } else if (playerId != null) {
            OfflinePlayer p = Bukkit.getOfflinePlayer(playerId);

            refundPlayer(p, price);

            Player player;
            if ((player = Bukkit.getPlayer(playerId)) != null) {
                if (status == CompressionStatus.NOT_ENOUGH_SPACE)
                    AdvancedChestsPlugin.sendMessage(player,
                            languagesManager.getCompressionNotEnoughSpaceToCompress());
                else if (status == CompressionStatus.ANYTHING_TO_COMPRESS)
                    AdvancedChestsPlugin.sendMessage(player,
                            languagesManager.getCompressionAnythingToCompress());

                if (maxDelay == 0)
                    player.closeInventory();
                XSound.BLOCK_ANVIL_LAND.play(player, config.getSoundsVolume(), config.getSoundsPitch());
            }
        }
        taskManager.unRegister(this);
    }

    /*
     *
     *  UTILITIES
     *
     * ----------------------------
     */

    private void notifyProgress() {
        int timeLeft;
        if ((timeLeft = (batches.size() - timeElapsed)) > 0) {
            Player player;
            if ((player = Bukkit.getPlayer(playerId)) != null) {
                String message = languagesManager.getCompressionOnCompressProcess();
                if (message.contains("%time%"))
                    message = message.replaceAll("%time%", "" + timeLeft);
                AdvancedChestsPlugin.sendMessage(player, message);
            }
        }
    }

    private boolean chargePlayer(Player player, double amount) {
        if (amount > 0 && economy != null) {
            if (economy.getBalance(player) >= amount) {
                economy.withdrawPlayer(player, amount);
                return true;
            } else {
                AdvancedChestsPlugin.sendMessage(player, languagesManager.getCompressionNotEnoughMoney());
                XSound.BLOCK_ANVIL_BREAK.play(player, config.getSoundsVolume(), config.getSoundsPitch());
                return false;
            }
        }
        // Payment passed by default when there is no price or no economy
        return true;
    }

    private void refundPlayer(OfflinePlayer player, double amount) {
        if (amount > 0 && economy != null)
            economy.depositPlayer(player, amount);
    }

}
