// Stand-in server (not the real Minecraft server): the console; what it is sent goes to standard output.
package standin;

import java.util.ArrayList;
import java.util.List;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

public class StandInConsole implements ConsoleCommandSender {
    private final Server server;
    /** Every message the console was sent. */
    public final List<String> messages = new ArrayList<>();

    StandInConsole(Server server) { this.server = server; }

    public void sendMessage(String message) {
        if (message == null) return;
        synchronized (messages) { messages.add(message); }
        System.out.println(ChatColor.stripColor(message));
    }

    public void sendMessage(String... lines) { for (String line : lines) sendMessage(line); }
    public Server getServer() { return server; }
    public String getName() { return "CONSOLE"; }

    public CommandSender.Spigot spigot() {
        return new CommandSender.Spigot() {
            public void sendMessage(BaseComponent component) { StandInConsole.this.sendMessage(BaseComponent.toLegacyText(component)); }
            public void sendMessage(BaseComponent... components) { StandInConsole.this.sendMessage(BaseComponent.toLegacyText(components)); }
        };
    }

    public boolean isPermissionSet(String name) { return true; }
    public boolean hasPermission(String name) { return true; }
    public boolean hasPermission(Permission perm) { return true; }
    public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) { return new PermissionAttachment(plugin, this); }
    public PermissionAttachment addAttachment(Plugin plugin) { return new PermissionAttachment(plugin, this); }
    public void removeAttachment(PermissionAttachment attachment) { }
    public boolean isOp() { return true; }
    public void setOp(boolean value) { }
}
