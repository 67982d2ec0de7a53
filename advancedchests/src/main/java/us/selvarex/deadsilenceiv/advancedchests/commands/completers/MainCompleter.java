/*
 * Suggests arguments for the main admin command, based on how many arguments are typed and what
 * the first one is. Players without the admin permission get null, while the console and admins
 * get lists. These are subcommand names first, then player names, world names, chest names,
 * storage types or coordinate placeholders. Any combination not matched ends with an empty list.
 * The storage type is read from the configuration once in the constructor and kept for the
 * completer's lifetime.
 */
package us.selvarex.deadsilenceiv.advancedchests.commands.completers;

import java.util.ArrayList;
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
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.services.data.StorageType;

public class MainCompleter implements TabCompleter {

    private StorageType storageType;
    private DataManager dataManager;

    public MainCompleter() {
        AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
        this.dataManager = plugin.getDataManager();

        Configuration config = plugin.getConfiguration();
        this.storageType = config.getStorageType();
    }

    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String s, @NotNull String[] args) {

        if (commandSender instanceof Player){
            Player player = (Player) commandSender;
            // Returning null rather than an empty list lets Bukkit fall back to its default
            // completion for players without the permission.
            if (!player.hasPermission("advancedchests.admin"))
                return null;
        }

        List<String> result = new ArrayList<>();

        // All ten subcommand names are returned as they are; nothing here filters them against the
        // partly typed argument.
        if (args.length == 1){
            result.add("reload");
            result.add("list");
            result.add("info");
            result.add("give");
            result.add("open");
            result.add("place");
            result.add("purge");
            result.add("storage");
            result.add("clear");
            result.add("placedchests");
            return result;
        }

        // For the second argument, give and placedchests take an online player, purge takes a
        // world, storage offers only import, and place takes an advanced chest name.
        if (args.length == 2){
            if (args[0].equalsIgnoreCase("give") || args[0].equalsIgnoreCase("placedchests")){
                for (Player onlinePlayer : Bukkit.getOnlinePlayers())
                    result.add(onlinePlayer.getName());
                return result;
            }

            if (args[0].equalsIgnoreCase("purge")){
                for (World world : Bukkit.getWorlds())
                    result.add(world.getName());
                return result;
            }

            if (args[0].equalsIgnoreCase("storage")){
                result.add("import");
                return result;
            }

            if (args[0].equalsIgnoreCase("place")) {
                result.addAll(dataManager.getAdvancedChestNames());
                return result;
            }
        }

        else if (args.length == 3){

            if (args[0].equalsIgnoreCase("give")) {
                result.addAll(dataManager.getAdvancedChestNames());
                return result;
            }

            if (args[0].equalsIgnoreCase("storage")){
                if (args[1].equalsIgnoreCase("import")){
                    // This offers the storage type other than the one in use as the import source.
                    // A storage type that is neither of these two yields an empty list.
                    if (storageType == StorageType.MYSQL){
                        result.add(StorageType.YAML.name());
                    }

                    else if (storageType == StorageType.YAML){
                        result.add(StorageType.MYSQL.name());
                    }

                    return result;
                }
            }

            // For place, argument counts 3 to 5 map to x, y and z. Typing "place Foo " gives three
            // arguments with the last one empty, so "<x>" is suggested.
            if (args[0].equalsIgnoreCase("place")){
                result.add("<x>");
                return result;
            }
        }

        else if (args.length == 4){
            if (args[0].equalsIgnoreCase("place")){
                result.add("<y>");
                return result;
            }
        }

        else if (args.length == 5){
            if (args[0].equalsIgnoreCase("place")){
                result.add("<z>");
                return result;
            }
        }

        return result;
    }
}
