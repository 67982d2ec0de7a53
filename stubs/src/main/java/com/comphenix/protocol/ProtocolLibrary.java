// Stand-in for the ProtocolLib plugin (the real one builds packets from the Minecraft server's internals, which the stand-in server lacks).
package com.comphenix.protocol;

import org.bukkit.plugin.java.JavaPlugin;

public class ProtocolLibrary extends JavaPlugin {
    private static ProtocolManager protocolManager;
    public void onEnable() { protocolManager = new ProtocolManager(); }
    public static ProtocolManager getProtocolManager() { return protocolManager; }
}
