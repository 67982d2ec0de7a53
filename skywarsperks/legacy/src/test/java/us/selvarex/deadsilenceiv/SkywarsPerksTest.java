/*
 * Runs the older SkywarsPerks plugin against a server with Vault as its economy. Before each test
 * the server starts and the plugin is loaded. The Economy service is fetched, and Steve joins as
 * op and Alex as a plain player. The helpers edit the plugin's YAML files. own() sets a perk's
 * level 1 chance to 100, funds the player and buys that level through the menu, so the perk tests
 * below trigger on every kill or action. Most tests then check messages, balances, saved player
 * data or effects on the world.
 */
package us.selvarex.deadsilenceiv;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInPlayer;
import standin.StandInServer;

/** The older SkywarsPerks on the stand-in server with Vault; Steve is op, Alex is not. */
class SkywarsPerksTest {
    @TempDir Path dir;
    StandInServer server;
    StandInPlayer steve, alex;
    Economy eco;

    @BeforeEach void start() {
        server = StandInServer.start(dir);
        server.enableStandIn("Vault");
        server.loadPlugin(Path.of("target/classes"));
        server.enablePlugins();
        // Vault registers this service. The tests deposit money through it to pay for purchases
        // and read balances back.
        eco = server.getServicesManager().load(Economy.class);
        steve = server.join("Steve");
        steve.setOp(true);
        alex = server.join("Alex");
    }

    @AfterEach void stop() {
        server.stop();
        // Any error logged during the test fails it here.
        assertEquals(List.of(), server.errors);
    }

    /**
     * Paths resolve inside the plugin's own folder under the temp dir.
     */
    File file(String name) { return new File(dir.toFile(), "plugins/SkywarsPerks/" + name); }
    YamlConfiguration yml(String name) { return YamlConfiguration.loadConfiguration(file(name)); }
    String data(StandInPlayer p) { return "PlayerData/" + p.getUniqueId() + ".yml"; }

    /**
     * Changes the file on disk only. The plugin sees it after swp reload.
     */
    void edit(String name, String key, Object value) throws Exception {
        YamlConfiguration yml = yml(name);
        yml.set(key, value);
        yml.save(file(name));
    }

    /** The player owns level 1 of the perk, whose chance is set to 100 %. */
    void own(String kit, StandInPlayer p) throws Exception {
        // A chance of 100 makes the perk fire every time.
        edit("abilities.yml", kit + ".levels.1.chance", 100.0);
        // Reloaded from the console so the new chance applies, whether or not p is op.
        server.console("swp reload");
        // 100 must cover the level 1 cost; the message check at the end confirms the purchase went
        // through.
        eco.depositPlayer(p, 100);
        p.command("swp opengui");
        // The first page shows five perks, one per row, with level 1 in column 1. Juggernaut, at
        // index 2, is bought at slot 19.
        int slot = List.of("TripleArrows", "Bridger", "Juggernaut", "ArrowRecovery", "LuckyCharm").indexOf(kit);
        if (slot < 0) {
            // Slot 50 opens the second page, which holds the four other perks. Enderproof, at
            // index 3, is then bought at slot 28.
            p.click(50, ClickType.LEFT);
            slot = List.of("BlazingArrows", "Revenge", "Notoriety", "Enderproof").indexOf(kit);
        }
        // A name on neither list would leave slot at -1 and click slot -8.
        p.click(slot * 9 + 1, ClickType.LEFT);
        assertEquals("§aYou bought the perk correctly!", p.lastMessage());
    }

    /**
     * The title of the open menu, or "Crafting" when no menu is open.
     */
    String title(StandInPlayer p) { return p.getOpenInventory().getTopInventory().getTitle(); }

    @Test void helpListsTheCommandsToAdminsOnly() {
        steve.command("skywarsperks help");
        // Help prints seven lines, and the sixth lists /swp opengui.
        assertEquals(7, steve.getMessages().size());
        assertTrue(steve.getMessages().get(5).contains("/swp opengui"));
        steve.command("swp");
        // A bare /swp only points to help.
        assertTrue(steve.lastMessage().contains("use §8/swp help"));
        alex.command("swp help");
        // A player who is not op gets no reply at all.
        assertEquals(List.of(), alex.getMessages());
    }

    @Test void reloadReadsTheLevelsAgain() throws Exception {
        edit("abilities.yml", "LuckyCharm.levels.1.cost", 10);
        steve.command("swp reload");
        assertTrue(steve.lastMessage().contains("Reloaded Successfully!"));
        steve.command("swp opengui");
        // Slot 37 is row 4, column 1: LuckyCharm level 1. Its first lore line shows the reloaded
        // cost of 10.
        assertEquals("§7Cost: §610", steve.getOpenInventory().getTopInventory().getItem(37).getItemMeta().getLore().get(0));
    }

    @Test void whitelistAddsAndRemovesDisabledWorlds() {
        steve.command("swp whitelist add arena");
        assertTrue(steve.lastMessage().contains("§6arena §ahas been added correctly!"));
        // New worlds are added to the end of the default list.
        assertEquals(List.of("lobby", "hub", "example", "arena"), yml("disabled_worlds.yml").getStringList("Worlds"));
        steve.command("swp whitelist add arena");
        // Adding the same world twice is refused.
        assertTrue(steve.lastMessage().contains("already exists!"));
        steve.command("swp whitelist remove arena");
        assertTrue(steve.lastMessage().contains("§4removed §acorrectly!"));
        assertEquals(List.of("lobby", "hub", "example"), yml("disabled_worlds.yml").getStringList("Worlds"));
        steve.command("swp whitelist remove arena");
        assertTrue(steve.lastMessage().contains("not exists!"));
        // A remove with no world name shows the usage line.
        steve.command("swp whitelist remove");
        assertTrue(steve.lastMessage().contains("Usage: §a/swp whitelist remove <name_of_arena>"));
    }

    @Test void itemguiGivesTheItemThatOpensTheScreen() {
        steve.command("swp itemgui");
        assertEquals(Material.NETHER_STAR, steve.getItemInHand().getType());
        assertEquals("§6SkyWars Perks", steve.getItemInHand().getItemMeta().getDisplayName());
        // Right-clicking with the star opens the main menu.
        steve.rightClickAir();
        assertEquals("§8SkyWars Perks", title(steve));
        alex.command("swp itemgui");
        // The item is only handed out to ops.
        assertEquals(Material.AIR, alex.getItemInHand().getType());
    }

    @Test void openguiShowsTheTwoPages() {
        alex.command("swp opengui");
        // The first page has 54 slots and the second has 45.
        assertEquals(54, alex.getOpenInventory().getTopInventory().getSize());
        assertEquals("§cLucky Charm", alex.getOpenInventory().getTopInventory().getItem(36).getItemMeta().getDisplayName());
        // Slot 50 goes forward and slot 39 goes back. Slot 53 on the first page closes the menu.
        alex.click(50, ClickType.LEFT);
        assertEquals(45, alex.getOpenInventory().getTopInventory().getSize());
        assertEquals("§cEnderproof", alex.getOpenInventory().getTopInventory().getItem(27).getItemMeta().getDisplayName());
        alex.click(39, ClickType.LEFT);
        assertEquals(54, alex.getOpenInventory().getTopInventory().getSize());
        alex.click(53, ClickType.LEFT);
        assertEquals("Crafting", title(alex));
    }

    @Test void togglingSwitchesAPerkOffAndOn() {
        alex.command("swp opengui");
        // Column 0 toggles a perk on or off and stores the state as abilities.<perk>.enabled.
        alex.click(0, ClickType.LEFT);
        assertEquals("§aDisabled triple arrows!", alex.lastMessage());
        assertFalse(yml(data(alex)).getBoolean("abilities.TripleArrows.enabled"));
        eco.depositPlayer(alex, 100);
        alex.command("swp opengui");
        alex.click(1, ClickType.LEFT);
        // A disabled perk cannot be bought, and the balance stays at 100.
        assertEquals("§cYou Cannot purchase any of this ability if you have it disabled!", alex.lastMessage());
        assertEquals(100, eco.getBalance(alex));
        alex.click(0, ClickType.LEFT);
        assertEquals("§aEnabled triple arrows!", alex.lastMessage());
        assertTrue(yml(data(alex)).getBoolean("abilities.TripleArrows.enabled"));
    }

    @Test void buyingALevelTakesItsCost() {
        // 350 minus the first two levels leaves 50.
        eco.depositPlayer(alex, 350);
        alex.command("swp opengui");
        alex.click(1, ClickType.LEFT);
        assertEquals("§aYou bought the perk correctly!", alex.lastMessage());
        alex.command("swp opengui");
        alex.click(2, ClickType.LEFT);
        // Together with the next test this fixes the costs at 100 for level 1 and 200 for level 2.
        // The percentage rises from 5 to 10.
        assertEquals(50, eco.getBalance(alex));
        assertEquals(10.0, yml(data(alex)).getDouble("abilities.TripleArrows.percentage"));
    }

    @Test void buyingIsRefusedWithoutTheMoneyOrTheLevelBefore() {
        eco.depositPlayer(alex, 150);
        alex.command("swp opengui");
        // Level 2 is refused until level 1 is owned.
        alex.click(2, ClickType.LEFT);
        assertEquals("§cYou need to be level 1 to level up!", alex.lastMessage());
        alex.command("swp opengui");
        alex.click(1, ClickType.LEFT);
        alex.command("swp opengui");
        alex.click(2, ClickType.LEFT);
        // After level 1 only 50 is left, short of the 200 for level 2. The level and balance are
        // kept.
        assertEquals("§cYou don't have money for purchase this perk!", alex.lastMessage());
        assertEquals(50, eco.getBalance(alex));
        assertEquals(5.0, yml(data(alex)).getDouble("abilities.TripleArrows.percentage"));
    }

    @Test void bridgerKeepsTheBlockPlaced() throws Exception {
        own("Bridger", steve);
        // Bridger leaves the placed stack at its full 10.
        steve.setItemInHand(new ItemStack(Material.COBBLESTONE, 10));
        steve.placeBlock(new Location(server.getWorld("world"), 0, 65, 1));
        assertEquals(10, steve.getItemInHand().getAmount());
    }

    @Test void juggernautRegeneratesTheKiller() throws Exception {
        own("Juggernaut", steve);
        alex.die(steve);
        PotionEffect effect = steve.getPotionEffect(PotionEffectType.REGENERATION);
        // Juggernaut gives 60 ticks of regeneration at amplifier 0.
        assertEquals(60, effect.getDuration());
        assertEquals(0, effect.getAmplifier());
    }

    @Test void luckyCharmGivesTheKillerAGoldenApple() throws Exception {
        own("LuckyCharm", steve);
        alex.die(steve);
        assertTrue(steve.getInventory().contains(Material.GOLDEN_APPLE));
    }

    @Test void notorietySharpensTheKillersSword() throws Exception {
        own("Notoriety", steve);
        steve.setItemInHand(new ItemStack(Material.DIAMOND_SWORD));
        alex.die(steve);
        // Notoriety adds Sharpness 1 to the sword held at the kill.
        assertEquals(1, steve.getItemInHand().getEnchantmentLevel(Enchantment.DAMAGE_ALL));
        assertEquals("§aSharpness Upgrade!", steve.lastMessage());
        // A fresh sword after a second kill also ends at level 1.
        steve.setItemInHand(new ItemStack(Material.IRON_SWORD));
        alex.die(steve);
        assertEquals(1, steve.getItemInHand().getEnchantmentLevel(Enchantment.DAMAGE_ALL));
    }

    @Test void revengeSpawnsAZombieAtTheBody() throws Exception {
        own("Revenge", alex);
        alex.die(steve);
        // Revenge spawns exactly one zombie.
        assertEquals(1, server.getWorld("world").getEntities().stream().filter(e -> e.getType() == EntityType.ZOMBIE).count());
    }

    @Test void enderproofTakesNoPearlDamage() throws Exception {
        own("Enderproof", steve);
        Location to = new Location(server.getWorld("world"), 5, 64, 5);
        // Enderproof: the pearl teleport arrives and the player keeps full health.
        steve.teleport(to, TeleportCause.ENDER_PEARL);
        assertEquals(to, steve.getLocation());
        assertEquals(20, steve.getHealth());
    }

    @Test void perksFireByTheirChanceAndNotInADisabledWorld() throws Exception {
        own("LuckyCharm", steve);
        // Clears the disabled worlds and reloads, so perks work in "world".
        edit("disabled_worlds.yml", "Worlds", List.of());
        server.console("swp reload");
        alex.die(steve);
        assertTrue(steve.getInventory().contains(Material.GOLDEN_APPLE));
        steve.getInventory().clear();
        alex.command("swp opengui");
        // Alex never bought LuckyCharm, so his kill gives him no apple.
        steve.die(alex);
        assertFalse(alex.getInventory().contains(Material.GOLDEN_APPLE));
        // Adding "world" to the list disables perks there, so Steve's next kill gives nothing.
        steve.command("swp whitelist add world");
        alex.die(steve);
        assertFalse(steve.getInventory().contains(Material.GOLDEN_APPLE));
    }

    @Test void disablesItselfWithoutAnEconomy() {
        // Replaces the server started before each test with one in a subfolder. The after-each
        // stop then stops this one.
        server.stop();
        server = StandInServer.start(dir.resolve("other"));
        // Vault is enabled, but every service it registered is removed, so no Economy can be
        // found.
        server.getServicesManager().unregisterAll(server.enableStandIn("Vault"));
        Plugin plugin = server.loadPlugin(Path.of("target/classes"));
        server.enablePlugins();
        // Without an economy the plugin ends up disabled.
        assertFalse(plugin.isEnabled());
    }
}
