// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.plugin.Plugin;

public class PermissionAttachment {
    private final Plugin plugin;
    private final Permissible permissible;
    private final Map<String, Boolean> permissions = new LinkedHashMap<>();

    public PermissionAttachment(Plugin plugin, Permissible permissible) { this.plugin = plugin; this.permissible = permissible; }

    public Map<String, Boolean> getPermissions() { return permissions; }
    public void setPermission(String name, boolean value) { permissions.put(name.toLowerCase(), value); }
}
