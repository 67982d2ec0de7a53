// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.permissions;


public interface Permissible extends ServerOperator {
    boolean hasPermission(String name);
}
