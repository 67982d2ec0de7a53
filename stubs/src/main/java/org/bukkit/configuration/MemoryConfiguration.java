// Stand-in for the Bukkit API (no registry serves it): a configuration held in memory, with defaults.
package org.bukkit.configuration;

import java.util.Map;

public class MemoryConfiguration extends MemorySection implements Configuration {
    protected Configuration defaults;
    protected ConfigurationOptions options;

    public MemoryConfiguration() { }
    public MemoryConfiguration(Configuration defaults) { this.defaults = defaults; }

    public void addDefault(String path, Object value) {
        if (defaults == null) defaults = new MemoryConfiguration();
        defaults.set(path, value);
    }

    public void addDefaults(Map<String, Object> values) { values.forEach(this::addDefault); }
    public void addDefaults(Configuration values) { values.getValues(true).forEach((k, v) -> { if (!(v instanceof ConfigurationSection)) addDefault(k, v); }); }
    public void setDefaults(Configuration defaults) { this.defaults = defaults; }
    public Configuration getDefaults() { return defaults; }
    public ConfigurationSection getParent() { return null; }

    public ConfigurationOptions options() {
        if (options == null) options = new ConfigurationOptions(this);
        return options;
    }
}
