// Stand-in for ProtocolLib's API: the packet types the project's code names.
package com.comphenix.protocol;

/**
 * Only three types exist here; ProtocolLib defines one for every packet.
 */
public class PacketType {
    private final String name;
    private PacketType(String name) { this.name = name; }
    public String toString() { return name; }

    public static class Play {
        public static class Server {
            public static final PacketType BLOCK_ACTION = new PacketType("BLOCK_ACTION");
            public static final PacketType OPEN_SIGN_EDITOR = new PacketType("OPEN_SIGN_EDITOR");
        }
        public static class Client {
            public static final PacketType UPDATE_SIGN = new PacketType("UPDATE_SIGN");
        }
    }
}
