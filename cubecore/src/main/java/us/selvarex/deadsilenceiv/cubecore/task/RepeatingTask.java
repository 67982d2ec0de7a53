/*
 * Base class for repeating tasks that schedules itself on the main server thread inside its
 * constructor. Creating a subclass instance therefore starts it at once, with the given delay and
 * period in ticks. cancelTask stops it through the stored scheduler task id.
 */
package us.selvarex.deadsilenceiv.cubecore.task;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitRunnable;

import us.selvarex.deadsilenceiv.cubecore.CubeCore;

public abstract class RepeatingTask extends BukkitRunnable {

	private final CubeCore plugin;
	private Player target;
	private PlayerInteractEvent interactEvent;
    private int taskId;
	
	public RepeatingTask(CubeCore main, int delay, int period) {

		plugin = main;
        taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin,this,delay,period);
    }
	
	public void cancelTask() {
	    Bukkit.getScheduler().cancelTask(taskId);
    }
}
