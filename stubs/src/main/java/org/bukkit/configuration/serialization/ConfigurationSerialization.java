// Stand-in for the Bukkit API (no registry serves it): turns maps marked "==" back into objects.
package org.bukkit.configuration.serialization;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public final class ConfigurationSerialization {
    public static final String SERIALIZED_TYPE_KEY = "==";
    private static final Map<String, Class<? extends ConfigurationSerializable>> aliases = new HashMap<>();

    static {
        // Bukkit registers more classes when it starts, Color among them.
        registerClass(ItemStack.class);
        registerClass(Location.class);
        registerClass(org.bukkit.util.Vector.class);
    }

    private ConfigurationSerialization() { }

    public static void registerClass(Class<? extends ConfigurationSerializable> clazz) { registerClass(clazz, getAlias(clazz)); }
    public static void registerClass(Class<? extends ConfigurationSerializable> clazz, String alias) { aliases.put(alias, clazz); }

    public static String getAlias(Class<?> clazz) {
        SerializableAs as = clazz.getAnnotation(SerializableAs.class);
        return as != null ? as.value() : clazz.getName();
    }

    public static ConfigurationSerializable deserializeObject(Map<String, ?> args) {
        Object alias = args.get(SERIALIZED_TYPE_KEY);
        if (alias == null) throw new IllegalArgumentException("No '==' type in " + args);
        Class<? extends ConfigurationSerializable> clazz = aliases.get(alias.toString());
        try {
            // Unregistered aliases fall back to Class.forName here; Bukkit throws
            // IllegalArgumentException for them.
            if (clazz == null) clazz = Class.forName(alias.toString()).asSubclass(ConfigurationSerializable.class);
            for (String name : new String[] {"deserialize", "valueOf"}) {
                try {
                    Method method = clazz.getMethod(name, Map.class);
                    return (ConfigurationSerializable) method.invoke(null, args);
                } catch (NoSuchMethodException ignored) { }
            }
            return clazz.getConstructor(Map.class).newInstance(args);
        } catch (ReflectiveOperationException e) {
            // Bukkit logs such failures and returns null instead.
            throw new IllegalArgumentException("Cannot deserialize " + alias, e);
        }
    }
}
