/*
 * Handles the /ac command. onCommand routes on the first argument. For players it first tries
 * opensearch, then, only behind the advancedchests.admin permission, open, place, clear and
 * purgechunk. After that come give, purge, storage import, placedchests, list, info and reload,
 * which are reached by non-player senders and by permitted players. Each handle method returns
 * true when it consumed the arguments, which ends onCommand, and false so the next check runs.
 * Managers are read from the plugin instance once, in the constructor, and shared by every
 * handler. Input that matches nothing, or is too short for its subcommand, ends in the help
 * listing.
 */
package us.selvarex.deadsilenceiv.advancedchests.commands;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.md_5.bungee.api.chat.BaseComponent;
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
import org.bukkit.entity.Entity;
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

/**
 * Command executor that keeps no per-call state; everything it changes lives in the managers it
 * holds.
 */
public class MainCmd implements CommandExecutor {

    /**
     * These references are captured once at construction, so this command keeps using the same
     * instances for its whole life.
     */
    private AdvancedChestsPlugin plugin;
    private Configuration config;
    private DataManager dataManager;
    private ChestsManager chestsManager;
    private LanguagesManager languagesManager;
    private ProfileManager profileManager;

    public MainCmd() {
        this.plugin = AdvancedChestsPlugin.getInstance();
        this.config = plugin.getConfiguration();
        this.dataManager = plugin.getDataManager();
        this.chestsManager = plugin.getChestsManager();
        this.languagesManager = plugin.getLanguagesManager();
        this.profileManager = plugin.getProfileManager();
    }

    /**
     * Always returns true, so the server never prints its own usage text. Non-player senders skip
     * the whole player block and go straight to the shared subcommands. A player without the admin
     * permission can only use opensearch; any other input returns silently at the permission
     * check.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // /ac open 123 456 789, /ac opensearch 123 456 789 0
        if (sender instanceof Player) {
            Player player = (Player) sender;
            // opensearch is tried before the permission check, so any player can use it.
            if (args.length > 0) {
                if (handleOpenSearch(player, args)) {
                    return true;
                }
            }
            // Stops here without a message, so non-admin players get neither the help text nor the
            // shared subcommands.
            if (!player.hasPermission("advancedchests.admin")) {
                return true;
            }
            // handleOpen and handlePlace each check args[0] themselves and return false on a
            // mismatch, so the checks can run one after another on the same input.
            if (args.length > 0) {
                if (handleOpen(player, args)) {
                    return true;
                }
            }
            if (args.length > 0) {
                if (handlePlace(player, args)) {
                    return true;
                }
            }

            // Only sets a flag on the player's profile and asks for a right click; nothing is
            // cleared during this command.
            if (args.length == 1 && (args[0].equalsIgnoreCase("clear"))) {
                Profile profile = profileManager.get(player);
                profile.setClearIntention(true);
                AdvancedChestsPlugin.sendMessage(sender, "&aPlease right click on chest you want to clear&6!");
                return true;
            }
            if (args.length == 1 && (args[0].equalsIgnoreCase("purgechunk"))) {
                // The chunk is the one the player is standing in, taken from the player's current
                // location.
                Set<AdvancedChest> advancedChests = chestsManager.getAdvancedChests(new ChunkLocation(player.getLocation()));
                if (advancedChests == null || advancedChests.isEmpty()) {
                    AdvancedChestsPlugin.sendMessage(sender, "&cThe chunk doesn't contain any chests&6!");
                    return true;
                }
                // Loops over a copy, so the loop does not depend on any change that remove makes
                // to the set the manager returned.
                for (AdvancedChest chest : new HashSet<>(advancedChests)) {
                    chest.remove(null, null, false);
                }
                AdvancedChestsPlugin.sendMessage(sender, "&aThe chests in the chunk were removed correctly!&6!");
                return true;
            }
        }
        // Shared subcommands. A branch that matches but has too few arguments falls through to the
        // help listing at the end.
        if (args.length > 0) {
            if (args[0].equalsIgnoreCase("help")) {
                sendHelp(sender);
                return true;
            } else if (args[0].equalsIgnoreCase("give") && (args.length >= 2)) {
                Player player;
                // getPlayerExact needs the full name, ignoring case, and does not match a partial
                // name.
                if ((player = Bukkit.getPlayerExact(args[1])) == null) {
                    AdvancedChestsPlugin.sendMessage(sender, "&cThis player is not online&6!");
                    return true;
                } else {
                    if (args.length >= 3) {
                        if (dataManager.isAdvancedChest(args[2])) {
                            int amc = 1;
                            // The amount is read only when there are exactly four arguments. With
                            // five or more, the amount stays at 1.
                            if (args.length == 4) {
                                try {
                                    amc = Integer.parseInt(args[3]);
                                    if (amc <= 0) {
                                        AdvancedChestsPlugin.sendMessage(sender, "&cInvalid chest amount&6!");
                                        return true;
                                    } else if (amc > 500) {
                                        AdvancedChestsPlugin.sendMessage(sender, "&cThe amount can be greater than 500&6!");
                                        return true;
                                    }
                                } catch (NumberFormatException ex) {
                                    AdvancedChestsPlugin.sendMessage(sender, "&cInvalid chest amount&6!");
                                    return true;
                                }
                            }
                            // The same ItemStack instance is handed out on every loop pass below.
                            ItemStack advancedChest = ChestsProvider.getAdvancedChest(args[2]);
                            int spaces;
                            // Either all items go into the inventory or all are dropped; they are
                            // never split. For example, amount 3 with room for 2 drops all three
                            // at the player's feet.
                            if ((spaces = InventoryUtils.getSpacesForItem(player.getInventory(), advancedChest)) >= amc) {
                                for (int i = 0; i <= amc - 1; i++) {
                                    player.getInventory().addItem(advancedChest);
                                }
                            } else {
                                for (int i = 0; i <= amc - 1; i++) {
                                    player.getWorld().dropItem(player.getLocation(), advancedChest);
                                }
                                AdvancedChestsPlugin.sendMessage(sender, "&cYou have received an advanced chest with a fulled inventory!");
                            }
                        } else if (dataManager.isNonLoadableAdvancedChest(args[2])) {
                            AdvancedChestsPlugin.sendMessage(sender, "&cThis chest was not loaded correctly please check the config&6!");
                        } else {
                            AdvancedChestsPlugin.sendMessage(sender, "&cInvalid chest name&6!");
                            sendAvailableChests(sender);
                        }
                        return true;
                    }
                }
            } else if (args[0].equalsIgnoreCase("purge") && (args.length >= 2)) {
                World world;
                // getWorld matches the world by name; null means no loaded world has that name.
                if ((world = plugin.getServer().getWorld(args[1])) != null) {
                    Set<AdvancedChest> advancedChestsInTheWorld;
                    if ((advancedChestsInTheWorld = chestsManager.getAdvancedChests(world)).isEmpty()) {
                        AdvancedChestsPlugin.sendMessage(sender, "&cThe declared world doesn't contain any chests&6!");
                        return true;
                    }
                    for (AdvancedChest chest : advancedChestsInTheWorld) {
                        chest.remove(null, null, false);
                    }
                    AdvancedChestsPlugin.sendMessage(sender, "&aThe chests in the declared world were removed correctly!&6!");
                    return true;
                }
                AdvancedChestsPlugin.sendMessage(sender, "&cThe declared world doesn't exists&6!");
                return true;
            } else if (args[0].equalsIgnoreCase("storage") && args.length >= 2 && args[1].equalsIgnoreCase("import")) {
                if (args.length >= 3) {
                    try {
                        // valueOf throws IllegalArgumentException for an unknown name. That
                        // exception is caught below and turned into the invalid-type message.
                        // Upper-casing makes the name match regardless of case.
                        StorageType type = StorageType.valueOf(args[2].toUpperCase());
                        // Importing from the storage already in use is refused before any service
                        // is created.
                        if (type == config.getStorageType()) {
                            AdvancedChestsPlugin.sendMessage(sender, "&cThe declared storage can't be the same as the current one&6!");
                            return true;
                        }
                        ChestStorage service = type.getService();
                        ChestStorage chestStorage = plugin.getChestStorage();
                        AdvancedChestsPlugin.sendMessage(sender, "&aImporting data...&6!");
                        // Asynchronous chain. It gets the registered chest ids from the source,
                        // then their data, then imports that data into the current storage, then
                        // stops the source services. The command returns true right away, and the
                        // result messages arrive later from the callbacks.
                        service.getRegisteredChests()
                                .thenAccept(set -> {
                                    if (!set.isEmpty()) {
                                        service.getChestsData(set)
                                                .thenAccept(map -> chestStorage
                                                        .importData(map)
                                                        .thenAccept(unLoadedBases -> {
                                                            // Source services are stopped only on the path where
                                                            // data was found. When the registered set is empty,
                                                            // this line is not reached.
                                                            service.stopServices();
                                                            if (!unLoadedBases.isEmpty()) {
                                                                // Only the bases the import returned are handed to
                                                                // ChestsLoader. An empty result means everything was
                                                                // already present.
                                                                new ChestsLoader(unLoadedBases);
                                                                AdvancedChestsPlugin.sendMessage(sender, "&aThe data was imported and is being loaded&6!");
                                                            } else {
                                                                AdvancedChestsPlugin.sendMessage(sender, "&cThere was not new data to import&6!");
                                                            }
                                                        }));
                                    } else {
                                        AdvancedChestsPlugin.sendMessage(sender, "&aThere was not data to import&6!");
                                    }
                                });
                        return true;
                    } catch (IllegalArgumentException ex) {
                        AdvancedChestsPlugin.sendMessage(sender, "&cThe declared storage type is invalid&6!");
                        return true;
                    }
                }
            } else if (args[0].equalsIgnoreCase("placedchests") && (args.length >= 2)) {
                Player player;
                // Bukkit.getPlayer can also match a partial name, unlike the exact lookup used by
                // give.
                if ((player = Bukkit.getPlayer(args[1])) != null) {
                    List<AdvancedChest> chests;
                    if (!(chests = new ArrayList<>(chestsManager.getAdvancedChests(player.getUniqueId()))).isEmpty()) {
                        AdvancedChestsPlugin.sendMessage(sender, this.languagesManager.getCommandsPlacedChestsTitle(), false);
                        // Numbering uses the list position plus one. A chest whose location fails
                        // verify prints no line, but its number is still used up. If the second of
                        // three chests fails, the lines read 1 and 3.
                        for (int i = 0; i < chests.size(); i++) {
                            AdvancedChest chest;
                            Location loc;
                            if (LocationUtils.verify(loc = (chest = chests.get(i)).getLocation())) {
                                String world = loc.getWorld().getName();
                                double x = loc.getX();
                                double y = loc.getY();
                                double z = loc.getZ();
                                String chestHoverMessage = this.languagesManager.getCommandsPlacedChestsChestHoverMessage();
                                // Each placeholder is replaced with the chest's own values.
                                // Coordinates are printed as doubles, for example 10.0.
                                if (chestHoverMessage.contains("%world%")) {
                                    chestHoverMessage = chestHoverMessage.replace("%world%", world);
                                }
                                if (chestHoverMessage.contains("%x%")) {
                                    chestHoverMessage = chestHoverMessage.replace("%x%", String.valueOf(x));
                                }
                                if (chestHoverMessage.contains("%y%")) {
                                    chestHoverMessage = chestHoverMessage.replace("%y%", String.valueOf(y));
                                }
                                if (chestHoverMessage.contains("%z%")) {
                                    chestHoverMessage = chestHoverMessage.replace("%z%", String.valueOf(z));
                                }
                                if (chestHoverMessage.contains("%chest-type%")) {
                                    chestHoverMessage = chestHoverMessage.replace("%chest-type%", chest.getConfigType());
                                }
                                // The legacy & colour codes are turned into section codes, then
                                // into components, so the hover text keeps its colours.
                                BaseComponent[] hoverEventComponents = new ComponentBuilder(new TextComponent(TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', chestHoverMessage)))).create();
                                String chestLine = this.languagesManager.getCommandsPlacedChestsChestLine();
                                if (chestLine.contains("%index%")) {
                                    chestLine = chestLine.replace("%index%", String.valueOf(i + 1));
                                }
                                TextComponent chestMessage = new TextComponent(TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', chestLine)));
                                chestMessage.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, hoverEventComponents));
                                // Sent through spigot() because plain string messages cannot carry
                                // the hover event.
                                sender.spigot().sendMessage(chestMessage);
                            }
                        }
                    } else {
                        AdvancedChestsPlugin.sendMessage(sender, "&7The specified player has not placed any chests&6!");
                    }
                } else {
                    AdvancedChestsPlugin.sendMessage(sender, "&7The specified player is not online&6!");
                }
                return true;
            } else if (args[0].equalsIgnoreCase("list")) {
                sendAvailableChests(sender);
                return true;
            } else if (args[0].equalsIgnoreCase("info")) {
                sendInfo(sender);
                return true;
            } else if (args[0].equalsIgnoreCase("reload")) {
                AdvancedChestsPlugin.sendMessage(sender, "&7The config was reloaded correctly&6!");
                plugin.reloadPlugin();
                return true;
            }
        }
        sendHelp(sender);
        return true;
    }

    /**
     * Admin-only open by block coordinates in the player's own world. It ignores distance to the
     * chest. Each coordinate is checked for presence and then parsed, with the usage text on
     * either failure. Returns true for any "open" input, even invalid input, so later handlers
     * never see it.
     */
    private boolean handleOpen(Player player, String[] args) {
        if (args[0].equalsIgnoreCase("open")) {
            if (args.length < 2) {
                AdvancedChestsPlugin.sendMessage(player,
                        "&7Correct usage&8: &6/&eac open &6<&ex&6> &6<&ey&6> &6<&ez&6>&8!");
                return true;
            }
            Integer x = parseInteger(args[1], player,
                    "&7Correct usage&8: &6/&eac open &6<&ex&6> &6<&ey&6> &6<&ez&6>&8!");
            if (x == null) {
                return true;
            }
            if (args.length < 3) {
                AdvancedChestsPlugin.sendMessage(player,
                        "&7Correct usage&8: &6/&eac open &6<&ex&6> &6<&ey&6> &6<&ez&6>&8!");
                return true;
            }
            Integer y = parseInteger(args[2], player,
                    "&7Correct usage&8: &6/&eac open &6<&ex&6> &6<&ey&6> &6<&ez&6>&8!");
            if (y == null) {
                return true;
            }
            if (args.length < 4) {
                AdvancedChestsPlugin.sendMessage(player,
                        "&7Correct usage&8: &6/&eac open &6<&ex&6> &6<&ey&6> &6<&ez&6>&8!");
                return true;
            }
            Integer z = parseInteger(args[3], player,
                    "&7Correct usage&8: &6/&eac open &6<&ex&6> &6<&ey&6> &6<&ez&6>&8!");
            if (z == null) {
                return true;
            }
            // The integer coordinates become a block location in the world the player is in.
            AdvancedChest advancedChest = chestsManager.getAdvancedChest(new Location(player.getWorld(), x.intValue(), y.intValue(), z.intValue()));
            if (advancedChest != null) {
                // Opening is refused while the chest is being sold or compressed. Each case has
                // its own language message.
                if (!advancedChest.isBeingSold()) {
                    if (!advancedChest.isBeingCompressed()) {
                        // When the config asks to reopen the last page, the page is read from
                        // BaseChest's per-player map, falling back to page 0. Otherwise page 0 is
                        // opened. The cast assumes the chest is a BaseChest.
                        advancedChest.openPage(player, this.config.getReOpenLastOpenedPage() ? ((BaseChest) advancedChest).lastOpenedPages.getOrDefault(player.getUniqueId(), 0) : 0);
                    } else {
                        AdvancedChestsPlugin.sendMessage(player, this.languagesManager.getOpenChestOnCompressionFail());
                    }
                } else {
                    AdvancedChestsPlugin.sendMessage(player, this.languagesManager.getOpenChestOnSellFail());
                }
            } else {
                AdvancedChestsPlugin.sendMessage(player, "&7There is no advanced chest at this location&8!");
            }
            return true;
        }
        return false;
    }

    /**
     * Opens a chapter of a chest by coordinates and page, for any player. Malformed input fails
     * silently because parseInteger gets no sender or message. The caller must be near the chest.
     * Without a fifth argument, every check runs but no page opens.
     */
    private boolean handleOpenSearch(Player player, String[] args) {
        if (args[0].equalsIgnoreCase("opensearch")) {
            if (args.length < 2) {
                return true;
            }
            Integer x = parseInteger(args[1], null, null);
            if (x == null) {
                return true;
            }
            if (args.length < 3) {
                return true;
            }
            Integer y = parseInteger(args[2], null, null);
            if (y == null) {
                return true;
            }
            if (args.length < 4) {
                return true;
            }
            Integer z = parseInteger(args[3], null, null);
            if (z == null) {
                return true;
            }
            // Built from integer coordinates, so it points at a block corner in the player's
            // current world.
            Location location = new Location(player.getWorld(), x.intValue(), y.intValue(), z.intValue());
            AdvancedChest advancedChest = chestsManager.getAdvancedChest(location);
            if (advancedChest != null) {
                // The nearness check comes after the chest lookup, so a missing chest gives no
                // message at all, while a chest that is too far gets the search-fail message.
                if (isPlayerNear(player, location)) {
                    if (!advancedChest.isBeingSold()) {
                        if (!advancedChest.isBeingCompressed()) {
                            if (args.length >= 5) {
                                Integer page = parseInteger(args[4], null, null);
                                // Valid pages run from 0 to pages minus one. With 3 pages, 0, 1
                                // and 2 pass, and 3 or -1 return silently.
                                if (page == null || page < 0 || page > advancedChest.getPages().size() - 1) {
                                    return true;
                                }
                                Container container = advancedChest.getContainer();
                                // The sound plays first, then the page opens, then the container
                                // animation runs, all for this one player.
                                container.playOpenSound(player, this.config.getSoundsVolume(), this.config.getSoundsPitch());
                                advancedChest.openPage(player, page);
                                container.playOpenAnimation(advancedChest, player);
                            }
                        } else {
                            AdvancedChestsPlugin.sendMessage(player, this.languagesManager.getOpenChestOnCompressionFail());
                        }
                    } else {
                        AdvancedChestsPlugin.sendMessage(player, this.languagesManager.getOpenChestOnSellFail());
                    }
                } else {
                    AdvancedChestsPlugin.sendMessage(player, this.languagesManager.getSearchOpenSearchFail());
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Uses the world's entity query with half-sizes of 5, a box about 10 blocks wide centred on
     * the location. It returns true only if the player is among the entities found there.
     */
    private static boolean isPlayerNear(Player player, Location location) {
        for (Entity entity : location.getWorld().getNearbyEntities(location, 5, 5, 5)) {
            if (entity.equals(player)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Admin-only creation of a chest at coordinates in the player's world. It needs type, x, y and
     * z, plus an optional overwrite flag and an optional message flag. The type is checked against
     * the loaded chest names before any coordinate is parsed.
     */
    private boolean handlePlace(Player player, String[] args) {
        if (args[0].equalsIgnoreCase("place")) {
            if (args.length < 5) {
                AdvancedChestsPlugin.sendMessage(player,
                        "&7Correct usage&8: &6/&eac place &6<&echest_type&6> &6<&ex&6> &6<&ey&6> &6<&ez&6>&8!");
                return true;
            }

            String chestType = args[1];

            if (!dataManager.isAdvancedChest(chestType)) {
                AdvancedChestsPlugin.sendMessage(player, "&cInvalid chest type&6!");
                return true;
            }

            Integer x = parseInteger(args[2], player,
                    "&7Correct usage&8: &6/&eac place &6<&echest_type&6> &6<&ex&6> &6<&ey&6> &6<&ez&6>&8!");
            if (x == null) {
                return true;
            }

            Integer y = parseInteger(args[3], player,
                    "&7Correct usage&8: &6/&eac place &6<&echest_type&6> &6<&ex&6> &6<&ey&6> &6<&ez&6>&8!");
            if (y == null) {
                return true;
            }

            Integer z = parseInteger(args[4], player,
                    "&7Correct usage&8: &6/&eac place &6<&echest_type&6> &6<&ex&6> &6<&ey&6> &6<&ez&6>&8!");
            if (z == null) {
                return true;
            }

            // True by default, which refuses to place over an existing advanced chest. False
            // replaces it instead.
            boolean checkExist = true;

            if (args.length >= 6) {
                try {
                    // parseBoolean gives true only for "true", ignoring case; any other text, such
                    // as "yes", gives false.
                    checkExist = Boolean.parseBoolean(args[5]);
                } catch (IllegalArgumentException ex) {
                    // No importa xd
                }
            }

            Location location = new Location(player.getWorld(), x.intValue(), y.intValue(), z.intValue());

            boolean sendSuccessMessage = true;

            // The message flag is read only when there are exactly seven arguments.
            if (args.length == 7) {
                try {
                    sendSuccessMessage = Boolean.parseBoolean(args[6]);
                } catch (IllegalArgumentException ex) {
                    // No importa xd
                }
            }

            Block blockAtLocation = location.getBlock();

            ContainerType containerType;
            Container container;

            // Looks up the container kind for this chest type and asks it whether it can sit on
            // the target block. If it cannot, nothing is placed and no message is sent.
            if ((container = (containerType = ((DataHandler) dataManager).getContainerType(chestType)).getContainer()).canBePlacedAt(blockAtLocation)) {
                AdvancedChest advancedChest;

                if ((advancedChest = chestsManager.getAdvancedChest(location)) != null) {
                    if (checkExist) {
                        AdvancedChestsPlugin.sendMessage(player, "&cThere is already an advanced chest at this location!");
                        return true;
                    }
                    // Only reached when the overwrite flag is false. The old chest is removed
                    // before the new one is built at the same place.
                    advancedChest.remove(null, null, false);
                }

                // The builder gets the configured size and type, the serialized block location,
                // and null for the fourth value. The command player is recorded as the one who
                // placed it. The direction is always north.
                dataManager.getChestType(chestType).newBuilder(dataManager.getChestSize(chestType),
                                chestType, LocationUtils.serializeLoc(blockAtLocation.getLocation()),
                                null
                        ).setWhoPlaced(player.getUniqueId())
                        .setDirection(BlockFace.NORTH)
                        .setContainer(container)
                        .build();

                if (sendSuccessMessage) {
                    AdvancedChestsPlugin.sendMessage(player, "&aThe chest was successfully placed&6!");
                }
            }

            return true;
        }
        return false;
    }

    /**
     * Sends the loaded chest names as one line, for example "&8[&7a&8,&7b&8,&7c&8]". The first
     * name opens the bracket and the last one closes it; a single name gets both. With no names,
     * only the heading is sent.
     */
    private void sendAvailableChests(CommandSender sender) {
        StringBuilder chestsNames = new StringBuilder();
        if (!dataManager.getAdvancedChestNames().isEmpty()) {
            // Calls toArray on each pass, so the loop depends on the name collection keeping the
            // same order while it runs.
            for (int i = 0; i <= dataManager.getAdvancedChestNames().size() - 1; i++) {
                if (i == 0) {
                    chestsNames = new StringBuilder("&8[&7" + dataManager.getAdvancedChestNames().toArray()[i]);
                    if (dataManager.getAdvancedChestNames().size() == 1) chestsNames.append("&8]");
                } else {
                    chestsNames.append("&8,&7").append(dataManager.getAdvancedChestNames().toArray()[i]);
                    if (i == dataManager.getAdvancedChestNames().size() - 1) chestsNames.append("&8]");
                }
            }
        }
        AdvancedChestsPlugin.sendMessage(sender, "&eAvailable chests&6: " + chestsNames);
    }

    /**
     * Sent with false as the third argument, unlike the single-line replies elsewhere that use the
     * two-argument form.
     */
    private void sendHelp(CommandSender sender) {
        AdvancedChestsPlugin.sendMessage(sender, "&f&m-------------&7=&8[&e&lAdvanced&6&lChests&8]&7=&f&m-------------", false);
        AdvancedChestsPlugin.sendMessage(sender, "&8- &6/&eac reload&f- &8(&7Reload the plugin&8)", false);
        AdvancedChestsPlugin.sendMessage(sender, "&8- &6/&eac list&f- &8(&7Get a list of the available chests&8)", false);
        AdvancedChestsPlugin.sendMessage(sender, "&8- &6/&eac info&f- &8(&7Get information about the chests&8)", false);
        AdvancedChestsPlugin.sendMessage(sender, "&8- &6/&eac give &6<&eplayer&6> &6<&echest_name&6> &6<&eamount&6>&f- &8(&7Give an advanced chest to a player &8)", false);
        AdvancedChestsPlugin.sendMessage(sender, "&8- &6/&eac open &6<&ex&6> &6<&ey&6> &6<&ez&6>&f- &8(&7Open an advanced chest at a specific location&8)", false);
        AdvancedChestsPlugin.sendMessage(sender, "&8- &6/&eac purge &6<&eworld&6> &f- &8(&7Remove all the chests in a specific world&8)", false);
        AdvancedChestsPlugin.sendMessage(sender, "&8- &6/&eac storage import &6<&estorage_type&6> &f- &8(&7Import the data from a different storage to the current one&8)", false);
        AdvancedChestsPlugin.sendMessage(sender, "&8- &6/&echests &f- &8(&7Open the chests shop&8)", false);
        AdvancedChestsPlugin.sendMessage(sender, "&f&m--------------------------------------------", false);
    }

    /**
     * The counts come from the chest manager (total, loaded, non-loadable) and the data manager
     * (loadable and unloadable type names).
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
     * Returns null for text that is not a valid int, including out-of-range values. The message is
     * sent only when both the sender and the message are non-null, which lets opensearch stay
     * silent by passing nulls. For example, "12" gives 12, and "12.5" gives null.
     */
    private static Integer parseInteger(String raw, @Nullable CommandSender sender, @Nullable String errorMessage) {
        Integer value = null;
        try {
            value = Integer.parseInt(raw);
        } catch (NumberFormatException ex) {
            if (sender != null && errorMessage != null) {
                AdvancedChestsPlugin.sendMessage(sender, errorMessage);
            }
        }
        return value;
    }
}
