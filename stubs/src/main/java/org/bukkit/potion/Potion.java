// Stand-in for the Bukkit API (no registry serves it): the 1.8 potion, held in an item's data value (bits 0-3 type, 5 level II, 14 splash).
package org.bukkit.potion;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Potion {
    private PotionType type;
    private int level = 1;
    private boolean splash;
    private boolean extended;

    public Potion(PotionType type) { this.type = type; }
    /**
     * No range check on the level here; Bukkit rejects levels other than 1 and 2.
     */
    public Potion(PotionType type, int level) { this(type); this.level = level; }
    public Potion(PotionType type, int level, boolean splash) { this(type, level); this.splash = splash; }
    public Potion(int damage) { this(PotionType.getByDamageValue(damage & 15), (damage & 32) != 0 ? 2 : 1, (damage & 16384) != 0); }

    public void apply(ItemStack to) { to.setType(Material.POTION); to.setDurability(toDamageValue()); }
    public PotionType getType() { return type; }
    public void setType(PotionType type) { this.type = type; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public boolean isSplash() { return splash; }
    public void setSplash(boolean isSplash) { splash = isSplash; }
    public boolean hasExtendedDuration() { return extended; }

    public short toDamageValue() {
        int damage = type == null ? 0 : type.getDamageValue();
        if (level == 2) damage |= 32;
        if (extended) damage |= 64;
        damage |= splash ? 16384 : 8192;
        return (short) damage;
    }

    public ItemStack toItemStack(int amount) { return new ItemStack(Material.POTION, amount, toDamageValue()); }
    public static Potion fromItemStack(ItemStack item) { return new Potion(item.getDurability()); }
    public boolean equals(Object o) { return o instanceof Potion && ((Potion) o).toDamageValue() == toDamageValue(); }
    public int hashCode() { return toDamageValue(); }
}
