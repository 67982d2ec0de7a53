// Stand-in for ProtocolLib's API: a packet a player's client sent.
package com.comphenix.protocol.events;

import org.bukkit.entity.Player;

public class PacketEvent {
    private final PacketContainer packet;
    private final Player player;
    private boolean cancelled;
    public PacketEvent(PacketContainer packet, Player player) { this.packet = packet; this.player = player; }
    public PacketContainer getPacket() { return packet; }
    public Player getPlayer() { return player; }
    public boolean isCancelled() { return cancelled; }
    /**
     * Only a flag here; ProtocolLib then drops the packet.
     */
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
