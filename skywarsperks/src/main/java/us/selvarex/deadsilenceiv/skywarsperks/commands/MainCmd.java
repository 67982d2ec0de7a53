/*
 * Runs the swp command. Players with op or the admin permission can show help, reload the plugin,
 * and add or remove whitelisted world names through WorldDataFileManager. Op or the getgui
 * permission gives the GUI item, any player can open their skill selector at page 1, and the
 * console can only reload. Manager references are taken when the executor is built, so it has to
 * be created after the plugin's managers exist.
 */
package us.selvarex.deadsilenceiv.skywarsperks.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import us.selvarex.deadsilenceiv.skywarsperks.SkywarsPerks;
import us.selvarex.deadsilenceiv.skywarsperks.managers.plugin.SkillSelectorManager;
import us.selvarex.deadsilenceiv.skywarsperks.managers.plugin.yml.WorldDataFileManager;

public class MainCmd implements CommandExecutor {

	/**
	 * Resolved once at construction; loadCommands makes a new MainCmd on each reload, so these
	 * point at the newest managers.
	 */
	private SkywarsPerks plugin = SkywarsPerks.getInstance();
	private SkillSelectorManager selectorManager = plugin.getSkillSelectorManager();
	private WorldDataFileManager worldManager = plugin.getWorldDataFileManager();

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// label is the alias typed; any other alias makes the command do nothing.
		if (label.equalsIgnoreCase("swp") || label.equalsIgnoreCase("skywarsperks")) {
			if (sender instanceof Player) {
				Player p = (Player) sender;
				if (p.isOp() || p.hasPermission("skywarsperks.admin")) {
					// The subcommand checks are separate ifs, but each compares args[0] with a
					// different word, so at most one of them runs.
					if (args.length >= 1) {
						if (args[0].equalsIgnoreCase("help")) {
							sendHelp(p);
						}
						if (args[0].equalsIgnoreCase("reload")){
							SkywarsPerks.getInstance().reload();
							SkywarsPerks.sendMessage(sender, "&aReloaded successfully!");
						}
						// A whitelist with a missing or unknown second word falls through to the
						// help text, e.g. "/swp whitelist foo".
						if (args[0].equalsIgnoreCase("whitelist")) {
							if (args.length > 1 && args[1].equalsIgnoreCase("add")) {
								if (args.length > 2 && !args[2].isEmpty()) {
									// Adding a name already listed is refused with a message
									// instead of being added twice.
									if (!worldManager.getWorlds().contains(args[2])) {
										worldManager.addWorld(args[2]);
										SkywarsPerks.sendMessage(p,"&aThe World &6" + args[2] + " &ahas been added correctly!");
									} else {
										SkywarsPerks.sendMessage(p,"&cThe World &4" + args[2] + " &calready exists!");
									}
								} else {
									SkywarsPerks.sendMessage(p,"&7Usage: &a/swp whitelist add <name_of_arena>");
								}
							}
							if (args.length > 1 && args[1].equalsIgnoreCase("remove")) {
								if (args.length > 2 && !args[2].isEmpty()) {
									if (worldManager.getWorlds().contains(args[2])) {
										worldManager.removeWorld(args[2]);
										SkywarsPerks.sendMessage(p,"&aThe World &6" + args[2] + " &ahas been &4removed &acorrectly!");
									} else {
										SkywarsPerks.sendMessage(p,"&cThe World &4" + args[2] + " &cnot exists!");
									}
								} else {
									SkywarsPerks.sendMessage(p,"&7Usage: &a/swp whitelist remove <name_of_arena>");
								}
							}
							// Reached when the second argument is missing or is neither "add" nor
							// "remove".
							if (args.length < 2 || (!args[1].equalsIgnoreCase("add") && !args[1].equalsIgnoreCase("remove")))
								sendHelp(p);
						}
					} else {
						// An admin who gives no argument gets only this hint.
						SkywarsPerks.sendMessage(p," &7use &8/swp help &7for see all the commands!");
					}
				}
				// Checked apart from the admin block, so a player with only getgui can take the
				// item. setItemInHand replaces whatever is in the hand.
				if ((p.hasPermission("skywarsperks.getgui") || p.isOp()) && args.length >= 1){
					if (args[0].equalsIgnoreCase("itemgui")){
						p.getInventory().setItemInHand(plugin.getConfigFileManager().getGuiItem());
					}
				}
				if (args.length >= 1) {
					// Open to every player. It expects a selector to have been registered for this
					// player, as onEnable and reload do for everyone online.
					if (args[0].equalsIgnoreCase("opengui"))
						selectorManager.getSkillSelectorByPlayer(p).openPage(1);
				}
			} else {
                // From the console only reload is handled; any other argument is ignored with no
                // reply.
                if (args.length >= 1 && args[0].equalsIgnoreCase("reload")){
                    SkywarsPerks.getInstance().reload();
                    SkywarsPerks.sendMessage(sender, "&aReloaded successfully!");
                }
            }
		}
		// Returning true in every case means Bukkit never prints the command's usage text.
		return true;
	}

    /**
     * Sent without the prefix, framed by two rule lines.
     */
    public void sendHelp(Player p){
		SkywarsPerks.sendMessage(p, "&f&m-------------&7=&8[&6&lSkyWarsPerks&8]&7=&f&m-------------", false);
		SkywarsPerks.sendMessage(p, "&8- &a/swp reload &f- &8(&7Reload the plugin&8)", false);
		SkywarsPerks.sendMessage(p, "&8- &a/swp whitelist add <name> &f- &8(&7Add world to disabled worlds&8)", false);
		SkywarsPerks.sendMessage(p, "&8- &a/swp whitelist remove <name> &f- &8(&7Remove world from disabled worlds&8)", false);
		SkywarsPerks.sendMessage(p, "&8- &a/swp itemgui &f- &8(&7Get the item of the gui&8)", false);
		SkywarsPerks.sendMessage(p, "&8- &a/swp opengui &f- &8(&7Open the gui&8)", false);
		SkywarsPerks.sendMessage(p, "&f&m------------------------------------------", false);
	}

}
