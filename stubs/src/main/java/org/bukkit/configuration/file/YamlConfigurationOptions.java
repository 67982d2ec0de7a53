// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions extends FileConfigurationOptions {
    protected YamlConfigurationOptions(YamlConfiguration configuration) { super(configuration); }
    public YamlConfigurationOptions copyDefaults(boolean value) { super.copyDefaults(value); return this; }
    public YamlConfigurationOptions header(String value) { super.header(value); return this; }
}
