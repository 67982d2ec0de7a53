/*
 * With mysql.enabled set, stats are kept in the CubeCore table of a local MariaDB database rather
 * than in PlayerData files. The test empties the table, writes the connection settings and starts
 * the plugin. It then plays three deaths and checks the row, the sidebar and the LeaderHeads
 * board.
 */
package us.selvarex.deadsilenceiv.cubecore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import me.robin.leaderheads.datacollectors.DataCollector;
import standin.StandInPlayer;
import standin.StandInScoreboard;

/** Needs MariaDB on 127.0.0.1 (bash .ci/mariadb). */
class MysqlTest extends ServerTest {

	@Test
	void statsAndLeaderboardComeFromTheTable() throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/plugins", "plugins", "plugins")) {
			// Dropping the table lets the counts start from zero on every run.
			c.createStatement().execute("DROP TABLE IF EXISTS CubeCore");
		}
		YamlConfiguration config = new YamlConfiguration();
		config.set("mysql.enabled", true);
		config.set("mysql.host", "127.0.0.1");
		config.set("mysql.port", 3306);
		config.set("mysql.database", "plugins");
		config.set("mysql.user", "plugins");
		config.set("mysql.password", "plugins");
		// Saved before start so the plugin reads these settings on enable.
		config.save(folder.resolve("plugins/CubeCore/config.yml").toFile());
		start("LeaderHeads");
		assertTrue(plugin.isEnabled());
		StandInPlayer steve = server.join("Steve");
		StandInPlayer alex = server.join("Alex");
		// Steve kills twice and dies once, which gives kills 2, deaths 1 and score 2-1=1.
		alex.die(steve);
		steve.die(alex);
		alex.die(steve);
		// The row is read straight from the database, not through the plugin.
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/plugins", "plugins", "plugins");
				ResultSet r = c.createStatement().executeQuery("SELECT kills, deaths, score FROM CubeCore WHERE name = 'Steve'")) {
			assertTrue(r.next());
			assertEquals(2, r.getInt(1));
			assertEquals(1, r.getInt(2));
			assertEquals(1, r.getInt(3));
		}
		assertEquals("§eKills: §f2", StandInScoreboard.sidebar(steve.getScoreboard()).get(1));
		// The leaderboard reads the same values, so Steve leads with 2 kills.
		assertEquals(List.of("&8-------------", "&e&lSteve", "&62 &bKills", "&8-------------"), DataCollector.getCollector("cubecore-kills").board(1));
	}
}
