// Stand-in for ProtocolLib's API: listens to the packets that clients send.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import java.util.Set;

public interface PacketListener {
    Set<PacketType> getReceivingTypes();
    void onPacketReceiving(PacketEvent event);
}
