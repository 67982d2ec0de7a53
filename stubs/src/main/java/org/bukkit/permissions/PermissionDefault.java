// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.permissions;

public enum PermissionDefault {
    TRUE, FALSE, OP, NOT_OP;

    public boolean getValue(boolean op) {
        return this == TRUE || (this == OP && op) || (this == NOT_OP && !op);
    }

    public static PermissionDefault getByName(String name) {
        switch (name.toLowerCase().replaceAll("[^a-z!]", "")) {
            case "t": case "true": return TRUE;
            case "f": case "false": return FALSE;
            case "op": case "isop": case "operator": case "isoperator": case "admin": case "isadmin": return OP;
            case "!op": case "notop": case "!operator": case "notoperator": case "!admin": case "notadmin": return NOT_OP;
            default: return null;
        }
    }
}
