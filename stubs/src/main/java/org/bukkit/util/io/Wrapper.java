// Stand-in for the Bukkit API (no registry serves it): the map that a ConfigurationSerializable is written as in an object stream.
package org.bukkit.util.io;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;

final class Wrapper implements Serializable {
    private static final long serialVersionUID = -986209235411767547L;
    final Map<String, ?> map;

    Wrapper(ConfigurationSerializable obj) {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put(ConfigurationSerialization.SERIALIZED_TYPE_KEY, ConfigurationSerialization.getAlias(obj.getClass()));
        // A duplicate type key overwrites; Bukkit throws.
        values.putAll(obj.serialize());
        map = values;
    }
}
