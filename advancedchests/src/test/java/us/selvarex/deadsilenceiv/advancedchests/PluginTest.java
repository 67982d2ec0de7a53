package us.selvarex.deadsilenceiv.advancedchests;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import org.bukkit.ChatColor;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

/** AdvancedChests enabled on a stand-in server with Vault; Steve is online and op. */
abstract class PluginTest {
    /**
     * The folder lasts for the whole test, so each restart's server finds the plugin's files left
     * by the one before.
     */
    @TempDir Path dir;
    StandInServer server;
    Plugin plugin;
    StandInWorld world;
    StandInPlayer steve;
    /** The Minecraft version the server acts as. */
    String version = "1.20.4";

    @BeforeEach void start() { start(new String[0]); }

    /** Starts a server on the folder (the plugins' files kept from a previous one), with these stand-ins enabled too. */
    void start(String... standIns) {
        server = StandInServer.start(dir, version);
        for (String name : standIns) server.enableStandIn(name);
        // Vault is enabled on every server, after any named in standIns.
        server.enableStandIn("Vault");
        plugin = server.loadPlugin(Path.of("target/classes"));
        server.enablePlugins();
        world = server.getWorld("world");
        steve = server.join("Steve");
        steve.setOp(true);
    }

    @AfterEach void stop() { server.stop(); }

    /** The player types the command; the messages it got back, without colours. */
    static List<String> run(StandInPlayer player, String command) {
        // Clearing first leaves only the replies to this command.
        player.clearMessages();
        player.command(command);
        return player.getMessages().stream().map(ChatColor::stripColor).collect(Collectors.toList());
    }

    Path dataFolder() { return plugin.getDataFolder().toPath(); }

    /** Stops the server and starts a new one, with these stand-ins; the chests are loaded. */
    void restart(String... standIns) {
        // stop must come first, because start replaces server and the other fields and the old
        // server would be left running.
        stop();
        start(standIns);
        server.tick(2);
    }

    /** The advanced chests the plugin holds. */
    int chests() { return AdvancedChestsAPI.getInstance().getChestsManager().getTotalChests(); }
}
