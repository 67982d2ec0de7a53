/*
 * Wraps one ProtocolLib packet container. Setters write its fields in place, so a wrapper can be
 * filled once and sent to several players.
 */
package us.selvarex.deadsilenceiv.advancedchests.utils.packets.protocol;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.BlockPosition;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * The block action packet (a chest lid opening or closing, ...)
 */
public class WrapperPlayServerBlockAction {

    private final PacketContainer handle = new PacketContainer(PacketType.Play.Server.BLOCK_ACTION);

    public void setLocation(BlockPosition value) {
        // Writes the first block position field of the packet.
        handle.getBlockPositionModifier().write(0, value);
    }

    /**
     * Action id (1: the viewers of a chest)
     */
    public void setByte1(int value) {
        // Writes the first integer field of the packet.
        handle.getIntegers().write(0, value);
    }

    /**
     * Action parameter (chest viewers: 0 closed, 1 open)
     */
    public void setByte2(int value) {
        // Writes the second integer field of the packet.
        handle.getIntegers().write(1, value);
    }

    public void setBlockType(Material value) {
        // Writes the block type as a Bukkit Material.
        handle.getBlocks().write(0, value);
    }

    public void sendPacket(Player receiver) {
        try {
            ProtocolLibrary.getProtocolManager().sendServerPacket(receiver, handle);
        } catch (Exception e) {
            // Send failures are rethrown unchecked, with the cause kept.
            throw new RuntimeException("Cannot send packet.", e);
        }
    }
}
