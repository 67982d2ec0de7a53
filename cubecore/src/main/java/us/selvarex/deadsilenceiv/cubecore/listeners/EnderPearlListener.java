/*
 * Enforces a configurable cooldown on right-clicking with an ender pearl and shows it as a
 * countdown on the sidebar scoreboard. The static cooldowns map, keyed by player name, holds the
 * seconds left. A first throw inserts an entry and starts a RepeatingTask that decrements the
 * entry and redraws the sidebar on each run. A throw while the entry exists is cancelled and the
 * player is told the remaining seconds. When the count reaches zero, the task removes the entry,
 * redraws the sidebar without the timer line and cancels itself.
 */
package us.selvarex.deadsilenceiv.cubecore.listeners;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scoreboard.DisplaySlot;

import us.selvarex.deadsilenceiv.cubecore.CubeCore;
import us.selvarex.deadsilenceiv.cubecore.data.PlayerStats;
import us.selvarex.deadsilenceiv.cubecore.task.RepeatingTask;

public class EnderPearlListener implements Listener {
	
	private final CubeCore plugin;
	/**
	 * Shared by every listener instance; the presence of a name marks that player as cooling down.
	 */
	public static HashMap<String, Integer> cooldowns = new HashMap<String, Integer>();
	RepeatingTask timerTask;
	PlayerStats stats;
	
	public EnderPearlListener(CubeCore plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		final Player p = e.getPlayer();
		if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if(p.getItemInHand().getType() == Material.ENDER_PEARL) {
				if(plugin.getConfig().getBoolean("endertimer.enabled") == true) {
					stats = new PlayerStats(plugin, p);
					final PlayerStats playerStats = stats;
					if(!cooldowns.containsKey(p.getName())) {
						// One is added because each run decrements before drawing. With 5
						// configured seconds the entry starts at 6, and the first run shows 5.
						cooldowns.put(p.getName(), plugin.getConfig().getInt("endertimer.seconds")+1);
						// Counts the cooldown down every second and refreshes the player's sidebar
						timerTask = new RepeatingTask(plugin,20, 20) {
							
							@Override
							public void run() {
								// When the player has logged off, the entry is removed; the
								// containsKey check below then fails, so nothing is drawn for
								// them.
								if(!p.isOnline()) {
									cooldowns.remove(p.getName());
									cancelTask();
								}
								
								if(cooldowns.containsKey(p.getName())) {
									// The timer line gets score 5 so that it sorts above the four
									// stat lines, which are scored 4 down to 1.
									if(cooldowns.get(p.getName()) >= 1) {
										plugin.createScoreboard();
										int kills = playerStats.getKills();
										int deaths = playerStats.getDeaths();
										int score = playerStats.getScore();
										cooldowns.put(p.getName(), cooldowns.get(p.getName())-1);
										if(plugin.getConfig().getBoolean("scoreboard.enabled") == true) {
											plugin.scoreboard.getObjective(DisplaySlot.SIDEBAR).getScore(ChatColor.translateAlternateColorCodes('&',plugin.getConfig().getString("scoreboard.endertimer.1"))+ cooldowns.get(p.getName())).setScore(5);
											plugin.scoreboard.getObjective(DisplaySlot.SIDEBAR).getScore(ChatColor.translateAlternateColorCodes('&',plugin.getConfig().getString("scoreboard.2"))).setScore(4);
											plugin.scoreboard.getObjective(DisplaySlot.SIDEBAR).getScore(ChatColor.translateAlternateColorCodes('&',plugin.getConfig().getString("scoreboard.3"))+ kills).setScore(3);
											plugin.scoreboard.getObjective(DisplaySlot.SIDEBAR).getScore(ChatColor.translateAlternateColorCodes('&',plugin.getConfig().getString("scoreboard.4"))+ deaths).setScore(2);
											plugin.scoreboard.getObjective(DisplaySlot.SIDEBAR).getScore(ChatColor.translateAlternateColorCodes('&',plugin.getConfig().getString("scoreboard.5"))+ score).setScore(1);
											p.setScoreboard(plugin.scoreboard);
										}
										e.setCancelled(true);
									}
									// Checked in the same run as the decrement, so the run that
									// brings the count to 0 removes the entry at once and redraws
									// the sidebar without the timer line.
									if(cooldowns.get(p.getName()) == 0) {
										cooldowns.remove(p.getName());
										plugin.createScoreboard();
										int kills = playerStats.getKills();
										int deaths = playerStats.getDeaths();
										int score = playerStats.getScore();
										if(plugin.getConfig().getBoolean("scoreboard.enabled") == true) {
											plugin.scoreboard.getObjective(DisplaySlot.SIDEBAR).getScore(ChatColor.translateAlternateColorCodes('&',plugin.getConfig().getString("scoreboard.2"))).setScore(4);
											plugin.scoreboard.getObjective(DisplaySlot.SIDEBAR).getScore(ChatColor.translateAlternateColorCodes('&',plugin.getConfig().getString("scoreboard.3"))+ kills).setScore(3);
											plugin.scoreboard.getObjective(DisplaySlot.SIDEBAR).getScore(ChatColor.translateAlternateColorCodes('&',plugin.getConfig().getString("scoreboard.4"))+ deaths).setScore(2);
											plugin.scoreboard.getObjective(DisplaySlot.SIDEBAR).getScore(ChatColor.translateAlternateColorCodes('&',plugin.getConfig().getString("scoreboard.5"))+ score).setScore(1);
											p.setScoreboard(plugin.scoreboard);
										} 
										cancelTask();
									}
								}
							}
						};
					} else {
						// The {s} token in the configured message is replaced with the seconds
						// left in the map.
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("endertimer.cooldown_message").replace("{s}", String.valueOf(cooldowns.get(p.getName())))));
						e.setCancelled(true);
					}
				}
			}
		}
	}
}
