package us.selvarex.deadsilenceiv.advancedchests.utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public final class LocationUtils {

    private LocationUtils() {
    }

    /**
     * Block location as "world;x;y;z", the stored form of a chest location
     */
    public static String serializeLoc(Location location) {
        // Block coordinates only, e.g. "world;10;64;-3". The world must not be null.
        return location.getWorld().getName() + ";" + location.getBlockX() + ";" + location.getBlockY() + ";" + location.getBlockZ();
    }

    public static Location deserializeLoc(String serialized) {
        String[] parts = serialized.split(";");
        // Bukkit.getWorld is null for an unloaded world, so the result can have no world. verify
        // checks for that.
        return new Location(Bukkit.getWorld(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
    }

    /**
     * @return if the location exists and its world is loaded
     */
    public static boolean verify(Location location) {
        // Looked up by name, so a world unloaded since the Location was made fails.
        return location != null && location.getWorld() != null && Bukkit.getWorld(location.getWorld().getName()) != null;
    }
}
