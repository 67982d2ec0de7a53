/*
 * Loads chests gradually: the IDs are split into batches, and each run increments timeElapsed and
 * sets up batch timeElapsed - 1. The task stops and unregisters itself once the batch it handled
 * equals the last batch.
 */
package us.selvarex.deadsilenceiv.advancedchests.tasks;

import java.util.Set;
import java.util.UUID;

import us.selvarex.deadsilenceiv.advancedchests.managers.TaskManager;

public class ChestsLoader extends SplitOperation<UUID> {

	private TaskManager taskManager;
	private ChestsLoaderProcessor processor;

	public ChestsLoader(Set<UUID> configs) {
		taskManager = plugin.getTaskManager();
		processor = new ChestsLoaderProcessor();

		UUID[] toLoad = new UUID[configs.size()];
		toLoad = configs.toArray(toLoad);
		int timeLimit = plugin.getConfiguration().getChestsLoadingTimeMaxDelay();
		// Starts at once and repeats every 20 ticks, so one batch is set up per second.
		super.start(0L, 20, timeLimit, toLoad);

		taskManager.register(this);
	}

	@Override
	public void run() {
		this.timeElapsed++;

		Set<UUID> newBatch = batches.get(timeElapsed - 1);
		getProcessor().process(newBatch);

		if (newBatch.equals(lastBatch)) {
			this.stopTask();
			taskManager.unRegister(this);
		}
	}

	public ChestsLoaderProcessor getProcessor() {
		return processor;
	}
}
