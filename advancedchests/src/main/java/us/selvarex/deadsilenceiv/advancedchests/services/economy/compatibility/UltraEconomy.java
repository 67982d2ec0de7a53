/*
 * Reads and changes the on-hand balance of one UltraEconomy currency, on the account found by the
 * player's UUID.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.economy.compatibility;

import me.TechsCode.UltraEconomy.objects.Currency;

import org.bukkit.entity.Player;

import us.selvarex.deadsilenceiv.advancedchests.services.economy.EconomyService;

/**
 * A currency of UltraEconomy, on the player's account
 */
public class UltraEconomy implements EconomyService {

    private final Currency currency;

    public UltraEconomy(final Currency currency) {
        this.currency = currency;
    }

    @Override
    public double getBalance(final Player player) {
        // A player without an account reads as a balance of 0.0.
        return me.TechsCode.UltraEconomy.UltraEconomy.getAPI().getAccounts().uuid(player.getUniqueId())
                .map(account -> account.getBalance(currency).getOnHand()).orElse(0.0);
    }

    @Override
    public void withdraw(final Player player, final double d) {
        // When no account is found, withdraw and deposit do nothing, and as both return void the
        // caller cannot tell that no money moved.
        me.TechsCode.UltraEconomy.UltraEconomy.getAPI().getAccounts().uuid(player.getUniqueId())
                .ifPresent(account -> account.getBalance(currency).removeHand(d));
    }

    @Override
    public void deposit(final Player player, final double d) {
        me.TechsCode.UltraEconomy.UltraEconomy.getAPI().getAccounts().uuid(player.getUniqueId())
                .ifPresent(account -> account.getBalance(currency).addHand(d));
    }
}
