// Stand-in for ProtocolLib's API: reads and writes the fields of one kind of a packet, by index.
package com.comphenix.protocol.reflect;

import java.util.HashMap;
import java.util.Map;

public class StructureModifier<T> {
    private final Map<Integer, T> values = new HashMap<>();
    public StructureModifier<T> write(int index, T value) { values.put(index, value); return this; }
    /**
     * Unwritten index gives null, unlike ProtocolLib, which throws.
     */
    public T read(int index) { return values.get(index); }
}
