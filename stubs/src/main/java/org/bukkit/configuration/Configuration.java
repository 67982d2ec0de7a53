// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.configuration;


public interface Configuration extends ConfigurationSection {
    Configuration getDefaults();
    ConfigurationOptions options();
}
