package us.selvarex.deadsilenceiv.advancedchests;

import static org.junit.jupiter.api.Assertions.*;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.BlockPosition;
import java.util.List;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** The plugins AdvancedChests works with, each through its stand-in. */
class HooksTest extends PluginTest {

    @Test void protocolLibPlaysTheChestLidAnimation() {
        restart("ProtocolLib");
        steve.command("ac place example 0 64 0");
        steve.rightClick(world.getBlockAt(0, 64, 0));
        steve.closeInventory();
        List<PacketContainer> sent = ProtocolLibrary.getProtocolManager().sent.get(steve.getUniqueId());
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
        steve.click(52, ClickType.LEFT);
        ProtocolManager protocol = ProtocolLibrary.getProtocolManager();
        PacketContainer open = protocol.sent.get(steve.getUniqueId()).get(0);
        assertEquals(PacketType.Play.Server.OPEN_SIGN_EDITOR, open.getType());
        BlockPosition at = open.getBlockPositionModifier().read(0);
        assertArrayEquals(new String[] {"", "^^^^^^^", "Type the item", "to search"}, (String[]) steve.blockChanges.get(world.getBlockAt(at.x(), at.y(), at.z()).getLocation()));

        PacketContainer update = new PacketContainer(PacketType.Play.Client.UPDATE_SIGN);
        update.getStringArrays().write(0, new String[] {"diamond", "^^^^^^^", "Type the item", "to search"});
        steve.clearMessages();
        assertTrue(protocol.receiveClientPacket(steve, update).isCancelled());
        server.tick();
        assertEquals(List.of("Results of the search:", "- Page 1"), steve.getMessages().stream().map(ChatColor::stripColor).toList());
        assertTrue(server.errors.isEmpty(), server.errors.toString());
    }
}
