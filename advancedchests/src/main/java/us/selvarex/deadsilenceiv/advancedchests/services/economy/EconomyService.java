/*
 * Balance, withdraw and deposit operations on a player's funds in one currency.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.economy;

import org.bukkit.entity.Player;

public interface EconomyService {

    double getBalance(Player player);

    void withdraw(Player player, double d);

    void deposit(Player player, double d);
}
