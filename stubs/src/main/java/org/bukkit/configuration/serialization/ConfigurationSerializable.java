// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {
    Map<String, Object> serialize();
}
