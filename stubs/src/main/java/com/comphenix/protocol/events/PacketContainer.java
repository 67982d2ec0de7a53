// Stand-in for ProtocolLib's API: a packet, its fields kept by kind and index.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.BlockPosition;
import java.util.HashMap;
import java.util.Map;
import org.bukkit.Material;

public class PacketContainer {
    private final PacketType type;
    private final Map<String, StructureModifier<?>> fields = new HashMap<>();
    /**
     * Fields start empty, so reads give null until written; ProtocolLib wraps a real packet
     * holding its defaults.
     */
    public PacketContainer(PacketType type) { this.type = type; }
    public PacketType getType() { return type; }
    public StructureModifier<BlockPosition> getBlockPositionModifier() { return fields("blockPositions"); }
    public StructureModifier<Integer> getIntegers() { return fields("integers"); }
    public StructureModifier<Material> getBlocks() { return fields("blocks"); }
    public StructureModifier<String[]> getStringArrays() { return fields("stringArrays"); }
    @SuppressWarnings("unchecked")
    private <T> StructureModifier<T> fields(String kind) { return (StructureModifier<T>) fields.computeIfAbsent(kind, k -> new StructureModifier<T>()); }
}
