/*
 * Checks the gameplay features, one test each. Deaths update the PlayerData stats and the sidebar.
 * The chat format changes once PermissionsEx and Essentials are enabled, and the ender pearl
 * cooldown is enforced. Squad and stat values are exposed through both placeholder plugins and
 * LeaderHeads. The chat test restarts the server inside the same temp folder, so files written
 * before a restart stay in place.
 */
package us.selvarex.deadsilenceiv.cubecore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import me.robin.leaderheads.datacollectors.DataCollector;
import standin.StandInPlayer;
import standin.StandInScoreboard;
import us.selvarex.deadsilenceiv.cubecore.listeners.EnderPearlListener;

class JobsTest extends ServerTest {

	@Test
	void deathsCountKillsDeathsAndScoreAndUpdateTheSidebar() {
		start();
		StandInPlayer steve = server.join("Steve");
		StandInPlayer alex = server.join("Alex");
		assertEquals(List.of("§7----------", "§eKills: §f0", "§eDeaths: §f0", "§eScore: §f0"), StandInScoreboard.sidebar(steve.getScoreboard()));
		// Alex dies with Steve as killer. The killer's score rises by one and the victim's falls
		// by one.
		alex.die(steve);
		assertEquals(1, stats(steve).getInt("kills"));
		assertEquals(1, stats(steve).getInt("score"));
		assertEquals(1, stats(alex).getInt("deaths"));
		assertEquals(-1, stats(alex).getInt("score"));
		assertEquals("§eKills: §f1", StandInScoreboard.sidebar(steve.getScoreboard()).get(1));
		assertEquals("§eDeaths: §f1", StandInScoreboard.sidebar(alex.getScoreboard()).get(2));
		// A death with no killer still adds to the victim's deaths.
		alex.die(null);
		assertEquals(2, stats(alex).getInt("deaths"));
	}

	@Test
	void chatFormatWithAndWithoutPermissionsExAndEssentials() throws Exception {
		start();
		StandInPlayer steve = server.join("Steve");
		// A literal '%' must come through the chat format unchanged.
		steve.chat("hi 100%");
		assertEquals("Steve: hi 100%", steve.lastMessage());
		// The server is stopped and started again with more plugins. The YAML written below is
		// saved before start, so each plugin reads it on enable.
		server.stop();

		YamlConfiguration pex = new YamlConfiguration();
		pex.set("users.Steve.prefix", "&c[Admin] ");
		pex.save(folder.resolve("plugins/PermissionsEx/permissions.yml").toFile());
		start("PermissionsEx");
		steve = server.join("Steve");
		steve.chat("hello");
		// With PermissionsEx the line gains a bracketed part and the user's prefix, with colours
		// translated.
		assertEquals("§7[§60§7]§c[Admin] Steve: hello", steve.lastMessage());
		server.stop();

		YamlConfiguration nicks = new YamlConfiguration();
		nicks.set("Steve", "Stevie");
		nicks.save(folder.resolve("plugins/Essentials/nicknames.yml").toFile());
		start("PermissionsEx", "Essentials");
		steve = server.join("Steve");
		steve.chat("hello");
		// With Essentials as well, the nickname shows after a '~' in place of the name.
		assertEquals("§7[§60§7]~Stevie: hello", steve.lastMessage());
	}

	@Test
	void enderPearlCooldown() {
		start();
		// cooldowns is static, so it is cleared to keep entries from other tests out.
		EnderPearlListener.cooldowns.clear();
		StandInPlayer steve = server.join("Steve");
		steve.setItemInHand(new ItemStack(Material.ENDER_PEARL, 16));
		// The first throw is allowed and uses one pearl of the 16.
		assertFalse(steve.rightClickAir().useItemInHand() == Event.Result.DENY);
		assertEquals(15, steve.getItemInHand().getAmount());
		// After 21 ticks both the sidebar and the refusal message report 16 seconds left.
		server.tick(21);
		assertTrue(StandInScoreboard.sidebar(steve.getScoreboard()).contains("§5Enderpearl: §f16"));
		assertEquals(Event.Result.DENY, steve.rightClickAir().useItemInHand());
		assertEquals("§cWait §616§c seconds to use another pearl!", steve.lastMessage());
		// A refused throw leaves the stack at 15.
		assertEquals(15, steve.getItemInHand().getAmount());
		// After 17 more seconds the player's entry is gone and the next throw uses another pearl.
		server.tick(20 * 17);
		assertFalse(EnderPearlListener.cooldowns.containsKey("Steve"));
		steve.rightClickAir();
		assertEquals(14, steve.getItemInHand().getAmount());
	}

	@Test
	void placeholdersAndLeaderboards() {
		// All three plugins are enabled before CubeCore so that it can hook into them.
		start("PlaceholderAPI", "MVdWPlaceholderAPI", "LeaderHeads");
		StandInPlayer steve = server.join("Steve");
		StandInPlayer alex = server.join("Alex");
		alex.die(steve);
		steve.command("squad create Wolves");
		// Steve has one kill and one point, and his squad name comes through
		// %cubecore_squad_name%.
		assertEquals("1 1 Wolves", me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(steve, "%cubecore_kills% %cubecore_score% %cubecore_squad_name%"));
		assertEquals("1 -1", be.maximvdw.placeholderapi.PlaceholderAPI.replacePlaceholders(alex, "{cubecore_deaths} {cubecore_score}"));
		// board(1) returns the lines for rank 1: the top killer is Steve with 1 kill.
		assertEquals(List.of("&8-------------", "&e&lSteve", "&61 &bKills", "&8-------------"), DataCollector.getCollector("cubecore-kills").board(1));
		assertEquals("&e&lAlex", DataCollector.getCollector("cubecore-deaths").board(1).get(1));
	}
}
