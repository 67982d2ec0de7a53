// Stand-in for the Bukkit API (no registry serves it): an item: type, amount, data value and meta.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;
import standin.StandInItemMeta;

public class ItemStack implements Cloneable, ConfigurationSerializable {
    private Material type = Material.AIR;
    private int amount;
    private short durability;
    private StandInItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }
    public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }
    public ItemStack(Material type, int amount, short damage) { this.type = type; this.amount = amount; this.durability = damage; }

    public ItemStack(ItemStack stack) {
        this(stack.type, stack.amount, stack.durability);
        if (stack.meta != null) meta = stack.meta.clone();
    }

    public Material getType() { return type; }
    public void setType(Material type) { this.type = type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public short getDurability() { return durability; }
    public void setDurability(short durability) { this.durability = durability; }
    public MaterialData getData() { return new MaterialData(type, (byte) durability); }
    public void setData(MaterialData data) { durability = data.getData(); }
    public int getMaxStackSize() { return type.getMaxStackSize(); }

    public ItemMeta getItemMeta() {
        if (type == Material.AIR) return null;
        StandInItemMeta result = meta == null ? StandInItemMeta.forMaterial(type) : meta.clone();
        result.setDamage(durability);
        return result;
    }

    public boolean hasItemMeta() { return meta != null && !meta.isEmpty(); }

    /**
     * Always returns true here and applies the meta without checking that it suits the item's
     * type, unlike Bukkit, which returns false for meta not applicable to the material.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        if (itemMeta == null) { meta = null; return true; }
        meta = ((StandInItemMeta) itemMeta).clone();
        if (meta.hasDamage()) durability = (short) meta.getDamage();
        return true;
    }

    public Map<Enchantment, Integer> getEnchantments() { return meta == null ? new LinkedHashMap<>() : meta.getEnchants(); }
    public boolean containsEnchantment(Enchantment ench) { return meta != null && meta.hasEnchant(ench); }
    public int getEnchantmentLevel(Enchantment ench) { return meta == null ? 0 : meta.getEnchantLevel(ench); }
    /**
     * This stub skips the level-range and item-type checks, unlike Bukkit, which throws
     * IllegalArgumentException when the level is outside the enchantment's range or the
     * enchantment cannot go on this item.
     */
    public void addEnchantment(Enchantment ench, int level) { addUnsafeEnchantment(ench, level); }

    public void addUnsafeEnchantment(Enchantment ench, int level) {
        if (meta == null) meta = StandInItemMeta.forMaterial(type);
        meta.addEnchant(ench, level, true);
    }

    public int removeEnchantment(Enchantment ench) {
        int level = getEnchantmentLevel(ench);
        if (meta != null) meta.removeEnchant(ench);
        return level;
    }

    public boolean isSimilar(ItemStack stack) {
        if (stack == null) return false;
        if (stack == this) return true;
        return type == stack.type && durability == stack.durability && hasItemMeta() == stack.hasItemMeta() && (!hasItemMeta() || meta.equals(stack.meta));
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ItemStack)) return false;
        ItemStack stack = (ItemStack) obj;
        return amount == stack.amount && isSimilar(stack);
    }

    public int hashCode() { return Objects.hash(type, amount, durability, hasItemMeta() ? meta : null); }

    public ItemStack clone() {
        try {
            ItemStack stack = (ItemStack) super.clone();
            if (meta != null) stack.meta = meta.clone();
            return stack;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    public String toString() { return "ItemStack{" + type + " x " + amount + (durability != 0 ? ", damage=" + durability : "") + (hasItemMeta() ? ", " + meta : "") + "}"; }

    public Map<String, Object> serialize() {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("type", type.name());
        if (durability != 0) result.put("damage", (int) durability);
        if (amount != 1) result.put("amount", amount);
        if (hasItemMeta()) result.put("meta", meta.serialize());
        return result;
    }

    public static ItemStack deserialize(Map<String, Object> args) {
        Material type = Material.getMaterial((String) args.get("type"));
        int amount = args.containsKey("amount") ? ((Number) args.get("amount")).intValue() : 1;
        short damage = args.containsKey("damage") ? ((Number) args.get("damage")).shortValue() : 0;
        ItemStack result = new ItemStack(type == null ? Material.AIR : type, amount, damage);
        Object meta = args.get("meta");
        if (meta instanceof Map) {
            @SuppressWarnings("unchecked") StandInItemMeta read = StandInItemMeta.deserialize(type, (Map<String, Object>) meta);
            result.meta = read;
        } else if (meta instanceof StandInItemMeta) {
            result.meta = (StandInItemMeta) meta;
        }
        return result;
    }
}
