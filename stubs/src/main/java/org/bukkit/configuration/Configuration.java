// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.configuration;

import java.util.Map;

public interface Configuration extends ConfigurationSection {
    void addDefaults(Map<String, Object> defaults);
    void addDefaults(Configuration defaults);
    void setDefaults(Configuration defaults);
    Configuration getDefaults();
    ConfigurationOptions options();
}
