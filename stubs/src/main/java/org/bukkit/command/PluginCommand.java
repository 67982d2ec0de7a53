// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.command;

import java.util.List;
import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
    private final Plugin owningPlugin;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.owningPlugin = owner;
        this.usageMessage = "";
    }

    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // For a disabled plugin this stub returns true, where Bukkit throws CommandException;
        // exceptions from the executor are also not wrapped in CommandException here.
        if (!owningPlugin.isEnabled() || !testPermission(sender)) return true;
        CommandExecutor target = executor != null ? executor : owningPlugin;
        boolean success = target.onCommand(sender, this, commandLabel, args);
        if (!success && usageMessage != null && !usageMessage.isEmpty()) {
            for (String line : usageMessage.replace("<command>", commandLabel).split("\n")) sender.sendMessage(line);
        }
        return success;
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> result = null;
        if (completer != null) result = completer.onTabComplete(sender, this, alias, args);
        else if (executor instanceof TabCompleter) result = ((TabCompleter) executor).onTabComplete(sender, this, alias, args);
        return result != null ? result : super.tabComplete(sender, alias, args);
    }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }
    public Plugin getPlugin() { return owningPlugin; }
}
