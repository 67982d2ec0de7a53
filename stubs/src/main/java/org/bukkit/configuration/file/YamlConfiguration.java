// Stand-in for the Bukkit API (no registry serves it): YAML files on SnakeYAML, with serializable objects under "==".
package org.bukkit.configuration.file;

import java.io.File;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    public YamlConfigurationOptions options() {
        if (options == null) options = new YamlConfigurationOptions(this);
        return (YamlConfigurationOptions) options;
    }

    public String saveToString() {
        if (options().copyDefaults() && defaults != null) {
            // With copyDefaults on, saving writes missing default values into this configuration
            // itself; Bukkit's save puts the defaults in the output but leaves the configuration
            // unchanged.
            for (Map.Entry<String, Object> entry : defaults.getValues(true).entrySet()) {
                if (!(entry.getValue() instanceof ConfigurationSection) && get(entry.getKey(), null) == null) set(entry.getKey(), entry.getValue());
            }
        }
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        // The indent is fixed at 2 here; Bukkit takes it from options().indent().
        dumper.setIndent(2);
        // Lines never wrap here; by default Bukkit wraps long lines at 80 columns.
        dumper.setWidth(Integer.MAX_VALUE);
        Map<String, Object> plain = toPlain(this);
        String dump = new Yaml(dumper).dump(plain);
        if (dump.equals("{}\n")) dump = "";
        String header = options().header();
        return header == null ? dump : "# " + header.replace("\n", "\n# ") + "\n" + dump;
    }

    private static Map<String, Object> toPlain(MemorySection section) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (String key : section.getKeys(false)) result.put(key, toPlainValue(section.get(key, null)));
        return result;
    }

    private static Object toPlainValue(Object value) {
        if (value instanceof MemorySection) return toPlain((MemorySection) value);
        if (value instanceof ConfigurationSerializable) {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put(ConfigurationSerialization.SERIALIZED_TYPE_KEY, ConfigurationSerialization.getAlias(value.getClass()));
            for (Map.Entry<String, Object> entry : ((ConfigurationSerializable) value).serialize().entrySet()) result.put(entry.getKey(), toPlainValue(entry.getValue()));
            return result;
        }
        if (value instanceof List) {
            List<Object> result = new ArrayList<>();
            for (Object o : (List<?>) value) result.add(toPlainValue(o));
            return result;
        }
        if (value instanceof Map) {
            Map<Object, Object> result = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) result.put(entry.getKey().toString(), toPlainValue(entry.getValue()));
            return result;
        }
        if (value instanceof Enum) return ((Enum<?>) value).name();
        return value;
    }

    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object loaded;
        try {
            LoaderOptions loader = new LoaderOptions();
            loader.setMaxAliasesForCollections(Integer.MAX_VALUE);
            loader.setCodePointLimit(Integer.MAX_VALUE);
            // This stub drops comments in the text; recent Bukkit keeps them when
            // options().parseComments() is on and writes them back on save.
            loaded = new Yaml(loader).load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e);
        }
        map.clear();
        if (loaded == null) return;
        if (!(loaded instanceof Map)) throw new InvalidConfigurationException("Top level is not a Map.");
        fill(this, (Map<?, ?>) loaded);
    }

    private static void fill(ConfigurationSection section, Map<?, ?> input) {
        for (Map.Entry<?, ?> entry : input.entrySet()) {
            String key = entry.getKey().toString();
            Object value = entry.getValue();
            if (value instanceof Map && !((Map<?, ?>) value).containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY)) fill(section.createSection(key), (Map<?, ?>) value);
            else section.set(key, fromPlain(value));
        }
    }

    @SuppressWarnings("unchecked")
    private static Object fromPlain(Object value) {
        if (value instanceof Map) {
            Map<String, Object> result = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) result.put(entry.getKey().toString(), fromPlain(entry.getValue()));
            return result.containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY) ? ConfigurationSerialization.deserializeObject(result) : result;
        }
        if (value instanceof List) {
            List<Object> result = new ArrayList<>();
            for (Object o : (List<Object>) value) result.add(fromPlain(o));
            return result;
        }
        return value;
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.exists()) config.load(file);
        } catch (Exception e) {
            Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, e);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (Exception e) {
            Bukkit.getLogger().log(Level.SEVERE, "Cannot load configuration from stream", e);
        }
        return config;
    }
}
