// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.permissions;

import org.bukkit.plugin.Plugin;

public interface Permissible extends ServerOperator {
    boolean isPermissionSet(String name);
    boolean hasPermission(String name);
    boolean hasPermission(Permission perm);
    PermissionAttachment addAttachment(Plugin plugin, String name, boolean value);
    PermissionAttachment addAttachment(Plugin plugin);
    void removeAttachment(PermissionAttachment attachment);
}
