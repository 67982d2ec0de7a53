/*
 * Routes the plugin's main chat command. onCommand walks the argument array through a fixed chain
 * of checks and stops at the first one that handles it. For players, opensearch runs first and
 * needs no permission. The admin permission then gates open, place and clear. After that, any
 * sender (console included) can reach help, give, purge, storage import, placedchests, list, info
 * and reload, and anything unmatched gets the help text. The private helpers return true once they
 * recognise their subcommand, which ends the chain, and they share parseInteger for coordinate
 * checks.
 */
package us.selvarex.deadsilenceiv.advancedchests.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.Profile;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.ContainerType;
import us.selvarex.deadsilenceiv.advancedchests.chest.containers.Container;
import us.selvarex.deadsilenceiv.advancedchests.managers.ChestStorage;
import us.selvarex.deadsilenceiv.advancedchests.managers.ChestsManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.DataHandler;
import us.selvarex.deadsilenceiv.advancedchests.managers.DataManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.LanguagesManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.ProfileManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.ChestsProvider;
import us.selvarex.deadsilenceiv.advancedchests.services.data.StorageType;
import us.selvarex.deadsilenceiv.advancedchests.tasks.ChestsLoader;
import us.selvarex.deadsilenceiv.advancedchests.utils.ChunkLocation;
import us.selvarex.deadsilenceiv.advancedchests.utils.LocationUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InventoryUtils;

public class MainCmd implements CommandExecutor {

	/**
	 * Every manager below is read once from the plugin singleton in the constructor, so the
	 * command keeps using these instances for its whole lifetime.
	 */
	private AdvancedChestsPlugin plugin;
	private Configuration configuration;
	private DataManager dataManager;
	private ChestsManager chestsManager;
	private LanguagesManager languagesManager;
	private ProfileManager profileManager;

	public MainCmd() {
		plugin = AdvancedChestsPlugin.getInstance();
		configuration = plugin.getConfiguration();
		dataManager = plugin.getDataManager();
		chestsManager = plugin.getChestsManager();
		languagesManager = plugin.getLanguagesManager();
		profileManager = plugin.getProfileManager();
	}

	/**
	 * Always returns true, so Bukkit never prints the command's registered usage string; every
	 * error is reported through plugin messages instead.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (sender instanceof Player) {
			Player player = (Player) sender;
			// openSearch claims every "opensearch" call, even malformed ones, so such input never
			// reaches the permission check or the later branches.
			if (args.length > 0 && openSearch(player, args)) {
				return true;
			}
			// Players without the admin permission get no reply at all from here on, not even
			// help; only opensearch above is open to them.
			if (!player.hasPermission("advancedchests.admin")) {
				return true;
			}
			if (args.length > 0 && openChest(player, args)) {
				return true;
			}
			if (args.length > 0 && placeChest(player, args)) {
				return true;
			}
			// Only arms a flag on the player's profile; the actual clearing happens later, when
			// the player right-clicks a chest.
			if (args.length == 1 && args[0].equalsIgnoreCase("clear")) {
				Profile profile = profileManager.get(player);
				profile.setClearIntention(true);
				AdvancedChestsPlugin.sendMessage(sender, "&aPlease right click on chest you want to clear&6!");
				return true;
			}
		}
		if (args.length > 0) {
			if (args[0].equalsIgnoreCase("help")) {
				sendHelp(sender);
				return true;
			}
			// With only a player name ("give Steve"), an online target falls through to the later
			// checks and finally reaches sendHelp.
			if (args[0].equalsIgnoreCase("give") && args.length >= 2) {
				Player target = Bukkit.getPlayerExact(args[1]);
				if (target == null) {
					AdvancedChestsPlugin.sendMessage(sender, "&cThis player is not online&6!");
					return true;
				} else if (args.length >= 3) {
					if (dataManager.isAdvancedChest(args[2])) {
						Integer amount = 1;
						// The amount is parsed only when exactly four arguments are given; with
						// five or more it silently stays 1. Accepted values are 1 to 500.
						if (args.length == 4) {
							try {
								amount = Integer.parseInt(args[3]);
								if (amount <= 0) {
									AdvancedChestsPlugin.sendMessage(sender, "&cInvalid chest amount&6!");
									return true;
								} else if (amount > 500) {
									AdvancedChestsPlugin.sendMessage(sender, "&cThe amount can be greater than 500&6!");
									return true;
								}
							} catch (NumberFormatException e) {
								AdvancedChestsPlugin.sendMessage(sender, "&cInvalid chest amount&6!");
								return true;
							}
						}
						ItemStack item = ChestsProvider.getAdvancedChest(args[2]);
						// When the inventory has room for the whole amount, every copy is added;
						// otherwise every copy is dropped at the player's feet, even if some would
						// have fit. For example, 10 requested with room for 9 drops all 10.
						Integer spaces = InventoryUtils.getSpacesForItem(target.getInventory(), item);
						if (spaces >= amount) {
							for (int i = 0; i <= amount - 1; i++) {
								target.getInventory().addItem(item);
							}
						} else {
							for (int i = 0; i <= amount - 1; i++) {
								target.getWorld().dropItem(target.getLocation(), item);
							}
							AdvancedChestsPlugin.sendMessage(sender,
											"&cYou have received an advanced chest with a fulled inventory!");
						}
					} else if (dataManager.isNonLoadableAdvancedChest(args[2])) {
						AdvancedChestsPlugin.sendMessage(sender,
										"&cThis chest was not loaded correctly please check the config&6!");
					} else {
						AdvancedChestsPlugin.sendMessage(sender, "&cInvalid chest name&6!");
						sendChestList(sender);
					}
					return true;
				}
			}
			if (args[0].equalsIgnoreCase("purge") && args.length >= 2) {
				World world = plugin.getServer().getWorld(args[1]);
				if (world != null) {
					Set<AdvancedChest<?, ?>> chests = chestsManager.getAdvancedChests(world);
					if (chests.isEmpty()) {
						AdvancedChestsPlugin.sendMessage(sender, "&cThe declared world doesn't contain any chests&6!");
					} else {
						// The raw AdvancedChest type lets remove be called without wildcard
						// capture. Null arguments and false are passed, so nothing is tied to a
						// player.
						for (AdvancedChest chest : chests) {
							chest.remove(null, null, false);
						}
						AdvancedChestsPlugin.sendMessage(sender,
										"&aThe chests in the declared world were removed correctly!&6!");
					}
				} else {
					AdvancedChestsPlugin.sendMessage(sender, "&cThe declared world doesn't exists&6!");
				}
				return true;
			}
			if (args[0].equalsIgnoreCase("storage") && args.length >= 2) {
				if (args[1].equalsIgnoreCase("import") && args.length >= 3) {
					try {
						// Upper-casing lets "mysql" match an enum constant. An unknown name throws
						// IllegalArgumentException, which the catch below turns into an error
						// message.
						StorageType declaredType = StorageType.valueOf(args[2].toUpperCase());
						StorageType actualType = configuration.getStorageType();
						if (declaredType != actualType) {
							ChestStorage declaredStorage = declaredType.getService();
							ChestStorage actualStorage = plugin.getChestStorage();
							AdvancedChestsPlugin.sendMessage(sender, "&aImporting data...&6!");
							// The import is an asynchronous chain: list the chests registered in
							// the source storage, fetch their data, write it into the active
							// storage, stop the source's services, then hand the newly imported
							// chests to ChestsLoader. The command returns at once, and the result
							// messages arrive later from these callbacks.
							declaredStorage.getRegisteredChests().thenAccept(result -> {
								if (!result.isEmpty()) {
									declaredStorage.getChestsData(result).thenAccept(data -> {
										actualStorage.importData(data).thenAccept(importedChests -> {
											declaredStorage.stopServices();
											if (!importedChests.isEmpty()) {
												new ChestsLoader(importedChests);
												AdvancedChestsPlugin.sendMessage(sender,
																"&aThe data was imported and is being loaded&6!");
											} else {
												AdvancedChestsPlugin.sendMessage(sender,
																"&cThere was not new data to import&6!");
											}

										});
									});
								} else {
									AdvancedChestsPlugin.sendMessage(sender, "&aThere was not data to import&6!");
								}
							});
						} else {
							AdvancedChestsPlugin.sendMessage(sender,
											"&cThe declared storage can't be the same as the current one&6!");
						}
					} catch (IllegalArgumentException e) {
						AdvancedChestsPlugin.sendMessage(sender, "&cThe declared storage type is invalid&6!");
					}
					// Reached whenever "import" and a type are given, so the catch above covers
					// only the synchronous steps; failures inside the future callbacks are not
					// handled here.
					return true;
				}
			}
			if (args[0].equalsIgnoreCase("placedchests") && args.length >= 2) {
				// Uses getPlayer rather than getPlayerExact, so Bukkit may resolve a partial name
				// to an online player.
				Player target = Bukkit.getPlayer(args[1]);
				if (target != null) {
					// The set is copied into a list so each chest gets a stable 1-based number in
					// the output, e.g. the first chest is shown as "- 1".
					List<AdvancedChest<?, ?>> chests = new ArrayList<>(chestsManager.getAdvancedChests(target.getUniqueId()));
					if (!chests.isEmpty()) {
						AdvancedChestsPlugin.sendMessage(sender, "&e&lPlaced advanced chests:&6:", false);
						for (int i = 0; i < chests.size(); i++) {
							AdvancedChest<?, ?> chest = chests.get(i);
							Location loc = chest.getLocation();
							String world = loc.getWorld().getName();
							double x = loc.getX();
							double y = loc.getY();
							double z = loc.getZ();
							// Coordinates come from Location doubles, so they print with a decimal
							// part such as "x = 10.0".
							String hoverMsg = "&7world = &6" + world + "\n" +
											"&7x = &6" + x + "\n" +
											"&7y = &6" + y + "\n" +
											"&7z = &6" + z + "\n" +
											"&7type = &6" + chest.getConfigType();
							TextComponent hover = new TextComponent(TextComponent.fromLegacyText(
											ChatColor.translateAlternateColorCodes('&', hoverMsg)));
							String message = "&7- &6" + (i + 1) + " &8(&7See information&8)";
							TextComponent component = new TextComponent(TextComponent.fromLegacyText(
											ChatColor.translateAlternateColorCodes('&', message)));
							// The location and type sit in a hover tooltip so each chat line stays
							// short.
							component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
											new ComponentBuilder(hover).create()));
							sender.spigot().sendMessage(component);
						}
					} else {
						AdvancedChestsPlugin.sendMessage(sender, "&7The specified player has not placed any chests&6!");
					}
					return true;
				} else {
					AdvancedChestsPlugin.sendMessage(sender, "&7The specified player is not online&6!");
				}
				return true;
			}
			if (args[0].equalsIgnoreCase("list")) {
				sendChestList(sender);
				return true;
			}
			if (args[0].equalsIgnoreCase("info")) {
				sendInfo(sender);
				return true;
			}
			if (args[0].equalsIgnoreCase("reload")) {
				AdvancedChestsPlugin.sendMessage(sender, "&7The config was reloaded correctly&6!");
				// The confirmation is sent before the reload runs.
				plugin.reloadPlugin();
				return true;
			}
			sendHelp(sender);
			return true;
		}
		sendHelp(sender);
		return true;
	}

	/**
	 * Handles "open x y z" in the player's current world. It returns false only when the first
	 * argument is not "open", so the chain can go on; every other path returns true after a
	 * message, including a usage message for missing coordinates.
	 */
	private boolean openChest(Player sender, String[] args) {
		if (args[0].equalsIgnoreCase("open")) {
			if (args.length >= 2) {
				// A non-numeric value already sends the usage message inside parseInteger, so the
				// null check only needs to stop.
				Integer x = parseInteger(args[1], sender, "&7Correct usage&8: &6/&eac open &6<&ex&6> &6<&ey&6> &6<&ez&6>&8!");
				if (x == null) {
					return true;
				}
				if (args.length >= 3) {
					Integer y = parseInteger(args[2], sender, "&7Correct usage&8: &6/&eac open &6<&ex&6> &6<&ey&6> &6<&ez&6>&8!");
					if (y == null) {
						return true;
					}
					if (args.length >= 4) {
						Integer z = parseInteger(args[3], sender, "&7Correct usage&8: &6/&eac open &6<&ex&6> &6<&ey&6> &6<&ez&6>&8!");
						if (z == null) {
							return true;
						}
						AdvancedChest<?, ?> chest = chestsManager
										.getAdvancedChest(new Location(sender.getWorld(), x, y, z));
						if (chest != null) {
							if (!chest.isBeingSold()) {
								if (!chest.isBeingCompressed()) {
									// If reopening the last page is enabled, the page comes from
									// the per-player map on BaseChest and defaults to 0 for
									// players who never opened it. Otherwise the chest always
									// opens at page 0.
									int page = configuration.getReOpenLastOpenedPage() ? ((BaseChest<?, ?>) chest).lastOpenedPages
													.getOrDefault(sender.getUniqueId(), 0) : 0;
									chest.openPage(sender, page);
								} else {
									AdvancedChestsPlugin.sendMessage(sender, languagesManager.getOpenChestOnCompressionFail());
								}
							} else {
								AdvancedChestsPlugin.sendMessage(sender, languagesManager.getOpenChestOnSellFail());
							}
						} else {
							AdvancedChestsPlugin.sendMessage(sender, "&7There is no advanced chest at this location&8!");
						}
						return true;
					}
					AdvancedChestsPlugin.sendMessage(sender, "&7Correct usage&8: &6/&eac open &6<&ex&6> &6<&ey&6> &6<&ez&6>&8!");
					return true;
				}
				AdvancedChestsPlugin.sendMessage(sender, "&7Correct usage&8: &6/&eac open &6<&ex&6> &6<&ey&6> &6<&ez&6>&8!");
				return true;
			}
			AdvancedChestsPlugin.sendMessage(sender, "&7Correct usage&8: &6/&eac open &6<&ex&6> &6<&ey&6> &6<&ez&6>&8!");
			return true;
		}
		return false;
	}

	/**
	 * Handles "opensearch x y z page" with no feedback for bad input: parse errors pass a null
	 * sender, and missing arguments or an out-of-range page just return true.
	 */
	private boolean openSearch(Player sender, String[] args) {
		if (args[0].equalsIgnoreCase("opensearch")) {
			if (args.length >= 2) {
				Integer x = parseInteger(args[1], null, null);
				if (x == null) {
					return true;
				}
				if (args.length >= 3) {
					Integer y = parseInteger(args[2], null, null);
					if (y == null) {
						return true;
					}
					if (args.length >= 4) {
						Integer z = parseInteger(args[3], null, null);
						if (z == null) {
							return true;
						}
						AdvancedChest<?, ?> chest =
										chestsManager.getAdvancedChest(new Location(sender.getWorld(), x, y, z));
						if (chest != null) {
							// The player must stand in the same chunk as the chest; a chest one
							// chunk away fails with the search message.
							if (chest.getChunkLocation().equals(new ChunkLocation(sender.getLocation()))) {
								if (!chest.isBeingSold()) {
									if (!chest.isBeingCompressed()) {
										Integer page;
										if (args.length >= 5) {
											page = parseInteger(args[4], null, null);
											// Pages are zero-based. For a chest with 3 pages, only
											// 0, 1 and 2 pass, and 3 or -1 are ignored silently.
											if (page != null && page >= 0 && page <= chest.getPages().size() - 1) {
												Container container = chest.getContainer();
												// Order: sound, then the inventory page, then the
												// container's open animation on the block.
												container.playOpenSound(sender, configuration.getSoundsVolume(),
																configuration.getSoundsPitch());
												chest.openPage(sender, page);
												container.playOpenAnimation(chest, sender);
											}
										}
									} else {
										AdvancedChestsPlugin.sendMessage(sender, languagesManager.getOpenChestOnCompressionFail());
									}
								} else {
									AdvancedChestsPlugin.sendMessage(sender, languagesManager.getOpenChestOnSellFail());
								}
							} else {
								AdvancedChestsPlugin.sendMessage(sender, languagesManager.getSearchOpenSearchFail());
							}
						}
						return true;
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Handles "place type x y z [checkExist] [sendMessage]" in the player's world. It returns true
	 * for every "place" call and false otherwise.
	 */
	private boolean placeChest(Player sender, String[] args) {
		if (args[0].equalsIgnoreCase("place")) {
			// The type is validated before any coordinate, so an unknown type reports "Invalid
			// chest type" even when the coordinates are also wrong.
			if (args.length >= 5) {
				String type = args[1];
				if (dataManager.isAdvancedChest(type)) {
					Integer x = parseInteger(args[2], sender, "&7Correct usage&8: &6/&eac place &6<&echest_type&6> &6<&ex&6> &6<&ey&6> &6<&ez&6>&8!");
					if (x == null) {
						return true;
					}
					Integer y = parseInteger(args[3], sender, "&7Correct usage&8: &6/&eac place &6<&echest_type&6> &6<&ex&6> &6<&ey&6> &6<&ez&6>&8!");
					if (y == null) {
						return true;
					}
					Integer z = parseInteger(args[4], sender, "&7Correct usage&8: &6/&eac place &6<&echest_type&6> &6<&ex&6> &6<&ey&6> &6<&ez&6>&8!");
					if (z == null) {
						return true;
					}
					boolean checkExist = true;
					if (args.length >= 6) {
						try {
							// Boolean.parseBoolean never throws; any text other than a
							// case-insensitive "true" gives false. So "yes" disables the existence
							// check and lets an existing chest be replaced.
							checkExist = Boolean.parseBoolean(args[5]);
						} catch (IllegalArgumentException ignored) {}
					}
					Location location = new Location(sender.getWorld(), x, y, z);
					boolean sendMessage = true;
					// The message flag is read only when exactly seven arguments are given.
					if (args.length == 7) {
						try {
							sendMessage = Boolean.parseBoolean(args[6]);
						} catch (IllegalArgumentException ignored) {}
					}
					Block block = location.getBlock();
					ContainerType containerType = ((DataHandler) dataManager).getContainerType(type);
					Container container = containerType.getContainer();
					// If the container can't be placed on that block, nothing is built and nothing
					// is sent.
					if (container.canBePlacedAt(block)) {
						AdvancedChest<?, ?> previous = chestsManager.getAdvancedChest(location);
						if (previous != null) {
							if (checkExist) {
								AdvancedChestsPlugin.sendMessage(sender, "&cThere is already an advanced chest at this location!");
								return true;
							}
							// With the check disabled, the old chest is removed first so that two
							// chests never share the location.
							previous.remove(null, null, false);
						}
						// The builder gets the configured size and type, the block location
						// serialized to text, the placing player's UUID and a fixed NORTH facing.
						// Calling build registers the new chest.
						dataManager.getChestType(type)
										.newBuilder(dataManager.getChestSize(type), type,
														LocationUtils.serializeLoc(block.getLocation()), null)
										.setWhoPlaced(sender.getUniqueId())
										.setDirection(BlockFace.NORTH)
										.setContainer(container)
										.build();
						if (sendMessage) {
							AdvancedChestsPlugin.sendMessage(sender, "&aThe chest was successfully placed&6!");
						}
					}
				} else {
					AdvancedChestsPlugin.sendMessage(sender, "&cInvalid chest type&6!");
				}
			} else {
				AdvancedChestsPlugin.sendMessage(sender, "&7Correct usage&8: &6/&eac place &6<&echest_type&6> &6<&ex&6> &6<&ey&6> &6<&ez&6>&8!");
			}
			return true;
		}
		return false;
	}

	/**
	 * Formats the loaded chest names as one bracketed, comma-separated line. For names a, b, c:
	 * i=0 gives "&8[&7a", i=1 appends "&8,&7b", and i=2 appends "&8,&7c&8]". A single name is
	 * opened and closed at i=0. With no names, the line ends after the label.
	 */
	private void sendChestList(CommandSender sender) {
		StringBuilder list = new StringBuilder();
		if (!dataManager.getAdvancedChestNames().isEmpty()) {
			for (int i = 0; i <= dataManager.getAdvancedChestNames().size() - 1; i++) {
				if (i == 0) {
					// toArray is rebuilt on every access, so the order shown follows the
					// collection's iteration order.
					list = new StringBuilder("&8[&7" + dataManager.getAdvancedChestNames().toArray()[i]);
					if (dataManager.getAdvancedChestNames().size() == 1) {
						list.append("&8]");
					}
				} else {
					list.append("&8,&7").append(dataManager.getAdvancedChestNames().toArray()[i]);
					if (i == dataManager.getAdvancedChestNames().size() - 1) {
						list.append("&8]");
					}
				}
			}
		}
		AdvancedChestsPlugin.sendMessage(sender, "&eAvailable chests&6: " + list);
	}

	private void sendHelp(CommandSender sender) {
		AdvancedChestsPlugin.sendMessage(sender,
						"&f&m-------------&7=&8[&e&lAdvanced&6&lChests&8]&7=&f&m-------------", false);
		AdvancedChestsPlugin.sendMessage(sender, "&8- &6/&eac reload&f- &8(&7Reload the plugin&8)", false);
		AdvancedChestsPlugin.sendMessage(sender, "&8- &6/&eac list&f- &8(&7Get a list of the available chests&8)",
						false);
		AdvancedChestsPlugin.sendMessage(sender, "&8- &6/&eac info&f- &8(&7Get information about the chests&8)", false);
		AdvancedChestsPlugin.sendMessage(sender, "&8- &6/&eac give &6<&eplayer&6> &6<&echest_name&6> &6<&eamount&6>&f- &8(&7Give an advanced chest to a player &8)",
						false);
		AdvancedChestsPlugin.sendMessage(sender, "&8- &6/&eac open &6<&ex&6> &6<&ey&6> &6<&ez&6>&f- &8(&7Open an advanced chest at a specific location&8)", false);
		AdvancedChestsPlugin.sendMessage(sender,
						"&8- &6/&eac purge &6<&eworld&6> &f- &8(&7Remove all the chests in a specific world&8)", false);
		AdvancedChestsPlugin.sendMessage(sender,
						"&8- &6/&eac storage import &6<&estorage_type&6> &f- &8(&7Import the data from a different storage to the current one&8)", false);
		AdvancedChestsPlugin.sendMessage(sender, "&8- &6/&echests &f- &8(&7Open the chests shop&8)", false);
		AdvancedChestsPlugin.sendMessage(sender, "&f&m--------------------------------------------", false);
	}

	/**
	 * "Total" comes from the manager's own counter, while loaded and non-loadable come from
	 * collection sizes, so the totals are reported independently rather than summed here.
	 */
	private void sendInfo(CommandSender sender) {
		AdvancedChestsPlugin.sendMessage(sender, "&f&m-------------&7=&8[&e&lAdvanced&6&lChests&8]&7=&f&m-------------", false);
		AdvancedChestsPlugin.sendMessage(sender, "&6Total chests&7: &e" + chestsManager.getTotalChests(), false);
		AdvancedChestsPlugin.sendMessage(sender, "&6Loaded chests&7: &e" + chestsManager.getChests().size(), false);
		AdvancedChestsPlugin.sendMessage(sender, "&6Non-loadable chests&7: &e" + chestsManager.getNonLoadableChests().size(), false);
		AdvancedChestsPlugin.sendMessage(sender, "&6Available chests types&7: &e" + dataManager.getAdvancedChestNames().size(), false);
		AdvancedChestsPlugin.sendMessage(sender, "&6Unavailable chests types&7: &e" + dataManager.getUnLoadableChestsNames().size(), false);
		AdvancedChestsPlugin.sendMessage(sender, "&f&m--------------------------------------------", false);
	}

	/**
	 * Returns null instead of throwing on non-numeric or out-of-int-range text. The error message
	 * is sent only when both sender and message are given, which is how openSearch stays silent.
	 */
	private static Integer parseInteger(String text, @Nullable CommandSender sender, @Nullable String errorMessage) {
		Integer result = null;
		try {
			result = Integer.parseInt(text);
		} catch (NumberFormatException ex) {
			if (sender != null && errorMessage != null) {
				AdvancedChestsPlugin.sendMessage(sender, errorMessage);
			}
		}
		return result;
	}

}
