// Stand-in for the Vault plugin (no registry serves it): registers an in-memory economy whose balances start at 0.
package net.milkbowl.vault;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;
import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInVault extends JavaPlugin {
    /**
     * Vault registers an Economy only for a detected economy plugin; this one always registers its
     * own.
     */
    public void onEnable() { getServer().getServicesManager().register(Economy.class, new MemoryEconomy(), this, ServicePriority.Normal); }

    /** Balances by player, starting at 0; only deposits raise them. */
    public static class MemoryEconomy implements Economy {
        private final Map<UUID, Double> balances = new ConcurrentHashMap<>();

        public double getBalance(OfflinePlayer player) { return balances.getOrDefault(player.getUniqueId(), 0.0); }

        public synchronized EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
            double balance = getBalance(player);
            if (amount < 0) return new EconomyResponse(0, balance, ResponseType.FAILURE, "Cannot withdraw negative funds");
            if (balance < amount) return new EconomyResponse(0, balance, ResponseType.FAILURE, "Insufficient funds");
            balances.put(player.getUniqueId(), balance - amount);
            return new EconomyResponse(amount, balance - amount, ResponseType.SUCCESS, null);
        }

        public synchronized EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
            double balance = getBalance(player);
            if (amount < 0) return new EconomyResponse(0, balance, ResponseType.FAILURE, "Cannot deposit negative funds");
            balances.put(player.getUniqueId(), balance + amount);
            return new EconomyResponse(amount, balance + amount, ResponseType.SUCCESS, null);
        }
    }
}
