// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public interface ItemMeta extends Cloneable {
    boolean hasDisplayName();
    String getDisplayName();
    void setDisplayName(String name);
    boolean hasLore();
    List<String> getLore();
    void setLore(List<String> lore);
    boolean hasCustomModelData();
    int getCustomModelData();
    void setCustomModelData(Integer data);
    boolean hasEnchants();
    Map<Enchantment, Integer> getEnchants();
    boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);
    void addItemFlags(ItemFlag... itemFlags);
    Set<ItemFlag> getItemFlags();
    boolean isUnbreakable();
    void setUnbreakable(boolean unbreakable);
}
