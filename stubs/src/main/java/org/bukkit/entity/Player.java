// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends HumanEntity, OfflinePlayer {
    String getDisplayName();
    void setDisplayName(String name);
    boolean isSneaking();
    void playSound(Location location, Sound sound, float volume, float pitch);
    void playSound(Location location, String sound, float volume, float pitch);
    void updateInventory();
    void sendBlockChange(Location loc, org.bukkit.block.data.BlockData block);
    void sendSignChange(Location loc, String[] lines);
    int getLevel();
    void setLevel(int level);
    float getExp();
    void setExp(float exp);
    void setScoreboard(Scoreboard scoreboard);
    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
    Player.Spigot spigot();

    /**
     * Empty in this stub, while Spigot's Player.Spigot declares methods such as sending chat
     * components.
     */
    class Spigot extends org.bukkit.command.CommandSender.Spigot {
    }
}
