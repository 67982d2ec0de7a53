// Stand-in for the UltraEconomy plugin (no registry serves it): the currencies listed in its config.yml ("currencies: [gems]"),
// and an in-memory account per player whose balances start at 0.
package me.TechsCode.UltraEconomy;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import me.TechsCode.UltraEconomy.objects.Currency;
import org.bukkit.plugin.java.JavaPlugin;

public class UltraEconomy extends JavaPlugin {
    private static UltraEconomy instance;
    private final Map<UUID, Account> accounts = new HashMap<>();

    public void onEnable() { instance = this; }
    public static UltraEconomy getAPI() { return instance; }

    public Currencies getCurrencies() { return new Currencies(); }
    public Accounts getAccounts() { return new Accounts(); }

    public class Currencies {
        public Optional<Currency> name(String name) {
            return getConfig().getStringList("currencies").contains(name) ? Optional.of(new Currency(name)) : Optional.empty();
        }
    }

    public class Accounts {
        public Optional<Account> uuid(UUID id) { return Optional.of(accounts.computeIfAbsent(id, k -> new Account())); }
    }

    public static class Account {
        private final Map<String, Balance> balances = new HashMap<>();

        public Balance getBalance(Currency currency) { return balances.computeIfAbsent(currency.getName(), k -> new Balance()); }
    }

    public static class Balance {
        private double onHand;

        public double getOnHand() { return onHand; }
        public void addHand(double amount) { onHand += amount; }
        public void removeHand(double amount) { onHand -= amount; }
    }
}
