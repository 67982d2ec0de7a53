/*
 * Checks how the plugin reacts to the other server plugins it hooks into: packets through
 * ProtocolLib, island, world and region deletion, sell and cuboid wands, explosive tools, shop
 * creation, pipe ducts, item animations and holograms. Each test restarts with the named plugins
 * loaded, places chests with ac place, then fires the other plugin's event or API call directly.
 * The chests() count and the block at each spot show which chests a hook removed. Every test
 * except the shop one ends by checking that nothing was logged as an error.
 */
package us.selvarex.deadsilenceiv.advancedchests;

import static org.junit.jupiter.api.Assertions.*;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.Zrips.CMI.CMI;
import com.Zrips.CMI.Modules.Holograms.CMIHologram;
import com.bgsoftware.wildtools.WildToolsPlugin;
import com.bgsoftware.wildtools.api.WildToolsAPI;
import com.bgsoftware.wildtools.api.events.CuboidWandUseEvent;
import com.loohp.interactionvisualizer.api.InteractionVisualizerAPI;
import com.onarandombox.MultiverseCore.api.MultiverseWorld;
import com.onarandombox.MultiverseCore.event.MVWorldDeleteEvent;
import de.robotricker.transportpipes.api.DuctExtractEvent;
import de.robotricker.transportpipes.api.DuctInsertEvent;
import io.github.thebusybiscuit.slimefun4.api.events.ExplosiveToolBreakBlocksEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import me.wiefferink.areashop.events.ask.UnrentingRegionEvent;
import me.wiefferink.areashop.regions.GeneralRegion;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Container;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.maxgamer.quickshop.api.event.ShopPreCreateEvent;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** The plugins AdvancedChests works with, each through its stand-in. */
class HooksTest extends PluginTest {

    @Test void protocolLibPlaysTheChestLidAnimation() {
        // The restart loads ProtocolLib, so the packets the plugin sends are recorded per player
        // in sent.
        restart("ProtocolLib");
        steve.command("ac place example 0 64 0");
        steve.rightClick(world.getBlockAt(0, 64, 0));
        steve.closeInventory();
        List<PacketContainer> sent = ProtocolLibrary.getProtocolManager().sent.get(steve.getUniqueId());
        // Opening and closing send exactly two block action packets at the chest; the second
        // integer is 1 on open and 0 on close.
        assertEquals(2, sent.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(PacketType.Play.Server.BLOCK_ACTION, sent.get(i).getType());
            assertEquals(new BlockPosition(0, 64, 0), sent.get(i).getBlockPositionModifier().read(0));
            assertEquals(1 - i, sent.get(i).getIntegers().read(1));
        }
        assertTrue(server.errors.isEmpty(), server.errors.toString());
    }

    @Test void theSearchButtonAsksForTheItemOnASign() {
        restart("ProtocolLib");
        steve.command("ac place example 0 64 0");
        steve.command("ac open 0 64 0");
        steve.getOpenInventory().getTopInventory().setItem(0, new ItemStack(Material.DIAMOND));
        // Slot 52 of the 54-slot page is the search button, next to the next-page arrow at 53.
        steve.click(52, ClickType.LEFT);
        ProtocolManager protocol = ProtocolLibrary.getProtocolManager();
        // The first packet sent opens the sign editor at a position where a sign with the prompt
        // lines was shown to the player only as a block change.
        PacketContainer open = protocol.sent.get(steve.getUniqueId()).get(0);
        assertEquals(PacketType.Play.Server.OPEN_SIGN_EDITOR, open.getType());
        BlockPosition at = open.getBlockPositionModifier().read(0);
        assertArrayEquals(new String[] {"", "^^^^^^^", "Type the item", "to search"}, (String[]) steve.blockChanges.get(world.getBlockAt(at.x(), at.y(), at.z()).getLocation()));

        PacketContainer update = new PacketContainer(PacketType.Play.Client.UPDATE_SIGN);
        update.getStringArrays().write(0, new String[] {"diamond", "^^^^^^^", "Type the item", "to search"});
        steve.clearMessages();
        // The plugin cancels the sign answer, and the search result only arrives after
        // server.tick().
        assertTrue(protocol.receiveClientPacket(steve, update).isCancelled());
        server.tick();
        // The query diamond matches the item put in slot 0, so the result lists page 1.
        assertEquals(List.of("Results of the search:", "- Page 1"), steve.getMessages().stream().map(ChatColor::stripColor).toList());
        assertTrue(server.errors.isEmpty(), server.errors.toString());
    }

    /**
     * Shorthand for a location in the test world, with no yaw or pitch.
     */
    Location at(int x, int y, int z) { return new Location(world, x, y, z); }

    @Test void aDeletedIslandTakesItsChests() {
        restart("SuperiorSkyblock2", "IridiumSkyblock", "BentoBox", "FabledSkyblock");
        // The island corners span x and z from -10 to 10, so the chest at (50, 64, 50) lies
        // outside every island and must survive.
        Location a = at(-10, 0, -10), b = at(10, 255, 10);
        steve.command("ac place example 50 64 50");
        for (Event event : new Event[] {
                new com.bgsoftware.superiorskyblock.api.events.IslandDisbandEvent(new com.bgsoftware.superiorskyblock.api.island.Island(a, b)),
                new com.iridium.iridiumskyblock.api.IslandDeleteEvent(new com.iridium.iridiumskyblock.database.Island(a, b)),
                new com.iridium.iridiumskyblock.api.IslandRegenEvent(new com.iridium.iridiumskyblock.database.Island(a, b)),
                new world.bentobox.bentobox.api.events.island.IslandDeleteEvent(new world.bentobox.bentobox.database.objects.Island(a, b)),
                new com.songoda.skyblock.api.event.island.IslandDeleteEvent(new com.songoda.skyblock.api.island.Island(a, b))}) {
            // Each pass places a chest at the origin again, inside the island, so every event has
            // one chest to remove.
            steve.command("ac place example 0 64 0");
            assertEquals(2, chests());
            server.getPluginManager().callEvent(event);
            // The event name is the failure message, so it shows which island event did not remove
            // the chest.
            assertEquals(1, chests(), event.getEventName());
            assertEquals(Material.AIR, world.getBlockAt(0, 64, 0).getType());
        }
        assertTrue(server.errors.isEmpty(), server.errors.toString());
    }

    @Test void aDeletedMultiverseWorldTakesItsChests() {
        restart("Multiverse-Core");
        steve.command("ac place example 0 64 0");
        World other = server.createWorld("other");
        steve.teleport(new Location(other, 0, 64, 0), TeleportCause.PLUGIN);
        steve.command("ac place example 0 64 0");
        // Deleting the other world removes only that world's chest; the one at the same
        // coordinates in the first world stays.
        server.getPluginManager().callEvent(new MVWorldDeleteEvent(new MultiverseWorld(other)));
        assertEquals(1, chests());
        assertEquals(Material.CHEST, world.getBlockAt(0, 64, 0).getType());
        assertEquals(Material.AIR, other.getBlockAt(0, 64, 0).getType());
        assertTrue(server.errors.isEmpty(), server.errors.toString());
    }

    @Test void anUnrentedAreaShopRegionTakesItsChests() {
        restart("AreaShop");
        steve.command("ac place example 0 64 0");
        steve.command("ac place example 50 64 50");
        // The region corners come high first, then low; the chest at y 64 lies inside, and the one
        // at (50, 64, 50) lies outside.
        server.getPluginManager().callEvent(new UnrentingRegionEvent(new GeneralRegion(at(10, 70, 10), at(-10, 60, -10))));
        assertEquals(1, chests());
        assertEquals(Material.AIR, world.getBlockAt(0, 64, 0).getType());
        assertEquals(Material.CHEST, world.getBlockAt(50, 64, 50).getType());
        assertTrue(server.errors.isEmpty(), server.errors.toString());
    }

    @Test void wildToolsSellsTheChestContent() {
        restart("WildTools");
        steve.command("ac place example 0 64 0");
        steve.command("ac open 0 64 0");
        Inventory page = steve.getOpenInventory().getTopInventory();
        page.setItem(0, new ItemStack(Material.DIAMOND, 2));
        page.setItem(1, new ItemStack(Material.DIRT));
        steve.closeInventory();
        WildToolsPlugin wildTools = WildToolsAPI.getWildTools();
        // The sell wand sells the diamonds in the chest and pays the player the same total, while
        // the dirt stays in slot 1.
        assertEquals(200, wildTools.useSellWand(steve, world.getBlockAt(0, 64, 0)).getTotalEarnings(), 0.001);
        assertEquals(200, server.getServicesManager().load(Economy.class).getBalance(steve), 0.001);
        // The page taken before closing still shows the chest's contents after the sale.
        assertNull(page.getItem(0));
        assertEquals(new ItemStack(Material.DIRT), page.getItem(1));
        // On a block with no advanced chest the wand result is null.
        assertNull(wildTools.useSellWand(steve, world.getBlockAt(1, 64, 0)));

        // the cuboid wand broke the chest block: it comes back
        world.getBlockAt(0, 64, 0).setType(Material.AIR);
        // The event lists the broken location, and two ticks later the chest block is back.
        server.getPluginManager().callEvent(new CuboidWandUseEvent(steve, List.of(at(0, 64, 0))));
        server.tick(2);
        assertEquals(Material.CHEST, world.getBlockAt(0, 64, 0).getType());
        assertTrue(server.errors.isEmpty(), server.errors.toString());
    }

    @Test void aSlimefunExplosiveToolLeavesTheChestToAdvancedChests() {
        restart("Slimefun");
        steve.command("ac place example 0 64 0");
        steve.command("ac place example 2 64 0");
        world.getBlockAt(1, 64, 0).setType(Material.STONE);
        world.getBlockAt(3, 64, 0).setType(Material.STONE);
        // The list is mutable because the handler removes entries from it.
        List<Block> blocks = new ArrayList<>(List.of(world.getBlockAt(0, 64, 0), world.getBlockAt(1, 64, 0), world.getBlockAt(2, 64, 0), world.getBlockAt(3, 64, 0)));
        server.getPluginManager().callEvent(new ExplosiveToolBreakBlocksEvent(steve, world.getBlockAt(0, 65, 0), blocks));
        // Both chests are taken out of the tool's block list, leaving only the stones, and the
        // plugin breaks them itself: no chest remains and the chest item is dropped.
        assertEquals(List.of(world.getBlockAt(1, 64, 0), world.getBlockAt(3, 64, 0)), blocks);
        assertEquals(0, chests());
        assertEquals("Advanced Chest", ChatColor.stripColor(world.getDroppedItems().get(0).getItemStack().getItemMeta().getDisplayName()));
        assertTrue(server.errors.isEmpty(), server.errors.toString());
    }

    @Test void quickShopCannotMakeAShopOnAChest() {
        restart("QuickShop");
        steve.command("ac place example 0 64 0");
        // One shop attempt is on the chest and one on the plain block beside it.
        ShopPreCreateEvent onChest = new ShopPreCreateEvent(steve, at(0, 64, 0)), elsewhere = new ShopPreCreateEvent(steve, at(1, 64, 0));
        server.getPluginManager().callEvent(onChest);
        server.getPluginManager().callEvent(elsewhere);
        assertTrue(onChest.isCancelled());
        assertFalse(elsewhere.isCancelled());
    }

    @Test void transportPipesDuctsNeitherInsertIntoNorExtractFromAChest() {
        restart("TransportPipes");
        steve.command("ac place example 0 64 0");
        // A plain chest beside the advanced one shows the duct events are cancelled only for the
        // advanced chest's inventory.
        world.setBlock(1, 64, 0, Material.CHEST, (byte) 0, null);
        Inventory chest = ((Container) world.getBlockAt(0, 64, 0).getState()).getInventory();
        Inventory plain = ((Container) world.getBlockAt(1, 64, 0).getState()).getInventory();
        for (Inventory inventory : new Inventory[] {chest, plain}) {
            DuctInsertEvent insert = new DuctInsertEvent(inventory);
            DuctExtractEvent extract = new DuctExtractEvent(inventory);
            server.getPluginManager().callEvent(insert);
            server.getPluginManager().callEvent(extract);
            // Insert and extract are both cancelled exactly when the inventory is the advanced
            // chest's.
            assertEquals(inventory == chest, insert.isCancelled());
            assertEquals(inventory == chest, extract.isCancelled());
        }
        assertTrue(server.errors.isEmpty(), server.errors.toString());
    }

    @Test void interactionVisualizerSeesTheItemsMoved() {
        restart("InteractionVisualizer");
        // Animations recorded before this point are dropped, so only the two clicks below are
        // counted.
        InteractionVisualizerAPI.animations.clear();
        steve.command("ac place example 0 64 0");
        steve.command("ac open 0 64 0");
        steve.getOpenInventory().getTopInventory().setItem(0, new ItemStack(Material.DIAMOND, 2));
        // The first click takes the two diamonds from slot 0, and the second puts them into slot
        // 5; each click records one animation.
        steve.click(0, ClickType.LEFT);
        steve.click(5, ClickType.LEFT);
        assertEquals(2, InteractionVisualizerAPI.animations.size());
        assertEquals(new ItemStack(Material.DIAMOND, 2), InteractionVisualizerAPI.animations.get(0)[3]);
        // The fourth element is the stack moved by both clicks; the fifth is true for the first
        // click and false for the second.
        assertEquals(true, InteractionVisualizerAPI.animations.get(0)[4]);
        assertEquals(new ItemStack(Material.DIAMOND, 2), InteractionVisualizerAPI.animations.get(1)[3]);
        assertEquals(false, InteractionVisualizerAPI.animations.get(1)[4]);
        assertTrue(server.errors.isEmpty(), server.errors.toString());
    }

    @Test void cmiHologramShowsTheChestTitle() throws Exception {
        // The hologram is switched on in chests/example.yml before the restart, so the restarted
        // plugin reads it.
        File file = dataFolder().resolve("chests/example.yml").toFile();
        YamlConfiguration chest = YamlConfiguration.loadConfiguration(file);
        chest.set("hologram.enable", true);
        chest.set("hologram.lines", List.of("&e%chest_type%", "&6%money%"));
        chest.save(file);
        restart("CMI");
        steve.command("ac place example 0 64 0");
        Map<String, CMIHologram> holograms = CMI.getInstance().getHologramManager().holograms;
        assertEquals(1, holograms.size());
        CMIHologram hologram = holograms.values().iterator().next();
        // &e and &6 become section-sign color codes; %chest_type% becomes the type, and %money%
        // becomes 0 for a new chest.
        assertEquals(List.of("\u00a7eexample", "\u00a760"), hologram.shown);
        // The hologram stands at the block center, 0.5 in on x and z and 1.5 above the block's y
        // of 64.
        assertEquals(new Location(world, 0.5, 65.5, 0.5), hologram.location);
        steve.command("ac purge world");
        // Purging the world removes the chest's hologram too.
        assertTrue(holograms.isEmpty());
        assertTrue(server.errors.isEmpty(), server.errors.toString());
    }
}
