/*
 * Handles the plugin's main command: it works out which subcommand the sender gave and calls the
 * plugin's managers to give chest items, open chests by coordinates, purge a world, import storage
 * data, list chest types, show counts, reload the plugin or mark a player's next right click as a
 * clear. onCommand checks the player-only subcommands first, in a fixed order. "opensearch" comes
 * before the admin permission check, while "open" and "clear" come after it. Then come the
 * subcommands any sender reaching that point may use. The managers are fetched once from the
 * plugin singleton when the executor is built, so the plugin must already hold them at that time.
 */
package us.selvarex.deadsilenceiv.advancedchests.commands;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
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
import us.selvarex.deadsilenceiv.advancedchests.chest.containers.Container;
import us.selvarex.deadsilenceiv.advancedchests.managers.ChestStorage;
import us.selvarex.deadsilenceiv.advancedchests.managers.ChestsManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.DataManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.LanguagesManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.ProfileManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.ChestsProvider;
import us.selvarex.deadsilenceiv.advancedchests.services.data.StorageType;
import us.selvarex.deadsilenceiv.advancedchests.tasks.ChestsLoader;
import us.selvarex.deadsilenceiv.advancedchests.utils.ChunkLocation;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InventoryUtils;

import static us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin.sendMessage;

public class MainCmd implements CommandExecutor {
    /**
     * Each of these fields is read once from the plugin singleton when the executor is built and
     * is not fetched again on later calls.
     */
    private AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
    private Configuration configuration = this.plugin.getConfiguration();
    private DataManager dataManager = this.plugin.getDataManager();
    private ChestsManager chestsManager = this.plugin.getChestsManager();
    private LanguagesManager languagesManager = this.plugin.getLanguagesManager();
    private ProfileManager profileManager = this.plugin.getProfileManager();

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Only the "ac" and "advancedchests" labels are handled; any other label returns true with
        // no message.
        if (label.equals("ac") || label.equals("advancedchests")) {
            if (sender instanceof Player) {
                Player player = (Player)sender;

                if (args.length > 0) {
                    // "opensearch" is tried before the permission check below, so players without
                    // the admin permission can still open a chest this way, but only one in their
                    // own chunk.
                    if (this.openSearchedChest(player, args)) return true;
                }

                // A non-admin player stops here with no feedback, so the shared subcommands
                // further down are reached only by admins or by non-player senders such as the
                // console.
                if (!player.hasPermission("advancedchests.admin")) return true;

                if (args.length > 0) {
                    if (this.openChest(player, args)) return true;
                }

                if (args.length == 1) {
                    if (args[0].equalsIgnoreCase("clear")) {
                        Profile profile = this.profileManager.get(player);

                        // Only sets a flag on the player's profile; the clearing itself happens
                        // later, when that player right-clicks a chest.
                        profile.setClearIntention(true);
                        sendMessage(sender, "&aPlease right click on chest you want to clear&6!");

                        return true;
                    }
                }
            }

            // Non-player senders skip the block above and start here, so "open", "opensearch" and
            // "clear" fall through to the help text for them.
            if (args.length > 0) {
                if (args[0].equalsIgnoreCase("help")) {
                    this.sendHelp(sender);
                    return true;
                }

                // With only a player name ("give Steve"), this branch and the later ones do not
                // match, and control reaches the help message at the end.
                if (args[0].equalsIgnoreCase("give") && args.length >= 2) {
                    Player target = Bukkit.getPlayerExact(args[1]);

                    if (target == null) {
                        sendMessage(sender, "&cThis player is not online&6!");
                        return true;
                    }

                    if (args.length >= 3) {
                        // The chest name has to match a loaded advanced chest type; an unknown
                        // name is told apart from one that exists but failed to load.
                        if (this.dataManager.isAdvancedChest(args[2])) {
                            Integer amount = 1;

                            // The amount is read only when there are exactly four arguments; with
                            // five or more the extra arguments are ignored and the amount stays 1,
                            // for example "give Steve gold 5 x" gives one chest.
                            if (args.length == 4) {
                                try {
                                    amount = Integer.parseInt(args[3]);

                                    // Zero and negatives are rejected, and so is anything above
                                    // 500, so accepted amounts run from 1 to 500.
                                    if (amount <= 0) {
                                        sendMessage(sender, "&cInvalid chest amount&6!");
                                        return true;
                                    }
                                    if (amount > 500) {
                                        sendMessage(sender, "&cThe amount can be greater than 500&6!");
                                        return true;
                                    }
                                } catch (NumberFormatException e) {
                                    sendMessage(sender, "&cInvalid chest amount&6!");
                                    return true;
                                }
                            }

                            ItemStack chest = ChestsProvider.getAdvancedChest(args[2]);
                            Integer space;
                            // It is all or nothing: if the inventory fits 4 of 5 requested chests,
                            // all 5 are dropped at the target's feet and none go into the
                            // inventory.
                            if ((space = InventoryUtils.getSpacesForItem(target.getInventory(), chest)) >= amount) {

                                for (int i = 0; i <= amount -1; i++) {
                                    target.getInventory().addItem(chest);
                                }
                            }else  {
                                for (int i = 0; i <= amount -1; i++) {
                                    target.getWorld().dropItem(target.getLocation(), chest);
                                }
                                // This notice goes to the command sender, not to the player who
                                // received the chests.
                                sendMessage(sender, "&cYou have received an advanced chest with a fulled inventory!");
                            }
                        }else {
                            // A name that exists in the config but failed to load gets its own
                            // message; any other unknown name is followed by the list of valid
                            // names.
                            if (this.dataManager.isNonLoadableAdvancedChest(args[2])) {
                                sendMessage(sender, "&cThis chest was not loaded correctly please check the config&6!");
                            }else {
                                sendMessage(sender, "&cInvalid chest name&6!");
                                this.sendChestList(sender);
                            }
                        }

                        // Any "give" with three or more arguments ends here whatever the outcome.
                        return true;
                    }
                }

                // The world is looked up by its exact name on the server; an unknown name only
                // produces an error message.
                if (args[0].equalsIgnoreCase("purge") && args.length >= 2) {
                    World world = this.plugin.getServer().getWorld(args[1]);

                    if (world != null) {
                        Set<AdvancedChest> chests = this.chestsManager.getAdvancedChests(world);

                        if (!chests.isEmpty()) {
                            for (AdvancedChest chest : chests) {
                                // Each chest in the world is removed with null arguments and a
                                // false flag, as a bulk cleanup with no acting player.
                                chest.remove(null, null, false);
                            }

                            sendMessage(sender, "&aThe chests in the declared world were removed correctly!&6!");
                        }else sendMessage(sender, "&cThe declared world doesn't contain any chests&6!");

                        return true;
                    }else sendMessage(sender, "&cThe declared world doesn't exists&6!");

                    return true;
                }

                // Only "storage import <type>" is handled; any other storage form falls through
                // and ends with the help text.
                if (args[0].equalsIgnoreCase("storage") && args.length >= 2) {
                    if (args[1].equalsIgnoreCase("import") && args.length >= 3) {
                        try {
                            // The type name is upper-cased before enum lookup, so "mysql" and
                            // "MySQL" both match a constant named MYSQL; an unknown name throws
                            // IllegalArgumentException, which the catch below reports.
                            StorageType storage = StorageType.valueOf(args[2].toUpperCase());

                            // Importing from the storage already in use is refused, since source
                            // and destination would be the same.
                            if (storage == this.configuration.getStorageType()) {
                                sendMessage(sender, "&cThe declared storage can't be the same as the current one&6!");
                                return true;
                            }

                            ChestStorage chestStorage = storage.getService();
                            ChestStorage currentStorage = this.plugin.getChestStorage();

                            sendMessage(sender, "&aImporting data...&6!");
                            // The import is a chain of callbacks: registered chest locations from
                            // the source, then their data, then writing that data into the current
                            // storage. The method returns before the chain finishes, and the
                            // result messages come later.
                            chestStorage.getRegisteredChests().thenAccept(locations -> {
                                if (!locations.isEmpty()) {
                                    chestStorage.getChestsData(locations).thenAccept(data -> {
                                        currentStorage.importData(data).thenAccept(chests -> {
                                            // The source storage's services are stopped once the
                                            // imported data has been handed to the current
                                            // storage.
                                            chestStorage.stopServices();

                                            if (!chests.isEmpty()) {
                                                // Only the chests returned by importData are loaded,
                                                // so chests that were already present are not loaded
                                                // again.
                                                new ChestsLoader(chests); //Load the recently imported chests

                                                sendMessage(sender, "&aThe data was imported and is being loaded&6!");
                                            }else sendMessage(sender, "&cThere was not new data to import&6!");
                                        });
                                    });
                                }else sendMessage(sender, "&aThere was not data to import&6!");
                            });
                        } catch (IllegalArgumentException e) {
                            sendMessage(sender, "&cThe declared storage type is invalid&6!");
                        }

                        return true;
                    }
                }

                // "list", "info" and "reload" only look at the first argument, so extra arguments
                // are ignored.
                if (args[0].equalsIgnoreCase("list")) {
                    this.sendChestList(sender);
                    return true;
                }

                if (args[0].equalsIgnoreCase("info")) {
                    this.sendInfo(sender);
                    return true;
                }

                if (args[0].equalsIgnoreCase("reload")) {
                    // The confirmation is sent before reloadPlugin runs, so the sender sees it
                    // even if the reload then fails.
                    sendMessage(sender, "&7The config was reloaded correctly&6!");
                    this.plugin.reloadPlugin();
                    return true;
                }
            }
            // Any unmatched or incomplete subcommand ends up at the help text.
            this.sendHelp(sender);
        }
        return true;
    }

    /**
     * Returns false only when the first argument is not "open", so onCommand goes on to other
     * subcommands; any "open" input, valid or not, is fully handled here and returns true.
     */
    private boolean openChest(Player player, String[] args) {
        if (args[0].equalsIgnoreCase("open")) {
            if (args.length >= 2) {
                Integer x;
                // Each coordinate is parsed in turn; the first bad one sends the usage message and
                // stops, and a missing one is caught by the else paths below.
                if ((x = parseIntOrNotify(args[1], player, "&7Correct usage&8: &6/&eac open &6<&ex&6> &6<&ey&6> &6<&ez&6>&8!")) == null) {
                    return true;
                }

                if (args.length >= 3) {
                    Integer y;
                    if ((y = parseIntOrNotify(args[2], player, "&7Correct usage&8: &6/&eac open &6<&ex&6> &6<&ey&6> &6<&ez&6>&8!")) == null) {
                        return true;
                    }

                    if (args.length >= 4) {
                        Integer z;
                        if ((z = parseIntOrNotify(args[3], player, "&7Correct usage&8: &6/&eac open &6<&ex&6> &6<&ey&6> &6<&ez&6>&8!")) == null) {
                            return true;
                        }

                        AdvancedChest chest;
                        // The coordinates are always taken in the player's current world, so there
                        // is no way to open a chest in another world.
                        if ((chest = this.chestsManager.getAdvancedChest(new Location(player.getWorld(), x, y, z))) != null) {
                            // Opening is refused while the chest is being sold or compressed, and
                            // each case has its own language message.
                            if (!chest.isBeingSold()) {
                                if (!chest.isBeingCompressed()) {
                                    // When the config option is on, the player goes back to the
                                    // page they last viewed, or page 0 if they never opened this
                                    // chest; otherwise page 0 is always opened.
                                    chest.openPage(player, this.configuration.getReOpenLastOpenedPage() ? (Integer) ((BaseChest) chest).lastOpenedPages.getOrDefault(player.getUniqueId(), 0) :0);
                                }else sendMessage(player, this.languagesManager.getOpenChestOnCompressionFail());
                            } else sendMessage(player, this.languagesManager.getOpenChestOnSellFail());
                        } else sendMessage(player, "&7There is no advanced chest at this location&8!");

                        return true;
                    }
                    sendMessage(player, "&7Correct usage&8: &6/&eac open &6<&ex&6> &6<&ey&6> &6<&ez&6>&8!");
                    return true;
                }
                sendMessage(player, "&7Correct usage&8: &6/&eac open &6<&ex&6> &6<&ey&6> &6<&ez&6>&8!");
                return true;
            }
            sendMessage(player, "&7Correct usage&8: &6/&eac open &6<&ex&6> &6<&ey&6> &6<&ez&6>&8!");
            return true;
        }
        return false;
    }

    /**
     * Uses the same layout as openChest plus a page argument, but fails silently: bad or missing
     * numbers end the command without a message, since parseIntOrNotify gets no sender.
     */
    private boolean openSearchedChest(Player player, String[] args) {
        if (args[0].equalsIgnoreCase("opensearch")) {
            if (args.length >= 2) {
                Integer x;
                if ((x = parseIntOrNotify(args[1], null, null)) == null) {
                    return true;
                }

                if (args.length >= 3) {
                    Integer y;
                    if ((y = parseIntOrNotify(args[2], null, null)) == null) {
                        return true;
                    }

                    if (args.length >= 4) {
                        Integer z;
                        if ((z = parseIntOrNotify(args[3], null, null)) == null) {
                            return true;
                        }

                        AdvancedChest chest;
                        if ((chest = this.chestsManager.getAdvancedChest(new Location(player.getWorld(), x, y, z))) != null) {
                            // The chest must be in the same chunk as the player, which limits this
                            // command to nearby chests.
                            if (chest.getChunkLocation().equals(new ChunkLocation(player.getLocation()))) {
                                if (!chest.isBeingSold()) {
                                    if (!chest.isBeingCompressed()) {
                                        // Without a fifth argument nothing opens and no message is
                                        // sent.
                                        if (args.length >= 5) {
                                            Integer page = parseIntOrNotify(args[4], null, null);

                                            // Valid pages run from 0 to pages.size() - 1; with 3
                                            // pages, 0 to 2 open and 3 or -1 are ignored.
                                            if (page != null && page >= 0 && page <= chest.getPages().size() - 1) {
                                                Container container = chest.getContainer();

                                                // The sound is played first, then the page is
                                                // opened, then the container's open animation is
                                                // played for that chest.
                                                container.playOpenSound(player, this.configuration.getSoundsVolume(), this.configuration.getSoundsPitch());
                                                chest.openPage(player, page);
                                                container.playOpenAnimation(chest, player);
                                            }
                                        }
                                    }else sendMessage(player, this.languagesManager.getOpenChestOnCompressionFail());
                                } else sendMessage(player, this.languagesManager.getOpenChestOnSellFail());
                            } else sendMessage(player, this.languagesManager.getSearchOpenSearchFail());
                        }
                        return true;
                    }
                    return true;
                }

                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * Builds a bracketed, comma-separated list such as "&8[&7small&8,&7large&8]" from the names in
     * their collection's iteration order; when there are no names the list part is empty.
     */
    private void sendChestList(CommandSender sender) {
        StringBuilder string = new StringBuilder();

        if (!this.dataManager.getAdvancedChestNames().isEmpty()) {
            for (int i = 0; i <= this.dataManager.getAdvancedChestNames().size() - 1; i++) {
                if (i == 0) {
                    string = new StringBuilder("&8[&7");
                    // The names collection is turned into an array on every loop pass to get the
                    // element at index i.
                    string.append(this.dataManager.getAdvancedChestNames().toArray()[i]);
                    // With one name, the closing bracket is added straight away, because the else
                    // branch that usually closes the list never runs.
                    if (this.dataManager.getAdvancedChestNames().size() == 1) string.append("&8]");
                } else {
                    string.append("&8,&7");
                    string.append(this.dataManager.getAdvancedChestNames().toArray()[i]);
                    // The closing bracket goes only after the last name; in the example, i = 1
                    // equals size - 1 for two names.
                    if (i == this.dataManager.getAdvancedChestNames().size() - 1) string.append("&8]");
                }
            }
        }

        sendMessage(sender, "&eAvailable chests&6: " + string.toString());
    }

    private void sendHelp(CommandSender sender) {
        String line = "&f&m-------------&7=&8[&e&lAdvanced&6&lChests&8]&7=&f&m-------------";

        sendMessage(sender, line, false);
        sendMessage(sender, "&8- &6/&eac reload" + "&f- &8(&7Reload the plugin&8)", false);
        sendMessage(sender, "&8- &6/&eac list" + "&f- &8(&7Get a list of the available chests&8)", false);
        sendMessage(sender, "&8- &6/&eac info" + "&f- &8(&7Get information about the chests&8)", false);
        sendMessage(sender, "&8- &6/&eac give &6<&eplayer&6> &6<&echest_name&6> &6<&eamount&6>" + "&f- &8(&7Give an advanced chest to a player &8)", false);
        sendMessage(sender, "&8- &6/&eac open &6<&ex&6> &6<&ey&6> &6<&ez&6>" + "&f- &8(&7Open an advanced chest at a specific location&8)", false);
        sendMessage(sender, "&8- &6/&eac purge &6<&eworld&6> " + "&f- &8(&7Remove all the chests in a specific world&8)", false);
        sendMessage(sender, "&8- &6/&eac storage import &6<&estorage_type&6> " + "&f- &8(&7Import the data from a different storage to the current one&8)", false);
        sendMessage(sender, "&8- &6/&echests " + "&f- &8(&7Open the chests shop&8)", false);
        sendMessage(sender, "&f&m--------------------------------------------", false);
    }

    private void sendInfo(CommandSender sender) {
        String line = "&f&m-------------&7=&8[&e&lAdvanced&6&lChests&8]&7=&f&m-------------";

        sendMessage(sender, line, false);
        // Total, loaded and non-loadable are counted separately by the chests manager; the shown
        // code does not relate the total to the other two.
        sendMessage(sender, "&6Total chests&7: &e" + this.chestsManager.getTotalChests(), false);
        sendMessage(sender, "&6Loaded chests&7: &e" + this.chestsManager.getChests().size(), false);
        sendMessage(sender, "&6Non-loadable chests&7: &e" + this.chestsManager.getNonLoadableChests().size(), false);
        // The chest type counts come from the data manager and split the types into loadable and
        // unloadable ones.
        sendMessage(sender, "&6Available chests types&7: &e" + this.dataManager.getAdvancedChestNames().size(), false);
        sendMessage(sender, "&6Unavailable chests types&7: &e" + this.dataManager.getUnLoadableChestsNames().size(), false);
        sendMessage(sender, "&f&m--------------------------------------------", false);
    }

    /**
     * Returns the parsed value, or null when the text is not a valid int. The message is sent only
     * when both sender and message are given, so passing nulls makes the parse silent.
     */
    private static Integer parseIntOrNotify(String str, @Nullable CommandSender sender, @Nullable String message) {
        Integer i = null;
        try {
            i = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            if (sender != null && message != null) sendMessage(sender, message);
        }
        return i;
    }
}
