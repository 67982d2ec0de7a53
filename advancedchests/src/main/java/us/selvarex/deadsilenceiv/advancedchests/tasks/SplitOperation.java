/*
 * Splits an array into at most timeLimit batches of similar size, or one batch when timeLimit is
 * 0, and then schedules itself as a repeating task. Subclasses handle one batch per run, using
 * timeElapsed and lastBatch. Items left over once the batches fill are dealt out starting from the
 * first batch.
 */
package us.selvarex.deadsilenceiv.advancedchests.tasks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class SplitOperation<T> extends PluginTask {

	protected int timeLimit;
	private T[] items;
	protected int timeElapsed = 0; // Cycles done
	protected List<Set<T>> batches;
	protected Set<T> lastBatch;

	{
		batches = new ArrayList<>();
	}

	protected SplitOperation() {

	}

	protected void start(long delay, long frequency, int timeLimit, T[] toOperate) {
		this.timeLimit = timeLimit;
		this.items = toOperate;

		int numArtifactsPerBatch = 1;
		// If we have more activities than allows us time available we allocate more
		// activities per batch
		if (items.length >= this.timeLimit) {
			// For example, 10 items with a limit of 3 give 3 per batch. A limit of 0 makes the
			// quotient infinite, which is cast to Integer.MAX_VALUE, so every item lands in one
			// batch.
			numArtifactsPerBatch = (int) Math.floor(items.length / (double) this.timeLimit);
		}

		List<T> residual = new ArrayList<>();

		for (int i = 0; i <= items.length - 1; i++) {
			T object = items[i];

			// Tracing 10 items with limit 3: items 0-2 fill batch 0 and 3-5 fill batch 1. Items
			// 6-8 fill batch 2 with no new batch opened at the limit. Item 9 becomes residual and
			// joins batch 0, giving sizes 4, 3, 3.
			boolean createNewBatch = (this.timeLimit == 0 && this.batches.size() == 0) || this.batches.size() < this.timeLimit;
			boolean batchIsFull = (i + 1) % numArtifactsPerBatch == 0;

			if (createNewBatch) {

				if (i == 0 || numArtifactsPerBatch == 1) {
					this.batches.add(new HashSet<>());
				} else if (batchIsFull && numArtifactsPerBatch > 1) {
					Set<T> batch = this.batches.get(this.batches.size() - 1);
					batch.add(object);
					this.batches.add(new HashSet<>());

					continue;
				}
			}

			// This local shadows the field, which is assigned only after the residuals are placed.
			Set<T> lastBatch = this.batches.get(this.batches.size() - 1);

			if (lastBatch.size() < numArtifactsPerBatch) {
				lastBatch.add(object);
			} else {
				// Residuals
				residual.add(object);
			}

		}

		this.distributeResidual(residual);

		this.lastBatch = this.batches.get(this.batches.size() - 1);

		// Start the task :)
		super.runTask(frequency, delay);
	}

	/**
	 * Repeats start's distribution with batch opening moved into canAddToBatch, without setting
	 * lastBatch or scheduling.
	 */
	private void distributeItems() {
		int numArtifactsPerBatch = 1;
		// If we have more activities than allows us time available we allocate more
		// activities per batch
		if (items.length >= this.timeLimit) {
			numArtifactsPerBatch = (int) Math.floor(items.length / (double) this.timeLimit);
		}

		List<T> residual = new ArrayList<>();

		for (int i = 0; i <= items.length - 1; i++) {
			T object = items[i];

			if (!this.canAddToBatch(i, object, numArtifactsPerBatch)) continue;

			Set<T> lastBatch = this.batches.get(this.batches.size() - 1);

			if (lastBatch.size() < numArtifactsPerBatch) {
				lastBatch.add(object);
			} else {
				// Residuals
				residual.add(object);
			}

		}

		this.distributeResidual(residual);

	}

	/**
	 * Returns false only when it has placed the object itself to close a full batch; true tells
	 * the caller to place it.
	 */
	private boolean canAddToBatch(int objectId, T object, int amountOfObjectsPerBatch) {
		boolean canMoreBatchesBeCreated = (this.timeLimit == 0 && this.batches.size() == 0) || this.batches.size() < this.timeLimit;
		boolean isLastObjectFromBatch = (objectId + 1) % amountOfObjectsPerBatch == 0;

		if (!canMoreBatchesBeCreated) return true;

		if (objectId == 0 || amountOfObjectsPerBatch == 1) {
			this.batches.add(new HashSet<>());
		} else if (isLastObjectFromBatch && amountOfObjectsPerBatch > 1) {
			// If ends the cycle and needs to make more trips
			Set<T> batch = this.batches.get(this.batches.size() - 1);
			batch.add(object);
			this.batches.add(new HashSet<>());

			return false;
		}

		return true;

	}

	private void distributeResidual(List<T> residual) {
		if (!residual.isEmpty()) {
			int batchNumber = 0;
			for (int j = 0; j <= residual.size() - 1; j++) {
				T artifact = residual.get(j);

				this.batches.get(batchNumber).add(artifact);
				// Wraps to batch 0 after the last one, so 3 residuals over 2 batches go to batches
				// 0, 1, 0.
				batchNumber = batchNumber == batches.size() - 1 ? 0 : batchNumber + 1;
			}
		}
	}
}
