/*
 * Draws the sidebar scoreboard when a player joins and after a player dies. It shows four
 * config-defined lines: the scoreboard.2 text, then the kills, deaths and score labels, each
 * followed by its value. Each redraw calls plugin.createScoreboard, writes the lines into the
 * plugin's shared scoreboard field and assigns that board to the player. On a kill by a player,
 * the victim and then the killer are redrawn, each after its own createScoreboard call.
 */
package us.selvarex.deadsilenceiv.cubecore.listeners;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scoreboard.DisplaySlot;

import us.selvarex.deadsilenceiv.cubecore.CubeCore;
import us.selvarex.deadsilenceiv.cubecore.data.PlayerStats;

public class ScoreboardListener implements Listener {

	private final CubeCore plugin;

	HashMap<String, Integer> lastScores = new HashMap<String, Integer>();

	public ScoreboardListener(CubeCore plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		// Every redraw in this file calls createScoreboard just before its
		// getObjective(DisplaySlot.SIDEBAR) calls.
		plugin.createScoreboard();
		Player p = e.getPlayer();
		PlayerStats data = new PlayerStats(plugin, p, 0);
		int kills = data.getKills();
		int deaths = data.getDeaths();
		int score = data.getScore();

		// Scores 4 to 1 set the order from top to bottom. Each entry's text is the
		// colour-translated config string with the number appended; for example, a label "&aKills:
		// " with 12 kills becomes the entry "§aKills: 12".
		plugin.scoreboard
				.getObjective(DisplaySlot.SIDEBAR)
				.getScore(
						ChatColor.translateAlternateColorCodes('&',
								plugin.getConfig().getString("scoreboard.2")))
				.setScore(4);
		plugin.scoreboard
				.getObjective(DisplaySlot.SIDEBAR)
				.getScore(
						ChatColor.translateAlternateColorCodes('&',
								plugin.getConfig().getString("scoreboard.3"))
								+ kills).setScore(3);
		plugin.scoreboard
				.getObjective(DisplaySlot.SIDEBAR)
				.getScore(
						ChatColor.translateAlternateColorCodes('&',
								plugin.getConfig().getString("scoreboard.4"))
								+ deaths).setScore(2);
		plugin.scoreboard
				.getObjective(DisplaySlot.SIDEBAR)
				.getScore(
						ChatColor.translateAlternateColorCodes('&',
								plugin.getConfig().getString("scoreboard.5"))
								+ score).setScore(1);
		// The player is handed the plugin's shared board object, the same field the other redraws
		// write into.
		p.setScoreboard(plugin.scoreboard);

	}

	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e) {

		Player killed = e.getEntity();
		// getKiller is null for deaths that no player caused.
		Player killer = e.getEntity().getKiller();
		// This branch runs only for kills by a player. The victim's board is drawn first, then the
		// killer's.
		if (killer instanceof Player) {
			PlayerStats killeddata = new PlayerStats(plugin, killed, 0);
			PlayerStats killerdata = new PlayerStats(plugin, killer, 0);

			plugin.createScoreboard();
			int dkills = killeddata.getKills();
			int ddeaths = killeddata.getDeaths();
			int dscore = killeddata.getScore();

			plugin.scoreboard
					.getObjective(DisplaySlot.SIDEBAR)
					.getScore(
							ChatColor.translateAlternateColorCodes('&',
									plugin.getConfig().getString("scoreboard.2")))
					.setScore(4);
			plugin.scoreboard
					.getObjective(DisplaySlot.SIDEBAR)
					.getScore(
							ChatColor.translateAlternateColorCodes('&',
									plugin.getConfig().getString("scoreboard.3"))
									+ dkills).setScore(3);
			plugin.scoreboard
					.getObjective(DisplaySlot.SIDEBAR)
					.getScore(
							ChatColor.translateAlternateColorCodes('&',
									plugin.getConfig().getString("scoreboard.4"))
									+ ddeaths).setScore(2);
			plugin.scoreboard
					.getObjective(DisplaySlot.SIDEBAR)
					.getScore(
							ChatColor.translateAlternateColorCodes('&',
									plugin.getConfig().getString("scoreboard.5"))
									+ dscore).setScore(1);
			// The victim's board is assigned before createScoreboard is called again for the
			// killer's lines.
			killed.setScoreboard(plugin.scoreboard);

			plugin.createScoreboard();
			int rkills = killerdata.getKills();
			int rdeaths = killerdata.getDeaths();
			int rscore = killerdata.getScore();

			plugin.scoreboard
					.getObjective(DisplaySlot.SIDEBAR)
					.getScore(
							ChatColor.translateAlternateColorCodes('&',
									plugin.getConfig().getString("scoreboard.2")))
					.setScore(4);
			plugin.scoreboard
					.getObjective(DisplaySlot.SIDEBAR)
					.getScore(
							ChatColor.translateAlternateColorCodes('&',
									plugin.getConfig().getString("scoreboard.3"))
									+ rkills).setScore(3);
			plugin.scoreboard
					.getObjective(DisplaySlot.SIDEBAR)
					.getScore(
							ChatColor.translateAlternateColorCodes('&',
									plugin.getConfig().getString("scoreboard.4"))
									+ rdeaths).setScore(2);
			plugin.scoreboard
					.getObjective(DisplaySlot.SIDEBAR)
					.getScore(
							ChatColor.translateAlternateColorCodes('&',
									plugin.getConfig().getString("scoreboard.5"))
									+ rscore).setScore(1);
			// The killer receives a board holding their own kills, deaths and score.
			killer.setScoreboard(plugin.scoreboard);

		} else {

			// Deaths with no player killer redraw only the victim's board.
			plugin.createScoreboard();
			PlayerStats killeddata = new PlayerStats(plugin, killed, 0);

			int dkills = killeddata.getKills();
			int ddeaths = killeddata.getDeaths();
			int dscore = killeddata.getScore();

			plugin.scoreboard
					.getObjective(DisplaySlot.SIDEBAR)
					.getScore(
							ChatColor.translateAlternateColorCodes('&',
									plugin.getConfig().getString("scoreboard.2")))
					.setScore(4);
			plugin.scoreboard
					.getObjective(DisplaySlot.SIDEBAR)
					.getScore(
							ChatColor.translateAlternateColorCodes('&',
									plugin.getConfig().getString("scoreboard.3"))
									+ dkills).setScore(3);
			plugin.scoreboard
					.getObjective(DisplaySlot.SIDEBAR)
					.getScore(
							ChatColor.translateAlternateColorCodes('&',
									plugin.getConfig().getString("scoreboard.4"))
									+ ddeaths).setScore(2);
			plugin.scoreboard
					.getObjective(DisplaySlot.SIDEBAR)
					.getScore(
							ChatColor.translateAlternateColorCodes('&',
									plugin.getConfig().getString("scoreboard.5"))
									+ dscore).setScore(1);
			killed.setScoreboard(plugin.scoreboard);
		}

	}

}
