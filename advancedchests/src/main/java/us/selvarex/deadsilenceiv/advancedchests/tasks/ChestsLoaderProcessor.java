/*
 * Sets up each chest in a batch by passing its ID to the chests manager, which is fetched from the
 * plugin singleton when the processor is built.
 */
package us.selvarex.deadsilenceiv.advancedchests.tasks;

import java.util.Set;
import java.util.UUID;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.managers.ChestsManager;

public class ChestsLoaderProcessor {

	private ChestsManager chestsManager;

	ChestsLoaderProcessor() {
		chestsManager = AdvancedChestsPlugin.getInstance().getChestsManager();
	}

	public void process(Set<UUID> toProcess) {
		for (UUID uuid : toProcess)
			chestsManager.setupChest(uuid);
	}

	
}
