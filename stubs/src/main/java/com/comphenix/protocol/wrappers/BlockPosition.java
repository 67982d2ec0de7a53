// Stand-in for ProtocolLib's API: the position of a block in a packet.
package com.comphenix.protocol.wrappers;

public record BlockPosition(int x, int y, int z) {
}
