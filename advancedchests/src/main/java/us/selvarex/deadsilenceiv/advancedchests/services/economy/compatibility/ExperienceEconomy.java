/*
 * Treats a player's total experience points as money: getBalance turns the level and the progress
 * bar into points, while withdraw and deposit add to or subtract from that total and rebuild the
 * level and the bar through setPoints.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.economy.compatibility;

import org.bukkit.entity.Player;

import us.selvarex.deadsilenceiv.advancedchests.services.economy.EconomyService;

/**
 * The player's total experience points as currency
 */
public class ExperienceEconomy implements EconomyService {

    @Override
    public double getBalance(final Player player) {
        int level = player.getLevel();
        // Points of the full levels plus the bar fraction of the current level's cost, rounded;
        // level 2 with bar 4/11 gives 16 + 4 = 20.
        return getPointsAtLevel(level) + Math.round(player.getExp() * getPointsToNextLevel(level));
    }

    @Override
    public void withdraw(final Player player, final double d) {
        setPoints(player, (int) Math.round(getBalance(player) - d));
    }

    @Override
    public void deposit(final Player player, final double d) {
        setPoints(player, (int) Math.round(getBalance(player) + d));
    }

    private static void setPoints(Player player, int points) {
        int level = 0;
        // Example with 20 points: level 0 costs 7, leaving 13; level 1 costs 9, leaving 4; level 2
        // costs 11, so the loop stops at level 2 with bar 4/11.
        while (points >= getPointsToNextLevel(level)) {
            points -= getPointsToNextLevel(level);
            level++;
        }
        player.setLevel(level);
        player.setExp(points / (float) getPointsToNextLevel(level));
    }

    private static int getPointsToNextLevel(int level) {
        if (level <= 15) return 2 * level + 7;
        if (level <= 30) return 5 * level - 38;
        return 9 * level - 158;
    }

    private static int getPointsAtLevel(int level) {
        if (level <= 16) return level * level + 6 * level;
        if (level <= 31) return (int) (2.5 * level * level - 40.5 * level + 360);
        return (int) (4.5 * level * level - 162.5 * level + 2220);
    }
}
