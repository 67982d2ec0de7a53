// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit;

import java.util.Locale;
import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
    private final String namespace, key;

    public NamespacedKey(Plugin plugin, String key) { this(plugin.getName().toLowerCase(Locale.ROOT), key.toLowerCase(Locale.ROOT)); }
    /**
     * This stub does no format check; Bukkit rejects invalid namespaces and keys with
     * IllegalArgumentException.
     */
    public NamespacedKey(String namespace, String key) { this.namespace = namespace; this.key = key; }

    public static NamespacedKey minecraft(String key) { return new NamespacedKey("minecraft", key); }
    public String getNamespace() { return namespace; }
    public String getKey() { return key; }
    public boolean equals(Object o) { return o instanceof NamespacedKey && o.toString().equals(toString()); }
    public int hashCode() { return toString().hashCode(); }
    public String toString() { return namespace + ":" + key; }
}
