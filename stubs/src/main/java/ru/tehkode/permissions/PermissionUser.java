// Stand-in for PermissionsEx (no registry serves it): a user whose prefix comes from the stand-in plugin's permissions.yml.
package ru.tehkode.permissions;

public class PermissionUser {
    private final String name;
    private final String prefix;

    public PermissionUser(String name, String prefix) { this.name = name; this.prefix = prefix; }

    public String getName() { return name; }
    public String getPrefix() { return prefix; }
}
