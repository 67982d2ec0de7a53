package us.selvarex.deadsilenceiv.skywarsperks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInPlayer;
import standin.StandInServer;

/** SkywarsPerks on the stand-in server with Vault; Steve is op, Alex is not. */
abstract class ServerTest {
    static final Path CLASSES = Path.of("target/classes");
    @TempDir Path dir;
    StandInServer server;
    StandInPlayer steve, alex;
    Economy eco;

    /**
     * Vault comes up before SkywarsPerks is enabled, because without an economy the plugin
     * disables itself.
     */
    @BeforeEach void start() {
        server = StandInServer.start(dir);
        server.enableStandIn("Vault");
        server.loadPlugin(CLASSES);
        server.enablePlugins();
        eco = server.getServicesManager().load(Economy.class);
        steve = server.join("Steve");
        steve.setOp(true);
        alex = server.join("Alex");
    }

    @AfterEach void stop() {
        server.stop();
        // Any error logged during the test, up to and including shutdown, fails it here.
        assertEquals(List.of(), server.errors);
    }

    YamlConfiguration yml(String file) { return YamlConfiguration.loadConfiguration(new File(dir.toFile(), "plugins/SkywarsPerks/" + file)); }

    /** Sets keys and values, in pairs, in a file of the data folder. */
    void edit(String file, Object... keysAndValues) throws Exception {
        YamlConfiguration yml = yml(file);
        // Keys and values must come in pairs with String keys. An odd count throws on the last
        // key.
        for (int i = 0; i < keysAndValues.length; i += 2) yml.set((String) keysAndValues[i], keysAndValues[i + 1]);
        // Writes to the same path yml() reads; a file that isn't there yet starts empty.
        yml.save(new File(dir.toFile(), "plugins/SkywarsPerks/" + file));
    }

    String data(StandInPlayer p) { return "playerdata/" + p.getUniqueId() + ".yml"; }

    /** The players own level 1 of the skill, whose chance is set to 100 %; the plugin reloads. */
    void own(String skill, StandInPlayer... players) throws Exception {
        edit("skills.yml", skill + ".levels.1.chance", 100);
        for (StandInPlayer p : players) edit(data(p), "skills." + skill + ".level", 1);
        // Edits on disk reach the plugin only through this reload.
        server.console("swp reload");
    }

    String title(StandInPlayer p) { return p.getOpenInventory().getTopInventory().getTitle(); }
}
