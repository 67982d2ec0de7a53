/*
 * Keeps squads of players in memory and handles creating, disbanding, renaming, inviting, joining,
 * kicking and leaving, reporting each outcome to players by chat message. Three static maps are
 * shared by every SquadManager instance. squads maps a squad name to a map whose "leader" and
 * "members" lists hold its players, with the leader in both. playerSquads maps each player back to
 * their squad's name, and invitations holds pending invites. Most methods look a player's squad
 * name up in playerSquads and then fetch the squad by that name, so the two maps must change
 * together. An invite is resolved by a once-per-second RepeatingTask that adds the target after
 * their invitations entry turns true.
 */
package us.selvarex.deadsilenceiv.cubecore.squad;

import java.util.ArrayList;
import java.util.HashMap;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;

import us.selvarex.deadsilenceiv.cubecore.CubeCore;
import us.selvarex.deadsilenceiv.cubecore.task.RepeatingTask;

public class SquadManager {

    CubeCore plugin;

    public SquadManager(CubeCore main) {
        plugin = main;
    }

    /**
     * Maps a squad name to its squad; each squad map holds exactly the keys "leader" and
     * "members", as built by createSquad.
     */
    public static HashMap<String, HashMap<String, ArrayList<Player>>> squads = new HashMap<>();
    /**
     * Reverse index from player to squad name; a player missing here belongs to no squad.
     */
    public static HashMap<Player, String> playerSquads = new HashMap<>();
    /**
     * Maps an invited player to an acceptance flag: false while pending, true once accepted; the
     * key's presence limits a target to one invitation at a time.
     */
    public static HashMap<Player, Boolean> invitations = new HashMap<>();

    public void createSquad(String name, Player leader){

        // Both the name and the leader must be free; the leader goes into both lists, so member
        // counts and member loops include them.
        if (!squads.containsKey(name)){

            if (!playerSquads.containsKey(leader)){

                ArrayList<Player> Leaders = new ArrayList<>();
                Leaders.add(leader);

                ArrayList<Player> members = new ArrayList<>();
                members.add(leader);

                HashMap<String, ArrayList<Player>> squad = new HashMap<>();
                squad.put("leader", Leaders);
                squad.put("members", members);

                squads.put(name, squad);
                playerSquads.put(leader, name);

                leader.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aSquad created!"));
            }else {
                leader.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou're already in a squad!"));
            }

        }else {
            leader.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cThis Squad Already exists!"));
        }
    }

    public void disbandSquad(Player player){

        if (playerSquads.containsKey(player)){

            if (isLeader(player)){

                HashMap<String, ArrayList<Player>> squad = squads.get(playerSquads.get(player));

                if (squad != null){

                    // The leader is skipped here so the leader's own playerSquads entry survives
                    // until it supplies the key for removing the squad below.
                    for (Player member : squad.get("members")) {

                        if (isLeader(member))
                            continue;

                        playerSquads.remove(member);

                        member.sendMessage(ChatColor.translateAlternateColorCodes('&',"&6"+player.getName()+" &cHas disbanded the squad&6!"));

                    }

                    // Must run before the leader's playerSquads entry is removed, since that entry
                    // supplies the squad name.
                    squads.remove(playerSquads.get(player));
                    playerSquads.remove(player);

                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&4Your squad has been disbanded."));

                }

            }else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4Your are not the leader of your squad."));
            }

        }else {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYour don't have squad."));
        }
    }

    public void renameSquad(String renaming, Player player){

        if (playerSquads.containsKey(player)){

            if (isLeader(player)){

                HashMap<String, ArrayList<Player>> squad = squads.get(playerSquads.get(player));

                // Renaming to the current name is allowed: for "Wolves" to "Wolves" the loop
                // rewrites the same names, and the old key is removed and then put back with the
                // same squad.
                if (squads.containsKey(renaming) && !renaming.equals(playerSquads.get(player))){
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cThis Squad Already exists!"));
                    return;
                }

                // Members are repointed first while the leader still maps to the old name, which
                // the removal below relies on to find the old key.
                for (Player member : squad.get("members")) {

                    if (isLeader(member))
                        continue;

                    playerSquads.put(member, renaming);
                    member.sendMessage(ChatColor.translateAlternateColorCodes('&',"&aYour squad has been renamed to &6"+renaming));
                }

                squads.remove(playerSquads.get(player));
                squads.put(renaming, squad);

                playerSquads.put(player, renaming);

                player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&aYour squad has been renamed to &6"+renaming));
            }

        }else {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4You don't have a squad"));
        }
    }

    public void kickMember(Player player, Player target){

        if (playerSquads.containsKey(player)){

            if (isLeader(player)){

                // A target with no squad yields null here, so equals fails and the not-a-member
                // message is sent.
                if (playerSquads.get(player).equals(playerSquads.get(target))){

                    HashMap<String, ArrayList<Player>> squad = squads.get(playerSquads.get(player));

                    // The list is changed in place; the put calls afterwards store the same
                    // objects back under the same keys.
                    ArrayList<Player> squadmembers = squad.get("members");
                    squadmembers.remove(target);
                    squad.put("members", squadmembers);

                    squads.put(playerSquads.get(player), squad);
                    playerSquads.remove(target);

                    if (target.isOnline())
                        target.sendMessage(ChatColor.translateAlternateColorCodes('&',"&cYou've been kicked out of your squad!"));

                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&cYou kicked &6"+target.getName()+" &cout of your squad"));

                }else {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6" + target.getName() + " &cno is a member of you squad&6!"));
                }

            }
        }else {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4You don't have a squad"));
        }
    }

    /**
     * Performs no checks of its own. The player must already map to an existing squad, or
     * squad.get fails with a NullPointerException. Capacity and the target's current squad are
     * checked only by invitePlayer before the invite is sent.
     */
    public void addMember(Player player, Player target) {

        HashMap<String, ArrayList<Player>> squad = squads.get(playerSquads.get(player));

        ArrayList<Player> squadmembers = squad.get("members");
        squadmembers.add(target);
        squad.put("members", squadmembers);

        squads.put(playerSquads.get(player), squad);
        playerSquads.put(target, playerSquads.get(player));

        if (target.isOnline())
            target.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou have entered the squad of &6" + player.getName() + "&c!"));

        if (player.isOnline())
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6"+target.getName()+" &ahas entered your squad"));
    }

    public void leaveSquad(Player player){

        if (playerSquads.containsKey(player)){

            // Leaders are refused here and pointed to the disband command instead.
            if (!isLeader(player)){

                HashMap<String, ArrayList<Player>> squad = squads.get(playerSquads.get(player));

                ArrayList<Player> squadmembers = squad.get("members");
                squadmembers.remove(player);
                squad.put("members", squadmembers);

                squads.put(playerSquads.get(player), squad);
                playerSquads.remove(player);

                player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&cYou have left your squad!"));
            }else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&cYou can't leave of your squad because you are the leader, type &6/squad disband &cto disband your squad."));
            }

        }else {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou are not in squad"));
        }
    }

    public void invitePlayer(Player player, Player target) {

        if (playerSquads.containsKey(player)){

            if (isLeader(player)){

                HashMap<String, ArrayList<Player>> squad = squads.get(playerSquads.get(player));

                // The leader counts toward the limit: with squads.max_players at 4, a squad of
                // size 3 (the leader plus two members) may invite, while size 4 is refused.
                if (squad.get("members").size() < plugin.getConfig().getInt("squads.max_players")){

                    if (!playerSquads.containsKey(target)){

                        // An existing entry, whether pending or accepted but not yet processed,
                        // blocks every squad from inviting the same target.
                        if (!invitations.containsKey(target)){

                            // Starts as false; the task below adds the target only after this
                            // value becomes TRUE.
                            invitations.put(target, false);

                            target.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6" + player.getName() + " &ais inviting you to enter in her squad, type &6/squad accept &ato enter&6!"));

                            int seconds = plugin.getConfig().getInt("squads.invitation_time");

                            // Checks the invitation once per second until it is accepted, expires or the target logs out
                            new RepeatingTask(plugin, 0, 20) {
                                // Counts runs of the task; with invitation_time 30 it climbs from
                                // 0 to 31 over the first 31 runs, and the 32nd run, about 31
                                // seconds after the invite, expires it.
                                int elapsed = 0;
                                @Override
                                public void run() {
                                    if (!target.isOnline()){
                                        invitations.remove(target);

                                        if (player.isOnline())
                                            player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&6" + target.getName() + " &chas logged out and the invitation has been canceled."));
                                        cancelTask();
                                    }
                                    if (this.elapsed <=  seconds)
                                        this.elapsed++;
                                    else {
                                        invitations.remove(target);

                                        if (player.isOnline())
                                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6" + target.getName() + "'s &cinvitation to your squad has expired!"));

                                        if (target.isOnline())
                                            target.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cThe invitation has expired!"));

                                        cancelTask();
                                    }

                                    if (!invitations.isEmpty()){

                                        // Boolean.TRUE.equals treats a missing entry, which get
                                        // returns as null, as not accepted.
                                        if (Boolean.TRUE.equals(invitations.get(target))){

                                            invitations.remove(target);
                                            // Leadership is checked again because the inviter may
                                            // have disbanded or left the squad while the invite
                                            // was pending; if it fails, the accepted invite is
                                            // dropped without adding anyone.
                                            if (isLeader(player))
                                                addMember(player, target);
                                            cancelTask();

                                        }

                                    }
                                }
                            };

                        }else {
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cThe player is being invited by another squad, please wait a few seconds!"));
                        }

                    }else{
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&6" + target.getName() + " &4is a member of some squad&6!"));
                    }

                }else {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&cYou can not add more people to your squad because you have reached the maximum number of possible members!"));
                }

            }
        }else {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&cYou are not in squad"));
        }

    }

    public boolean isLeader(Player player) {

        if (playerSquads.containsKey(player)){

            HashMap<String, ArrayList<Player>> squad = squads.get(playerSquads.get(player));

            // The null check covers a name in playerSquads that has no matching entry in squads.
            if (squad != null && squad.get("leader").contains(player)){

                return true;

            }else {
                return false;
            }

        }else {
            return false;
        }
    }

    public boolean areInSameSquad(Player player, Player target) {

        // Empty-map shortcut; otherwise both players need a squad entry and their squad names must
        // match.
        if (!playerSquads.isEmpty()){

            if (playerSquads.containsKey(player) && playerSquads.containsKey(target)){

                return playerSquads.get(player).equals(playerSquads.get(target));

            }else {
                return false;
            }

        }else {
            return false;
        }
    }
}
