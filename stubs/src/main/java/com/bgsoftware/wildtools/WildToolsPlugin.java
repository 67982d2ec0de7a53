// Stand-in for the WildTools plugin (no registry serves it): the container providers, and a sell wand that sells a container through them.
package com.bgsoftware.wildtools;

import com.bgsoftware.wildtools.api.hooks.ContainerProvider;
import com.bgsoftware.wildtools.api.hooks.SellInfo;
import java.util.ArrayList;
import java.util.List;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.java.JavaPlugin;

public class WildToolsPlugin extends JavaPlugin {
    private final ProvidersHandler providers = new ProvidersHandler();

    public ProvidersHandler getProviders() { return providers; }

    /** A player uses a sell wand on a block: the first provider that owns the container sells it; the money goes to the player (Vault). */
    public SellInfo useSellWand(Player player, Block block) {
        BlockState state = block.getState();
        Inventory inventory = state instanceof InventoryHolder ? ((InventoryHolder) state).getInventory() : null;
        for (ContainerProvider provider : providers.containerProviders) {
            if (!provider.isContainer(state)) continue;
            SellInfo info = provider.sellContainer(state, inventory, player);
            provider.removeContainer(state, inventory, info);
            Economy economy = getServer().getServicesManager().load(Economy.class);
            if (economy != null) economy.depositPlayer(player, info.getTotalEarnings());
            return info;
        }
        return null;
    }

    public static class ProvidersHandler {
        private final List<ContainerProvider> containerProviders = new ArrayList<>();

        public void addContainerProvider(ContainerProvider provider) { containerProviders.add(provider); }
    }
}
