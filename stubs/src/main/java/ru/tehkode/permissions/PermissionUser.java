// Stand-in for PermissionsEx (no registry serves it): a user whose prefix comes from the stand-in plugin's permissions.yml.
package ru.tehkode.permissions;

public class PermissionUser {
    private final String prefix;

    public PermissionUser(String prefix) { this.prefix = prefix; }

    public String getPrefix() { return prefix; }
}
