// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final String name, main, version;
    private final List<String> depend, softDepend;
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();
    private final List<Permission> permissions = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
        Map<String, Object> map;
        try {
            map = (Map<String, Object>) new Yaml().load(stream);
        } catch (RuntimeException e) {
            throw new InvalidDescriptionException(e, "plugin.yml is not valid YAML");
        }
        if (map == null || map.get("name") == null || map.get("main") == null || map.get("version") == null)
            throw new InvalidDescriptionException("plugin.yml needs name, main and version");
        // Spaces become underscores as in Bukkit, but the name is not checked against Bukkit's
        // allowed characters, so names Bukkit rejects pass here.
        name = map.get("name").toString().replace(' ', '_');
        main = map.get("main").toString();
        version = map.get("version").toString();
        // A single string is taken as a one-item list here; Bukkit throws
        // InvalidDescriptionException when depend or softdepend is not a list.
        depend = list(map.get("depend"));
        softDepend = list(map.get("softdepend"));
        Object cmds = map.get("commands");
        if (cmds instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) cmds).entrySet()) {
                Map<String, Object> values = new LinkedHashMap<>();
                if (e.getValue() instanceof Map) for (Map.Entry<?, ?> v : ((Map<?, ?>) e.getValue()).entrySet()) values.put(v.getKey().toString(), v.getValue());
                commands.put(e.getKey().toString(), values);
            }
        }
        Object perms = map.get("permissions");
        if (perms instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) perms).entrySet()) {
                Map<?, ?> values = e.getValue() instanceof Map ? (Map<?, ?>) e.getValue() : Map.of();
                Object def = values.get("default");
                Permission permission = new Permission(e.getKey().toString(), values.get("description") == null ? null : values.get("description").toString(),
                    def == null ? null : PermissionDefault.getByName(def.toString()));
                if (values.get("children") instanceof Map) ((Map<?, ?>) values.get("children")).forEach((k, v) -> permission.getChildren().put(k.toString(), Boolean.TRUE.equals(v)));
                permissions.add(permission);
            }
        }
    }

    private static List<String> list(Object value) {
        List<String> result = new ArrayList<>();
        if (value instanceof List) for (Object o : (List<?>) value) result.add(o.toString());
        else if (value != null) result.add(value.toString());
        return result;
    }

    public String getName() { return name; }
    public String getMain() { return main; }
    public String getVersion() { return version; }
    public List<String> getDepend() { return depend; }
    public List<String> getSoftDepend() { return softDepend; }
    public Map<String, Map<String, Object>> getCommands() { return commands; }
    public List<Permission> getPermissions() { return permissions; }
    public String getFullName() { return name + " v" + version; }
}
