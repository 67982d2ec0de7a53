package us.selvarex.deadsilenceiv.advancedchests;

import static org.junit.jupiter.api.Assertions.*;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.BlockPosition;
import org.bukkit.ChatColor;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

/** The go-to-page sign of the page buttons, there with ProtocolLib below 1.20. XSeries reads the version once in a JVM: this runs in its own (advancedchests/pom.xml). */
class GoToPageTest extends ChestTestBase {
    { version = "1.19.4"; }

    /** Steve right-clicks the button at the slot, the sign is sent to him, and he answers it. */
    void answer(int slot, String page) {
        steve.click(slot, ClickType.RIGHT);
        ProtocolManager protocol = ProtocolLibrary.getProtocolManager();
        // The packet is removed so the next answer reads its own sign packet, not this one.
        PacketContainer open = protocol.sent.get(steve.getUniqueId()).remove(0);
        assertEquals(PacketType.Play.Server.OPEN_SIGN_EDITOR, open.getType());
        BlockPosition at = open.getBlockPositionModifier().read(0);
        // The sign is shown only as a block change for this player, at the position in the packet,
        // with its first line left blank for the answer.
        assertArrayEquals(new String[] {"", "^^^^^^^", "Type the page", "to go to"}, (String[]) steve.blockChanges.get(world.getBlockAt(at.x(), at.y(), at.z()).getLocation()));
        PacketContainer update = new PacketContainer(PacketType.Play.Client.UPDATE_SIGN);
        update.getStringArrays().write(0, new String[] {page, "^^^^^^^", "Type the page", "to go to"});
        // The plugin cancels the answer packet once it reads it.
        assertTrue(protocol.receiveClientPacket(steve, update).isCancelled());
        // The page changes on the next tick.
        server.tick();
    }

    @Test void aRightClickOnAPageButtonAsksForThePageToGoTo() {
        // A restart with ProtocolLib present turns the sign on.
        restart("ProtocolLib");
        steve.command("ac place example 0 64 0");
        steve.command("ac open 0 64 0");
        answer(53, "2");
        assertEquals("Advanced Chest 2", ChatColor.stripColor(top().getTitle()));
        // Sounds are cleared so index 0 is the sound of the next answer.
        steve.sounds.clear();
        // Page 3 is beyond the two pages of example: the page stays at 2 and the anvil sound
        // plays.
        answer(9, "3");
        assertEquals("Advanced Chest 2", ChatColor.stripColor(top().getTitle()));
        assertEquals("BLOCK_ANVIL_LAND", steve.sounds.get(0));
        assertTrue(server.errors.isEmpty(), server.errors.toString());
    }
}
