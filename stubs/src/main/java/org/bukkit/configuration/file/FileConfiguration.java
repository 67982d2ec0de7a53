// Stand-in for the Bukkit API (no registry serves it): a configuration read from and written to a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemoryConfiguration;

public abstract class FileConfiguration extends MemoryConfiguration {
    public FileConfiguration() { }

    public void save(File file) throws IOException {
        if (file.getAbsoluteFile().getParentFile() != null) file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    public void load(File file) throws IOException, InvalidConfigurationException {
        loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
    }

    /**
     * Reads the raw characters unchanged and closes the reader only after a successful read,
     * whereas Bukkit rebuilds the text line by line with '\n' and closes the reader in a finally
     * block.
     */
    public void load(Reader reader) throws IOException, InvalidConfigurationException {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        for (int n; (n = reader.read(buffer)) > 0; ) builder.append(buffer, 0, n);
        reader.close();
        loadFromString(builder.toString());
    }

    public abstract String saveToString();
    public abstract void loadFromString(String contents) throws InvalidConfigurationException;

    public FileConfigurationOptions options() {
        if (options == null) options = new FileConfigurationOptions(this);
        return (FileConfigurationOptions) options;
    }
}
