/*
 * Handles /cbc and /cubecore for players who are op or hold cubecore.admin. help lists the
 * subcommands, get puts a named chest, anvil or brewing stand in the caller's hand, and reload
 * rereads the config and refreshes the shared state on CubeCore. Reload repeats the startup
 * detection of PermissionsEx, Essentials and PlaceholderAPI, clears the static squad maps when
 * squads are now off, and rebuilds each online player's sidebar from their stats. Every path
 * returns true, so the server never prints the command's usage text.
 */
package us.selvarex.deadsilenceiv.cubecore.command;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scoreboard.DisplaySlot;

import us.selvarex.deadsilenceiv.cubecore.CubeCore;
import us.selvarex.deadsilenceiv.cubecore.data.PlayerStats;
import us.selvarex.deadsilenceiv.cubecore.hooks.CubeCorePlaceholderHook;
import us.selvarex.deadsilenceiv.cubecore.squad.SquadManager;

public class CubeCoreCommand implements CommandExecutor {
	
	/**
	 * Set once by the constructor; reload writes fields on this shared plugin instance.
	 */
	CubeCore plugin;
	public CubeCoreCommand(CubeCore main) {
		this.plugin = main;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(label.equalsIgnoreCase("cbc") || label.equalsIgnoreCase("cubecore")) {
			// Console and other non-player senders get no reply.
			if(sender instanceof Player) {
				Player player = (Player) sender;
				if(player.isOp() || player.hasPermission("cubecore.admin")) {
					// With no arguments at all, the caller gets the pointer to /cbc help instead.
					if(args.length >= 1) {
						if(!args[0].isEmpty()) {
							if(args[0].equalsIgnoreCase("help")) {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3-------------&7(&8&lCubeCore&7)&3-------------"));
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4- &a/cubecore get armors &f- (Get armors chest)"));
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4- &a/cubecore get anvil &f- (Get anvil of inventories)"));
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4- &a/cubecore get brewingstand &f- (Get brewingstand potions)"));
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4- &a/cubecore reload &f- (Reload the config| Excluding the database)"));
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3--------------------------------------------------"));
								return true;
							}else if(args[0].equalsIgnoreCase("get")) {
								if(args.length >= 2) {
									if(!args[1].isEmpty()) {
										if(args[1].equalsIgnoreCase("armors")) {
											// The item is marked only by the colour-coded display
											// name set here, and setItemInHand replaces whatever
											// the player was holding.
											ItemStack chest = new ItemStack(Material.CHEST);
											ItemMeta chestmeta = chest.getItemMeta();
											chestmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&b&k..&6Armors&b&k.."));
											chest.setItemMeta(chestmeta);
											player.setItemInHand(chest);
											return true;
										}else if(args[1].equalsIgnoreCase("anvil")) {
											ItemStack anvil = new ItemStack(Material.ANVIL);
											ItemMeta anvilmeta = anvil.getItemMeta();
											anvilmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&b&k..&6Inventories&b&k.."));
											anvil.setItemMeta(anvilmeta);
											player.setItemInHand(anvil);
											return true;
									}else if(args[1].equalsIgnoreCase("brewingstand")) {
											ItemStack stand = new ItemStack(Material.BREWING_STAND_ITEM);
											ItemMeta standmeta = stand.getItemMeta();
											standmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&b&k..&6StandPotions&b&k.."));
											stand.setItemMeta(standmeta);
											player.setItemInHand(stand);
											return true;
											
										}else {
											// An unknown get target gets the help hint, while an
											// empty second argument gets no reply.
											player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6CubeCore&8] &7use &8/cbc help &7for see all the commands!"));
										}
									}
								}else {
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6CubeCore&8] &7use &8/cbc help &7for see all the commands!"));
								}
							}
							// This check is not part of the chain above, so after a get subcommand
							// that sent no reply, control passes this test, fails it, and ends at
							// the final return true.
							if(args[0].equalsIgnoreCase("reload")) {
								plugin.reloadConfig();
								// Detection repeats only when chat.prefix is on; with it off the
								// flags keep their previous values instead of being reset.
								if(plugin.getConfig().getBoolean("chat.prefix") == true) {
									if(plugin.getServer().getPluginManager().getPlugin("PermissionsEx") == null) {
										plugin.permissionsExDetected = false;
									}else {
										plugin.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "[CubeCore] &3Permissionsex Detected!"));
										plugin.permissionsExDetected = true;
									}
									if(plugin.getServer().getPluginManager().getPlugin("Essentials") == null) {
										plugin.essentialsDetected = false;
									}else {
										plugin.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "[CubeCore] &eEssentials Detected!"));
										plugin.essentialsDetected = true;
									}
								}
								// Only PlaceholderAPI is hooked again; the MVdW and LeaderHeads
								// setup from startup is not redone here.
								if(plugin.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
									plugin.placeholderHooked = new CubeCorePlaceholderHook(plugin).hook();
									plugin.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "[CubeCore] &aPlaceHolderAPI Detected!"));
								}
								// Turning squads off empties the static squad and membership maps
								// so no player keeps a squad; turning squads on does not create a
								// manager here.
								if(plugin.getConfig().getBoolean("squads.enabled") == false) {
									SquadManager.playerSquads.clear();
									SquadManager.squads.clear();
								}
								if(plugin.getConfig().getBoolean("scoreboard.enabled") == true) {
									// createScoreboard runs once per online player, so each player
									// gets a separate board and plugin.scoreboard ends up as the
									// last player's.
									for(Player p : plugin.getServer().getOnlinePlayers()) {
										plugin.createScoreboard();
										PlayerStats data = new PlayerStats(plugin, p, 0);
										int kills = data.getKills();
										int deaths = data.getDeaths();
										int score = data.getScore();
										// The sidebar sorts entries by score with the highest on
										// top, so scores 4 to 1 place scoreboard.2 first and
										// scoreboard.5 last. Each value is appended to its label
										// to form the entry text: with scoreboard.3 set to "Kills:
										// " and 7 kills, the line reads "Kills: 7" with score 3.
										plugin.scoreboard.getObjective(DisplaySlot.SIDEBAR)
										.getScore(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("scoreboard.2")))
										                                        .setScore(4);
						
										plugin.scoreboard.getObjective(DisplaySlot.SIDEBAR)
										.getScore(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("scoreboard.3"))+kills).setScore(3);
						
										plugin.scoreboard.getObjective(DisplaySlot.SIDEBAR)
										.getScore(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("scoreboard.4"))+deaths).setScore(2);
						
										plugin.scoreboard.getObjective(DisplaySlot.SIDEBAR)
									    .getScore(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("scoreboard.5"))+score).setScore(1);
										// The board is assigned only after all four lines are set
										// on it.
										p.setScoreboard(plugin.scoreboard);
									}
								}
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&6CubeCore&7] &aReload Succefully"));
								return true;
							}
						}
					}else {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6CubeCore&8] &7use &8/cbc help &7for see all the commands!"));	
					}
				}else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4You don't have permissions!"));
				}
			}
		}
		// Reached by every path without its own return, including other labels, non-player senders
		// and unknown subcommands.
		return true;
	}

}
