/*
 * Starts the server and checks CubeCore's command side. Enabling writes config.yml and
 * BlockData.yml, and /cbc get puts each named kit item in the hand. Help and permission checks are
 * covered, as is /cbc reload, which reads the edited config and redraws the sidebars. Each test
 * calls start() first, then ops or joins its players.
 */
package us.selvarex.deadsilenceiv.cubecore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.StandInScoreboard;

class CubeCoreCommandTest extends ServerTest {

	@Test
	void enablesFromPluginYmlAndWritesItsConfig() {
		start();
		assertTrue(plugin.isEnabled());
		assertTrue(Files.exists(folder.resolve("plugins/CubeCore/config.yml")));
		assertTrue(Files.exists(folder.resolve("plugins/CubeCore/BlockData.yml")));
	}

	@Test
	void getPutsTheNamedItemInTheHand() {
		start();
		StandInPlayer steve = op("Steve");
		steve.command("cbc get armors");
		assertEquals(Material.CHEST, steve.getItemInHand().getType());
		// The name must equal the translated entry in KitListener.NAMES, or placing the chest
		// would not be recorded.
		assertEquals("§b§k..§6Armors§b§k..", steve.getItemInHand().getItemMeta().getDisplayName());
		steve.command("cbc get anvil");
		assertEquals(Material.ANVIL, steve.getItemInHand().getType());
		assertEquals("§b§k..§6Inventories§b§k..", steve.getItemInHand().getItemMeta().getDisplayName());
		// The full "cubecore" label works the same as "cbc".
		steve.command("cubecore get brewingstand");
		assertEquals(Material.BREWING_STAND_ITEM, steve.getItemInHand().getType());
		assertEquals("§b§k..§6StandPotions§b§k..", steve.getItemInHand().getItemMeta().getDisplayName());
		// An unknown item name falls back to the hint to use /cbc help.
		steve.command("cbc get sword");
		assertEquals("§8[§6CubeCore§8] §7use §8/cbc help §7for see all the commands!", steve.lastMessage());
	}

	@Test
	void helpAndPermission() {
		start();
		StandInPlayer steve = op("Steve");
		steve.command("cbc help");
		// Help prints six lines to an op.
		assertEquals(6, steve.getMessages().size());
		// A joined player who is not op is refused and keeps an empty hand.
		StandInPlayer alex = server.join("Alex");
		alex.command("cbc get armors");
		assertEquals("§4You don't have permissions!", alex.lastMessage());
		assertEquals(Material.AIR, alex.getItemInHand().getType());
		// The cubecore.admin permission alone is enough to pass the check.
		alex.addAttachment(plugin, "cubecore.admin", true);
		alex.command("cbc get armors");
		assertEquals(Material.CHEST, alex.getItemInHand().getType());
	}

	@Test
	void reloadReadsTheConfigAgain() throws Exception {
		start();
		StandInPlayer steve = op("Steve");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(folder.resolve("plugins/CubeCore/config.yml").toFile());
		// The file is changed on disk after enabling, so the plugin only sees the new value once
		// /cbc reload has run.
		config.set("endertimer.cooldown_message", "&cPearl cooldown {s}");
		config.save(folder.resolve("plugins/CubeCore/config.yml").toFile());
		steve.command("cbc reload");
		assertEquals("§7[§6CubeCore§7] §aReload Succefully", steve.lastMessage());
		assertEquals("&cPearl cooldown {s}", plugin.getConfig().getString("endertimer.cooldown_message"));
		StandInPlayer alex = server.join("Alex");
		// Alex is killed by Steve before the second reload.
		alex.die(steve);
		steve.command("cbc reload");
		// After the reload each sidebar shows the tallies, with score as kills minus deaths: 1-0=1
		// for Steve and 0-1=-1 for Alex.
		assertEquals(List.of("§7----------", "§eKills: §f1", "§eDeaths: §f0", "§eScore: §f1"), StandInScoreboard.sidebar(steve.getScoreboard()));
		assertEquals(List.of("§7----------", "§eKills: §f0", "§eDeaths: §f1", "§eScore: §f-1"), StandInScoreboard.sidebar(alex.getScoreboard()));
	}
}
