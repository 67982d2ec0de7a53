/*
 * Reads item prices from the EssentialsX worth table. The plugin and its Worth object are looked
 * up once, when this object is built. A missing price comes back as 0.0.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.compatibility;

import com.earth2me.essentials.Essentials;
import com.earth2me.essentials.Worth;

import java.math.BigDecimal;

import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.SellService;

public class EssentialsXWorth implements SellService {
    /**
     * Field initialisers run at construction, so EssentialsX has to be loaded before this class is
     * instantiated.
     */
    private Essentials essentials = Essentials.getPlugin(Essentials.class);
    private Worth worth = essentials.getWorth();

    @Override
    public Double getSellPrice(OfflinePlayer player, ItemStack stack) {
        // The stack goes to EssentialsX unchanged, so the amount is not divided out here.
        BigDecimal price = worth.getPrice(essentials, stack);
        if (price != null) {
            return price.doubleValue();
        }
        return 0.0;
    }
}
