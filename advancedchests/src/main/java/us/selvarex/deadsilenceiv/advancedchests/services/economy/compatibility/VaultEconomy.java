/*
 * Adapts the plugin's economy calls to a Vault Economy, fetched anew on every call. The balance,
 * withdraw and deposit methods each pass the player and amount straight to it.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.economy.compatibility;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.services.economy.EconomyService;

public class VaultEconomy implements EconomyService {
    /* The plugin's economy when called: EconomyProvider keeps this service across enables of the plugin */
    private Economy economy() {
        return AdvancedChestsPlugin.getInstance().getEcon();
    }

    @Override
    public double getBalance(final Player player) {
        return economy().getBalance(player);
    }

    @Override
    public void withdraw(final Player player, final double d) {
        // Vault returns an EconomyResponse here, which this method drops, so callers learn nothing
        // about a failed withdrawal.
        economy().withdrawPlayer(player, d);
    }

    @Override
    public void deposit(final Player player, final double d) {
        economy().depositPlayer(player, d);
    }
}
