/*
 * Base class for the CubeCore tests. Each test gets a fresh temp folder and a server at 1.8.8,
 * with CubeCore loaded from the build output. After each test the server is stopped and it must
 * have logged no errors. Helpers join an op and read a player's stats file.
 */
package us.selvarex.deadsilenceiv.cubecore;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

/** Starts the stand-in server as Minecraft 1.8.8, which CubeCore is written for, with the given stand-in plugins and CubeCore from its plugin.yml. */
abstract class ServerTest {
	@TempDir
	Path folder;
	StandInServer server;
	CubeCore plugin;

	/**
	 * Extra plugins are enabled before CubeCore loads, so its enable step can find them. Calling
	 * start again replaces server and plugin.
	 */
	CubeCore start(String... standIns) {
		server = StandInServer.start(folder, "1.8.8");
		for (String name : standIns) {
			server.enableStandIn(name);
		}
		// Loads the compiled classes with the plugin.yml beside them.
		plugin = (CubeCore) server.loadPlugin(Path.of("target/classes"));
		server.enablePlugins();
		return plugin;
	}

	StandInPlayer op(String name) {
		StandInPlayer p = server.join(name);
		p.setOp(true);
		return p;
	}

	YamlConfiguration stats(StandInPlayer p) {
		// Each player has one stats file, named by UUID.
		return YamlConfiguration.loadConfiguration(folder.resolve("plugins/CubeCore/PlayerData/" + p.getUniqueId() + ".yml").toFile());
	}

	@AfterEach
	void stop() {
		// server stays null when a test never called start.
		if (server != null) {
			server.stop();
			assertEquals(List.of(), server.errors);
		}
	}
}
