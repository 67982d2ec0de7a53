/*
 * Wraps one ItemStack. Each setter changes it in place and returns the builder. build hands back
 * that same stack, not a copy, so setters called after build still change it.
 */
package us.selvarex.deadsilenceiv.advancedchests.utils.builders;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemBuilder {

    private final ItemStack item;

    public ItemBuilder(Material material) {
        this.item = new ItemStack(material);
    }

    public ItemBuilder setName(String name) {
        // getItemMeta returns a copy, so every setter writes the meta back with setItemMeta.
        ItemMeta meta = item.getItemMeta();
        // '&' colour codes are turned into section-sign codes. A null name clears the display
        // name.
        meta.setDisplayName(name == null ? null : ChatColor.translateAlternateColorCodes('&', name));
        item.setItemMeta(meta);
        return this;
    }

    public ItemBuilder setLore(List<String> lore) {
        ItemMeta meta = item.getItemMeta();
        // Every lore line is colour-translated the same way. A null list is not accepted.
        meta.setLore(lore.stream().map(line -> ChatColor.translateAlternateColorCodes('&', line)).collect(Collectors.toList()));
        item.setItemMeta(meta);
        return this;
    }

    /**
     * Durability, or the data value of legacy items
     */
    @SuppressWarnings("deprecation")
    public ItemBuilder setDamage(short damage) {
        item.setDurability(damage);
        return this;
    }

    public ItemStack build() {
        return item;
    }
}
