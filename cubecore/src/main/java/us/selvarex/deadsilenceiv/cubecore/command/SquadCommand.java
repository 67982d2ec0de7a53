/*
 * Dispatches /squad subcommands for players while squads.enabled is true. It checks arguments and
 * online targets, then hands create, disband, rename, kick, invite and leave to the plugin's
 * SquadManager. Accept and info work on SquadManager's static maps directly: playerSquads maps a
 * player to a squad name, squads maps that name to lists keyed "leader" and "members", and
 * invitations maps an invited player to a flag. Accept only sets that flag to true and does not
 * add the player to a squad itself. When the label, config or sender check fails, the method
 * returns false, which makes the server show the command's usage message.
 */
package us.selvarex.deadsilenceiv.cubecore.command;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import us.selvarex.deadsilenceiv.cubecore.CubeCore;
import us.selvarex.deadsilenceiv.cubecore.squad.SquadManager;

public class SquadCommand implements CommandExecutor{
	
	/**
	 * Set once by the constructor; subcommands reach plugin.squadManager through it, and that
	 * manager exists only when squads were enabled at startup.
	 */
	CubeCore plugin;
	
	public SquadCommand(CubeCore main) {
		this.plugin = main;
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// The config flag is read on every call, so turning squads off by reload makes the command
		// return false right away.
		if(label.equalsIgnoreCase("squad")  && (plugin.getConfig().getBoolean("squads.enabled") == true)) {
			if(sender instanceof Player) {
				Player player  = (Player) sender;
				// A bare /squad shows the same list as /squad help.
				if(args.length < 1) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3-------------&7(&8&lSQUADS&7)&3-------------"));
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4- &a/squad create <name> &f- (Create a squad)"));
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4- &a/squad disband &f- (disband your squad)"));
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4- &a/squad info &f- (see the info of your squad)"));
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4- &a/squad rename <new_name> &f- (rename your squad)"));
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4- &a/squad kick <player> &f- (kick a player of your squad)"));
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4- &a/squad invite <player> &f- (invite a player to your squad)"));
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4- &a/squad accept &f- (accept the invitation of a squad)"));
			   		player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4- &a/squad leave &f- (leave of your squad)"));
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3--------------------------------------------------"));
					return true;
				}else {
					
					// An empty first argument skips every branch and falls through to return
					// false.
					if(!args[0].isEmpty()){
						if(args[0].equalsIgnoreCase("help")) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3-------------&7(&8&lSQUADS&7)&3-------------"));
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4- &a/squad create <name> &f- (Create a squad)"));
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4- &a/squad disband &f- (disband your squad)"));
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4- &a/squad info &f- (see the info of your squad)"));
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4- &a/squad rename <new_name> &f- (rename your squad)"));
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4- &a/squad kick <player> &f- (kick a player of your squad)"));
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4- &a/squad invite <player> &f- (invite a player to your squad)"));
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4- &a/squad accept &f- (accept the invitation of a squad)"));
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4- &a/squad leave &f- (leave of your squad)"));
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3--------------------------------------------------"));
							return true;
						}else if(args[0].equalsIgnoreCase("create")) {
							// A missing name gets the help hint; an empty name gets no reply but
							// still returns true.
							if(args.length >= 2) {
								if(!args[1].isEmpty()) {
									plugin.squadManager.createSquad(args[1], player);
								}
							}else {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&ctype &6/squad help &cfor help&6!"));
							}
							return true;
						}else if(args[0].equalsIgnoreCase("disband")) {
							plugin.squadManager.disbandSquad(player);
							return true;
						}else if(args[0].equalsIgnoreCase("rename")) {
							if(args.length >= 2) {
								if(!args[1].isEmpty()) {
									plugin.squadManager.renameSquad(args[1], player);
								}
							}else {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&ctype &6/squad help &cfor help&6!"));
							}
							return true;
						}else if(args[0].equalsIgnoreCase("kick")) {
							if(args.length >= 2) {
								if(!args[1].isEmpty()) {
									// Bukkit.getPlayer looks up an online player by name, so a
									// null result is reported as offline; the lookup is repeated
									// to pass the target on.
									if(Bukkit.getPlayer(args[1]) != null) {
										plugin.squadManager.kickMember(player, Bukkit.getPlayer(args[1]));
									}
									else {
										player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cThe Player is offline!"));
									}
								}
							}else {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&ctype &6/squad help &cfor help&6!"));
							}
							return true;
						}else if(args[0].equalsIgnoreCase("invite")) {
							if(args.length >= 2) {
								if(!args[1].isEmpty()) {
									if(Bukkit.getPlayer(args[1]) != null) {
										plugin.squadManager.invitePlayer(player, Bukkit.getPlayer(args[1]));
									}
									else {
										player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cThe Player is offline!"));
									}
								}
							}else {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&ctype &6/squad help &cfor help&6!"));
							}
							return true;
						}else if(args[0].equalsIgnoreCase("accept")) {
							// A player already in a squad cannot accept. Otherwise a pending
							// invitation, present as a key in invitations, is marked true, and a
							// player with no entry is told there is no invitation.
							if(!SquadManager.playerSquads.containsKey(player)) {
								if(SquadManager.invitations.containsKey(player)) {
									SquadManager.invitations.put(player,  true);
								}else {
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou are not being invited to any squad!"));
								}
							}else {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou are already in a squad"));
							}
							return true;
						}else if(args[0].equalsIgnoreCase("leave")) {
							plugin.squadManager.leaveSquad(player);
							return true;
						}else if(args[0].equalsIgnoreCase("info")) {
							if(SquadManager.playerSquads.containsKey(player)) {
								// Starts at 1 for the caller and adds each other member who is
								// online. Example: members A (the caller), B online and C offline
								// give 1 + 1 = 2, shown as 2/3.
								int members = 1;
								for(Player p : SquadManager.squads.get(SquadManager.playerSquads.get(player)).get("members")) {
									if(p.isOnline() && !p.getName().equals(player.getName())) {
										members++;
									}
								}
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3-------------&7(&8&l"+SquadManager.playerSquads.get(player)+"&7)&3-------------"));
								// The leader is the first entry of the squad's "leader" list.
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4- &eLeader&6: &e"+SquadManager.squads.get(SquadManager.playerSquads.get(player)).get("leader").get(0).getName()));
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4- &ePlayers&6: &e(&6"+members+"&e/&6"+SquadManager.squads.get(SquadManager.playerSquads.get(player)).get("members").size()+"&e)"));
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4- &eMembers&6:"));
								// Members are listed in stored order, green when online and red
								// when offline.
								for(int i = 0;i<SquadManager.squads.get(SquadManager.playerSquads.get(player)).get("members").size();i++) {
									if(SquadManager.squads.get(SquadManager.playerSquads.get(player)).get("members").get(i).isOnline()) {
										player.sendMessage(ChatColor.translateAlternateColorCodes('&', " &b- &a"+SquadManager.squads.get(SquadManager.playerSquads.get(player)).get("members").get(i).getName()));
									}else {
										player.sendMessage(ChatColor.translateAlternateColorCodes('&', " &b- &c"+SquadManager.squads.get(SquadManager.playerSquads.get(player)).get("members").get(i).getName()));
									}
								}
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3--------------------------------------------------"));
							}else {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou don't have a squad!"));
							}
						}
						// Every non-empty first argument ends here with true, including info and
						// any unknown subcommand, which gets no reply.
						return true;
					}
				}
			}
		}
		// Reached when the label is not squad, squads are disabled, the sender is not a player, or
		// the first argument is empty.
		return false;
	}
}
