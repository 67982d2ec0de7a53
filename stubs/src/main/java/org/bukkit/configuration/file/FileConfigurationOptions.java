// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.configuration.file;

import org.bukkit.configuration.ConfigurationOptions;

public class FileConfigurationOptions extends ConfigurationOptions {
    private String header;

    protected FileConfigurationOptions(FileConfiguration configuration) { super(configuration); }
    public FileConfigurationOptions copyDefaults(boolean value) { super.copyDefaults(value); return this; }
    public String header() { return header; }
    public FileConfigurationOptions header(String value) { header = value; return this; }
}
