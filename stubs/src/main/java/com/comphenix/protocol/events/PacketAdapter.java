// Stand-in for ProtocolLib's API: a plugin's listener of some client packet types.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import java.util.Set;
import org.bukkit.plugin.Plugin;

public abstract class PacketAdapter implements PacketListener {
    protected final Plugin plugin;
    private final Set<PacketType> types;
    public PacketAdapter(Plugin plugin, PacketType... types) { this.plugin = plugin; this.types = Set.of(types); }
    public Set<PacketType> getReceivingTypes() { return types; }
}
