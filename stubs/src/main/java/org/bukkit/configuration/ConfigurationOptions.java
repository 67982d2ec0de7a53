// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.configuration;

public class ConfigurationOptions {
    private final Configuration configuration;
    private boolean copyDefaults;

    protected ConfigurationOptions(Configuration configuration) { this.configuration = configuration; }
    public boolean copyDefaults() { return copyDefaults; }
    public ConfigurationOptions copyDefaults(boolean value) { copyDefaults = value; return this; }
}
