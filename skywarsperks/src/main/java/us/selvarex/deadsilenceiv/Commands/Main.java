/*
 * Handles the /swp and /skywarsperks command for players and for the console. Players with op or
 * skywarsperks.admin get help, reload and the world whitelist commands, which go through
 * plugin.worlddata. Op or skywarsperks.getgui lets a player receive the configured GUI item, and
 * any player can open the perk GUI. Opening the GUI builds a PlayerData, caches a GUI1/GUI2 pair
 * per player in plugin.PlayersGUI, and opens GUI1. The console can only reload, and the method
 * returns true on every path, so Bukkit never prints the command's usage text.
 */
package us.selvarex.deadsilenceiv.Commands;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import us.selvarex.deadsilenceiv.Data.LevelData;
import us.selvarex.deadsilenceiv.Data.PlayerData;
import us.selvarex.deadsilenceiv.Data.WorldData;
import us.selvarex.deadsilenceiv.GUI.GUI;
import us.selvarex.deadsilenceiv.GUI.GUI2;
import us.selvarex.deadsilenceiv.GUI.PerkGUI;
import us.selvarex.deadsilenceiv.SkywarsPerks;

public class Main implements CommandExecutor
{
    /**
     * Plugin instance whose fields (worlddata, levelinstance, leveldata, PlayersGUI) are read and
     * replaced by the subcommands.
     */
    SkywarsPerks plugin;
    /**
     * Overwritten with a new PlayerData on every opengui call, so it only holds the last player
     * who opened the GUI.
     */
    PlayerData data;
    HashMap<String, Double> playerdata;

    public Main(SkywarsPerks main)
    {
        plugin = main;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        // The alias actually typed is compared without regard to case; any other label skips every
        // branch and still returns true.
        if(label.equalsIgnoreCase("swp") || label.equalsIgnoreCase("skywarsperks"))
        {
            if(sender instanceof Player)
            {
                Player p = (Player) sender;

                // Players without op or skywarsperks.admin skip this whole block, including the
                // hint for a bare /swp, and can only reach itemgui and opengui below.
                if(p.isOp() || p.hasPermission("skywarsperks.admin"))
                {
                    // A bare /swp from an admin gets a pointer to the help subcommand instead of
                    // the list itself.
                    if (args.length >= 1)
                    {
                        // The subcommand checks are separate ifs rather than else-ifs, but at most
                        // one matches because each compares args[0] to a different word.
                        if (args[0].equalsIgnoreCase("help"))
                        {
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                    "&3-------------&7(&8&lSkyWarsPerks&7)&3-------------"));
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                    "&4- &a/swp reload &f- (Reload all the config)"));
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                    "&4- &a/swp whitelist add <name> &f- (Add world to disabled worlds)"));
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                    "&4- &a/swp whitelist remove <name> &f- (Remove world from disabled worlds)"));
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                    "&4- &a/swp itemgui &f- (Get the item of the GUI)"));
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                    "&4- &a/swp opengui &f- (Open the GUI)"));
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                    "&3--------------------------------------------------"));
                        }

                        // Reload order matters: WorldData and LevelData are rebuilt first, and
                        // leveldata is taken from the new LevelData so it reflects abilities.yml
                        // as just reloaded, before config.yml is re-read.
                        if (args[0].equalsIgnoreCase("reload"))
                        {
                            plugin.worlddata = new WorldData(plugin);
                            plugin.levelinstance = new LevelData(plugin);
                            plugin.leveldata = plugin.levelinstance.getconf();
                            plugin.reloadConfig();
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6SkyWarsPerks&8] &aReloaded Successfully!"));
                        }

                        if (args[0].equalsIgnoreCase("whitelist"))
                        {
                            if (args.length > 1 && args[1].equalsIgnoreCase("add"))
                            {
                                // The length check keeps args[2] in bounds, e.g. "/swp whitelist
                                // add" has only two arguments and gets the usage line.
                                if(args.length > 2 && !args[2].isEmpty())
                                {
                                    // A false result from addworld is reported as the world
                                    // already being listed; true means it was added.
                                    if(!plugin.worlddata.addworld(args[2]))
                                    {
                                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6SkyWarsPerks&8] &cThe World &4"+args[2]+" &calready exists!"));
                                    } else
                                    {
                                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6SkyWarsPerks&8] &aThe World &6"+args[2]+" &ahas been added correctly!"));
                                    }
                                } else
                                {
                                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6SkyWarsPerks&8] &7Usage: &a/swp whitelist add <name_of_arena>"));
                                }
                            }

                            if (args.length > 1 && args[1].equalsIgnoreCase("remove"))
                            {
                                if(args.length > 2 && !args[2].isEmpty())
                                {
                                    // A false result from removeworld is reported as the world not
                                    // being in the list.
                                    if(!plugin.worlddata.removeworld(args[2]))
                                    {
                                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6SkyWarsPerks&8] &cThe World &4"+args[2]+" &cnot exists!"));
                                    } else
                                    {
                                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6SkyWarsPerks&8] &aThe World &6"+args[2]+" &ahas been &4removed &acorrectly!"));
                                    }
                                } else
                                {
                                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6SkyWarsPerks&8] &7Usage: &a/swp whitelist remove <name_of_arena>"));
                                }
                            }

                            // Shows the full help when whitelist has no second argument or an
                            // unknown one, e.g. "/swp whitelist list".
                            if(args.length < 2 || (!args[1].equalsIgnoreCase("add") && !args[1].equalsIgnoreCase("remove")))
                            {
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                        "&3-------------&7(&8&lSkyWarsPerks&7)&3-------------"));
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                        "&4- &a/swp reload &f- (Reload all the config)"));
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                        "&4- &a/swp whitelist add <name> &f- (Add world to disabled worlds)"));
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                        "&4- &a/swp whitelist remove <name> &f- (Remove world from disabled worlds)"));
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                        "&4- &a/swp itemgui &f- (Get the item of the GUI)"));
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                        "&4- &a/swp opengui &f- (Open the GUI)"));
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                        "&3--------------------------------------------------"));
                            }
                        }
                    } else
                    {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                "&8[&6SkyWarsPerks&8] &7use &8/swp help &7for see all the commands!"));
                    }
                }

                // Checked separately from the admin block, so a non-admin with skywarsperks.getgui
                // can still get the item.
                if((p.hasPermission("skywarsperks.getgui") || p.isOp())
                        && (args.length >= 1 && args[0].equalsIgnoreCase("itemgui")))
                {
                    // The ItemGUI config string is upper-cased before lookup, e.g. "chest" becomes
                    // CHEST; a name that is not a Material makes valueOf throw
                    // IllegalArgumentException.
                    ItemStack gui = new ItemStack(Material.valueOf(plugin.getConfig().getString("ItemGUI").toUpperCase()));
                    ItemMeta guimeta = gui.getItemMeta();
                    guimeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',
                            plugin.getConfig().getString("ItemName")));
                    gui.setItemMeta(guimeta);
                    // Replaces whatever the player is holding rather than adding to the inventory.
                    p.getInventory().setItemInHand(gui);
                }

                // No permission is checked here, so any player can open the GUI.
                if((args.length >= 1 && args[0].equalsIgnoreCase("opengui")))
                {
                    data = new PlayerData(p, plugin);
                    // PlayersGUI is keyed by Player; the first open creates and stores that
                    // player's GUI1 and GUI2, and later opens reuse the stored instances.
                    if(plugin.PlayersGUI.get(p) != null)
                    {
                        plugin.PlayersGUI.get(p).get("GUI1").openGUI(p, data);
                    } else
                    {
                        HashMap<String, PerkGUI> perkgui = new HashMap<>();
                        perkgui.put("GUI1", new GUI(plugin));
                        perkgui.put("GUI2", new GUI2(plugin));
                        plugin.PlayersGUI.put(p, perkgui);
                        plugin.PlayersGUI.get(p).get("GUI1").openGUI(p, data);
                    }
                }
            } else
            {
                // Console and other non-player senders only have reload; every other argument is
                // silently ignored.
                if(args.length >= 1)
                {
                        if (args[0].equalsIgnoreCase("reload"))
                        {
                            plugin.worlddata = new WorldData(plugin);
                            plugin.levelinstance = new LevelData(plugin);
                            plugin.leveldata = plugin.levelinstance.getconf();
                            plugin.reloadConfig();
                            // The reply goes to the server console sender rather than back to the
                            // sender that ran the command.
                            plugin.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',
                                    "&aReloaded Successfully!"));
                        }
                }
            }
        }
        return true;
    }
}
