/*
 * Looks up server classes through the version package that the running server's class lives in,
 * and sends a packet by reflection through the player's handle and its connection.
 */
package us.selvarex.deadsilenceiv.advancedchests.utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Access to the server internals (net.minecraft.server.<version>) of legacy servers
 */
public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    public static Class<?> getNMSClass(String name) {
        String craftPackage = Bukkit.getServer().getClass().getPackage().getName();
        try {
            // The last segment of the server package is the version, so a package
            // "org.bukkit.craftbukkit.vX" with name "Packet" gives
            // "net.minecraft.server.vX.Packet".
            return Class.forName("net.minecraft.server." + craftPackage.substring(craftPackage.lastIndexOf('.') + 1) + "." + name);
        } catch (ClassNotFoundException e) {
            // A class that is not found is printed and turned into null.
            e.printStackTrace();
            return null;
        }
    }

    public static void sendPacket(Player player, Object packet) throws ReflectiveOperationException {
        // The chain is handle, then playerConnection, then sendPacket(Packet); reflective failures
        // reach the caller.
        Object handle = player.getClass().getMethod("getHandle").invoke(player);
        Object connection = handle.getClass().getField("playerConnection").get(handle);
        connection.getClass().getMethod("sendPacket", getNMSClass("Packet")).invoke(connection, packet);
    }
}
