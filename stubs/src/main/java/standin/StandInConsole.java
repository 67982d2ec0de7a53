// Stand-in server (not the real Minecraft server): the console; what it is sent goes to standard output.
package standin;

import java.util.ArrayList;
import java.util.List;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;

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

    public CommandSender.Spigot spigot() {
        return new CommandSender.Spigot() {
            public void sendMessage(BaseComponent component) { StandInConsole.this.sendMessage(BaseComponent.toLegacyText(component)); }
        };
    }

    /**
     * Always true; Bukkit's console lacks permissions whose default is false.
     */
    public boolean hasPermission(String name) { return true; }
    public boolean isOp() { return true; }
}
