// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.inventory;

public interface EntityEquipment {
    void setItemInHand(ItemStack stack);
    void setItemInMainHand(ItemStack item);
    ItemStack getHelmet();
    void setHelmet(ItemStack helmet);
    void setChestplate(ItemStack chestplate);
    void setLeggings(ItemStack leggings);
    void setBoots(ItemStack boots);
}
