package us.selvarex.deadsilenceiv.advancedchests.services.economy.compatibility;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.services.economy.EconomyService;

public class VaultEconomy implements EconomyService {
    private Economy economy;

    public VaultEconomy() {
        this.economy = AdvancedChestsPlugin.getInstance().getEcon();
    }

    @Override
    public double getBalance(final Player player) {
        return this.economy.getBalance(player);
    }

    @Override
    public void withdraw(final Player player, final double d) {
        this.economy.withdrawPlayer(player, d);
    }

    @Override
    public void deposit(final Player player, final double d) {
        this.economy.depositPlayer(player, d);
    }
}
