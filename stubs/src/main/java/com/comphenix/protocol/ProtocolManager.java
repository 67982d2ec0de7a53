// Stand-in for ProtocolLib's API: keeps the packets sent to each player; a test or script hands the client's packets to the listeners.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.entity.Player;

public class ProtocolManager {
    private final List<PacketListener> listeners = new CopyOnWriteArrayList<>();
    /** The packets sent to each player, in order. */
    public final Map<UUID, List<PacketContainer>> sent = new ConcurrentHashMap<>();

    public void addPacketListener(PacketListener listener) { listeners.add(listener); }
    public void removePacketListener(PacketListener listener) { listeners.remove(listener); }
    public void sendServerPacket(Player receiver, PacketContainer packet) {
        sent.computeIfAbsent(receiver.getUniqueId(), id -> new CopyOnWriteArrayList<>()).add(packet);
    }
    /** The player's client sends the packet: the listeners of its type get it. */
    public PacketEvent receiveClientPacket(Player sender, PacketContainer packet) {
        PacketEvent event = new PacketEvent(packet, sender);
        for (PacketListener listener : listeners)
            if (listener.getReceivingTypes().contains(packet.getType())) listener.onPacketReceiving(event);
        return event;
    }
}
