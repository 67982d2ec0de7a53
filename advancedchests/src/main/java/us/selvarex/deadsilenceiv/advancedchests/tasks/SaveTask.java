/*
 * Saves every chest, first after 1200 ticks and then every interval ticks. It copies the chest set
 * on the main thread and saves each chest asynchronously.
 */
package us.selvarex.deadsilenceiv.advancedchests.tasks;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.managers.ChestsManager;

public class SaveTask extends PluginTask {

	private ChestsManager chestsManager;

	public SaveTask(final Long interval) {
		this.chestsManager = this.plugin.getChestsManager();

		this.setSync(true);

		runTask(interval, 1200);
	}

	@Override
	public void run() {

		// The async loop iterates this copy rather than the manager's live collection.
		Set<AdvancedChest> chests = new HashSet<>(this.chestsManager.getChests());

		Bukkit.getScheduler().runTaskAsynchronously(this.plugin, () -> {
            for (AdvancedChest chest : chests) {
                chest.save();
            }
        });

	}
}
