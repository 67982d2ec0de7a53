/*
 * Base for the plugin's repeating Bukkit tasks. It holds the plugin instance, schedules itself on
 * the main thread or asynchronously, and keeps the task ID so the task can be cancelled.
 */
package us.selvarex.deadsilenceiv.advancedchests.tasks;

import org.bukkit.scheduler.BukkitRunnable;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChests;
import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsAPI;

public abstract class PluginTask extends BukkitRunnable {

	protected AdvancedChests plugin;

	protected Integer taskID;
	private boolean sync;

	{
		sync = true;
		plugin = AdvancedChestsAPI.getInstance();
	}

	/**
	 * Schedules this task as a repeating timer, synchronously or asynchronously
	 *
	 */
	protected void runTask(final long period, final long delay) {
		// Takes the period before the delay, the reverse of Bukkit's order. setSync must be called
		// before this to have any effect.
		if (this.sync) {
			this.taskID = this.runTaskTimer(plugin, delay, period).getTaskId();
		} else {
			this.taskID = this.runTaskTimerAsynchronously(plugin, delay, period).getTaskId();
		}
	}

	public void stopTask() {
		if (this.taskID != null)
			this.plugin.getServer().getScheduler().cancelTask(this.taskID);
	}

	public Integer getTaskID() {
		return this.taskID;
	}

	void setSync(boolean sync) {
		this.sync = sync;
	}
}
