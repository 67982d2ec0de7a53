// Stand-in for EssentialsX's API (no registry serves it): the worth of an item.
package com.earth2me.essentials;

import java.math.BigDecimal;
import org.bukkit.inventory.ItemStack;

public class Worth {
    public BigDecimal getPrice(Essentials ess, ItemStack itemStack) {
        Double price = ess.price(null, itemStack);
        return price == null ? null : BigDecimal.valueOf(price);
    }
}
