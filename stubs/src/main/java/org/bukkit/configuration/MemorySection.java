// Stand-in for the Bukkit API (no registry serves it): sections of a configuration, keys split on '.'.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.inventory.ItemStack;

public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final Configuration root;
    private final String fullPath;

    protected MemorySection() {
        root = (Configuration) this;
        fullPath = "";
    }

    protected MemorySection(ConfigurationSection parent, String path) {
        this.root = parent.getRoot();
        this.fullPath = parent.getCurrentPath().isEmpty() ? path : parent.getCurrentPath() + "." + path;
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        Configuration defaults = root.getDefaults();
        if (defaults != null && root.options().copyDefaults()) {
            ConfigurationSection section = defaults.getConfigurationSection(fullPath);
            if (section != null) keys.addAll(section.getKeys(deep));
        }
        collect(this, "", deep, keys, null);
        return keys;
    }

    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> values = new LinkedHashMap<>();
        Configuration defaults = root.getDefaults();
        if (defaults != null && root.options().copyDefaults()) {
            ConfigurationSection section = defaults.getConfigurationSection(fullPath);
            if (section != null) values.putAll(section.getValues(deep));
        }
        collect(this, "", deep, null, values);
        return values;
    }

    private static void collect(MemorySection section, String prefix, boolean deep, Set<String> keys, Map<String, Object> values) {
        for (Map.Entry<String, Object> entry : section.map.entrySet()) {
            String key = prefix + entry.getKey();
            if (keys != null) keys.add(key);
            if (values != null) values.put(key, entry.getValue());
            if (deep && entry.getValue() instanceof MemorySection) collect((MemorySection) entry.getValue(), key + ".", true, keys, values);
        }
    }

    public boolean contains(String path) { return contains(path, false); }
    public boolean contains(String path, boolean ignoreDefault) { return (ignoreDefault ? get(path, null) : get(path)) != null; }
    /**
     * Defaults never count here; Bukkit's isSet also sees them when copyDefaults is on.
     */
    public boolean isSet(String path) { return get(path, null) != null; }
    public String getCurrentPath() { return fullPath; }
    public Configuration getRoot() { return root; }

    public Object get(String path) { return get(path, getDefault(path)); }

    public Object get(String path, Object def) {
        if (path.isEmpty()) return this;
        MemorySection section = this;
        // Keys always split on '.' here; Bukkit uses the root's options().pathSeparator(), which
        // can be changed.
        String[] parts = path.split("\\.", -1);
        for (int i = 0; i < parts.length - 1; i++) {
            if (parts[i].isEmpty()) continue;
            Object next = section.map.get(parts[i]);
            if (!(next instanceof MemorySection)) return def;
            section = (MemorySection) next;
        }
        String last = parts[parts.length - 1];
        if (last.isEmpty()) return section;
        Object value = section.map.get(last);
        return value == null ? def : value;
    }

    protected Object getDefault(String path) {
        Configuration defaults = root.getDefaults();
        if (defaults == null) return null;
        return defaults.get(fullPath.isEmpty() ? path : fullPath + "." + path);
    }

    public void set(String path, Object value) {
        MemorySection section = this;
        String[] parts = path.split("\\.", -1);
        for (int i = 0; i < parts.length - 1; i++) {
            if (parts[i].isEmpty()) continue;
            Object next = section.map.get(parts[i]);
            if (!(next instanceof MemorySection)) {
                if (value == null) return;
                next = section.createSection(parts[i]);
            }
            section = (MemorySection) next;
        }
        String last = parts[parts.length - 1];
        // An empty path returns with no change in this stub; Bukkit throws
        // IllegalArgumentException for an empty path.
        if (last.isEmpty()) return;
        // A Map value becomes a section here; Bukkit stores the Map itself as the value.
        if (value == null) section.map.remove(last);
        else if (value instanceof Map) section.createSection(last, (Map<?, ?>) value);
        else section.map.put(last, value);
    }

    public ConfigurationSection createSection(String path) {
        int dot = path.lastIndexOf('.');
        if (dot >= 0) {
            ConfigurationSection parentSection = getConfigurationSection(path.substring(0, dot));
            if (parentSection == null) parentSection = createSection(path.substring(0, dot));
            return parentSection.createSection(path.substring(dot + 1));
        }
        MemorySection section = new MemorySection(this, path);
        map.put(path, section);
        return section;
    }

    public ConfigurationSection createSection(String path, Map<?, ?> values) {
        ConfigurationSection section = createSection(path);
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            if (entry.getValue() instanceof Map) section.createSection(entry.getKey().toString(), (Map<?, ?>) entry.getValue());
            else section.set(entry.getKey().toString(), entry.getValue());
        }
        return section;
    }

    public String getString(String path) { Object def = getDefault(path); return getString(path, def == null ? null : def.toString()); }
    public String getString(String path, String def) {
        Object value = get(path, def);
        return value == null || value instanceof ConfigurationSection ? def : value.toString();
    }
    public int getInt(String path) { return getInt(path, toNumber(getDefault(path), 0).intValue()); }
    public int getInt(String path, int def) { return toNumber(get(path, def), def).intValue(); }
    public boolean getBoolean(String path) { Object def = getDefault(path); return getBoolean(path, def instanceof Boolean && (Boolean) def); }
    public boolean getBoolean(String path, boolean def) { Object value = get(path, def); return value instanceof Boolean ? (Boolean) value : def; }
    public double getDouble(String path) { return getDouble(path, toNumber(getDefault(path), 0).doubleValue()); }
    public double getDouble(String path, double def) { return toNumber(get(path, def), def).doubleValue(); }
    public long getLong(String path) { return getLong(path, toNumber(getDefault(path), 0).longValue()); }
    public long getLong(String path, long def) { return toNumber(get(path, def), def).longValue(); }

    /**
     * This stub parses numeric strings, so "5.7" gives 5 from getInt; Bukkit's number getters
     * return the default for any value that is not a Number.
     */
    private static Number toNumber(Object value, Number def) {
        if (value instanceof Number) return (Number) value;
        if (value instanceof String) {
            try { return Double.valueOf((String) value); } catch (NumberFormatException ignored) { }
        }
        return def;
    }

    public List<?> getList(String path) { Object def = getDefault(path); return getList(path, def instanceof List ? (List<?>) def : null); }
    public List<?> getList(String path, List<?> def) { Object value = get(path, def); return value instanceof List ? (List<?>) value : def; }

    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        List<?> list = getList(path);
        if (list != null) for (Object o : list) if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) result.add(o.toString());
        return result;
    }

    public ItemStack getItemStack(String path) { return getItemStack(path, null); }
    public ItemStack getItemStack(String path, ItemStack def) { Object value = get(path, def); return value instanceof ItemStack ? (ItemStack) value : def; }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path, null);
        if (value instanceof ConfigurationSection) return (ConfigurationSection) value;
        // Here, a set value that is not a section still falls through to the default, and a
        // section default then replaces that value with a new empty section; Bukkit returns null
        // as soon as a non-section value is set.
        Object def = getDefault(path);
        return def instanceof ConfigurationSection ? createSection(path) : null;
    }

    public boolean isConfigurationSection(String path) { return get(path) instanceof ConfigurationSection; }

    public String toString() { return getClass().getSimpleName() + "[path='" + fullPath + "']"; }
}
