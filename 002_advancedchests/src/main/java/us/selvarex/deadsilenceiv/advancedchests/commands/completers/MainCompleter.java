/*
 * Supplies tab-completion suggestions for the plugin's main command, choosing them by how many
 * arguments have been typed and by the first argument. The constructor pulls the data manager and
 * the configured storage type from the plugin instance, so it must run after those exist. Each
 * suggestion list is returned whole, without filtering by what has been partly typed.
 */
package us.selvarex.deadsilenceiv.advancedchests.commands.completers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.managers.DataManager;
import us.selvarex.deadsilenceiv.advancedchests.services.data.StorageType;

public class MainCompleter implements TabCompleter {
    private DataManager dataManager;
    private StorageType storageType;

    public MainCompleter() {
        AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
        dataManager = plugin.getDataManager();
        // Captured once here, so a later change to the configured storage type is not seen by this
        // completer.
        storageType = plugin.getConfiguration().getStorageType();
    }

    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Only players are permission-checked; console and other senders always get suggestions. A
        // player without the admin permission gets null rather than a list.
        if (sender instanceof Player) {
            if (!sender.hasPermission("advancedchests.admin")) {
                return null;
            }
        }
        List<String> complete = new ArrayList<>();
        // args includes the word currently being typed, so after "/cmd give " args is ["give", ""]
        // and its length is 2, which lists online player names.
        if (args.length == 1) {
            complete.add("reload");
            complete.add("list");
            complete.add("info");
            complete.add("give");
            complete.add("open");
            complete.add("place");
            complete.add("purge");
            complete.add("purgechunk");
            complete.add("storage");
            complete.add("clear");
            complete.add("placedchests");
            return complete;
        } else if (args.length == 2) {
            if (args[0].equalsIgnoreCase("give") || args[0].equalsIgnoreCase("placedchests")) {
                for (Player p : Bukkit.getOnlinePlayers()) {
                    complete.add(p.getName());
                }
                return complete;
            } else if (args[0].equalsIgnoreCase("purge")) {
                for (World world : Bukkit.getWorlds()) {
                    complete.add(world.getName());
                }
                return complete;
            } else if (args[0].equalsIgnoreCase("storage")) {
                complete.add("import");
                return complete;
            } else if (args[0].equalsIgnoreCase("place")) {
                complete.addAll(dataManager.getAdvancedChestNames());
                return complete;
            }
        } else if (args.length == 3) {
            if (args[0].equalsIgnoreCase("give")) {
                complete.addAll(dataManager.getAdvancedChestNames());
                return complete;
            } else if (args[0].equalsIgnoreCase("storage")
                    && args[1].equalsIgnoreCase("import")) {
                // Offers only the storage type that is not in use as the import source; with MYSQL
                // configured the suggestion is YAML. Any other configured type yields an empty
                // list.
                if (storageType == StorageType.MYSQL) {
                    complete.add(StorageType.YAML.name());
                } else if (storageType == StorageType.YAML) {
                    complete.add(StorageType.MYSQL.name());
                }
                return complete;
            } else if (args[0].equalsIgnoreCase("place")) {
                // The place subcommand takes coordinates in args 3 to 5; these placeholders show
                // which value is expected rather than real numbers.
                complete.add("<x>");
                return complete;
            }
        } else if (args.length == 4) {
            if (args[0].equalsIgnoreCase("place")) {
                complete.add("<y>");
                return complete;
            }
        } else if (args.length == 5) {
            if (args[0].equalsIgnoreCase("place")) {
                complete.add("<z>");
                return complete;
            }
        }
        // Unknown subcommands, or positions past the last expected argument, end here with an
        // empty list.
        return complete;
    }
}
