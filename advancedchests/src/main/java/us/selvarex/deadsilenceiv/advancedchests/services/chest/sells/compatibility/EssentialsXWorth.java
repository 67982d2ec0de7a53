/*
 * Reads the item's sell price from the Essentials worth table and returns 0.0 when there is no
 * entry.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.compatibility;

import com.earth2me.essentials.Essentials;
import com.earth2me.essentials.Worth;

import java.math.BigDecimal;

import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.SellService;

public class EssentialsXWorth implements SellService {

    private Essentials essentials;
    private Worth worth;

    public EssentialsXWorth() {
        // The Essentials plugin and its Worth object are fetched once at construction and reused
        // for every lookup, so lookups need no plugin search.
        this.essentials = Essentials.getPlugin(Essentials.class);
        this.worth = this.essentials.getWorth();
    }

    @Override
    public Double getSellPrice(OfflinePlayer player, ItemStack stack) {
        BigDecimal price = this.worth.getPrice(this.essentials, stack);
        return price != null ? price.doubleValue() : 0.0D;
    }
}
