// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {
    private final String name;
    protected String description = "";
    protected String usageMessage;
    private String permission;
    private String permissionMessage;
    private List<String> aliases = new ArrayList<>();

    protected Command(String name) { this(name, "", "/" + name, new ArrayList<>()); }

    protected Command(String name, String description, String usageMessage, List<String> aliases) {
        this.name = name;
        this.description = description;
        this.usageMessage = usageMessage;
        this.aliases = aliases;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    /**
     * This stub returns an empty list; Bukkit suggests the names of online players that match.
     */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) { return new ArrayList<>(); }
    public Command setDescription(String value) { description = value == null ? "" : value; return this; }
    public Command setUsage(String value) { usageMessage = value == null ? "" : value; return this; }
    public Command setAliases(List<String> value) { aliases = value; return this; }
    public void setPermission(String value) { permission = value; }
    public Command setPermissionMessage(String value) { permissionMessage = value; return this; }

    public boolean testPermission(CommandSender target) {
        // Bukkit splits the permission on ';' and accepts any one part; this stub doesn't split
        // it.
        if (permission == null || permission.isEmpty() || target.hasPermission(permission)) return true;
        target.sendMessage(permissionMessage != null ? permissionMessage
            : "\u00A7cI'm sorry, but you do not have permission to perform this command. Please contact the server administrators if you believe that this is in error.");
        return false;
    }

    public String toString() { return getClass().getName() + '(' + name + ')'; }
}
