// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends HumanEntity, OfflinePlayer {
    String getDisplayName();
    void setDisplayName(String name);
    String getPlayerListName();
    void setPlayerListName(String name);
    InetSocketAddress getAddress();
    void sendRawMessage(String message);
    void kickPlayer(String message);
    void chat(String msg);
    boolean performCommand(String command);
    boolean isSneaking();
    void setSneaking(boolean sneak);
    boolean isSprinting();
    boolean isFlying();
    void playSound(Location location, Sound sound, float volume, float pitch);
    void playSound(Location location, String sound, float volume, float pitch);
    void updateInventory();
    void sendBlockChange(Location loc, org.bukkit.block.data.BlockData block);
    void sendSignChange(Location loc, String[] lines);
    int getLevel();
    void setLevel(int level);
    float getExp();
    void setExp(float exp);
    int getTotalExperience();
    void setTotalExperience(int exp);
    void giveExp(int amount);
    void giveExpLevels(int amount);
    int getFoodLevel();
    void setFoodLevel(int value);
    Scoreboard getScoreboard();
    void setScoreboard(Scoreboard scoreboard);
    void sendTitle(String title, String subtitle);
    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
    void hidePlayer(Player player);
    void showPlayer(Player player);
    boolean canSee(Player player);
    Player.Spigot spigot();

    class Spigot extends org.bukkit.command.CommandSender.Spigot {
    }
}
