// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Map;

public class Permission {
    public static final PermissionDefault DEFAULT_PERMISSION = PermissionDefault.OP;
    private final String name;
    private final PermissionDefault defaultValue;
    private final Map<String, Boolean> children = new LinkedHashMap<>();

    /**
     * The description is dropped here; Bukkit stores it for getDescription.
     */
    public Permission(String name, String description, PermissionDefault defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue == null ? DEFAULT_PERMISSION : defaultValue;
    }

    public String getName() { return name; }
    public PermissionDefault getDefault() { return defaultValue; }
    public Map<String, Boolean> getChildren() { return children; }
}
