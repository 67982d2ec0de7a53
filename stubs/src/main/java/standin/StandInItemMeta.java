// Stand-in server (not the real Minecraft server): item meta, one class for all kinds, with subclasses where Bukkit code checks the kind.
package standin;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.potion.PotionEffect;

public class StandInItemMeta implements Damageable {
    protected String displayName;
    protected String localizedName;
    protected List<String> lore;
    protected Integer customModelData;
    protected Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    protected Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    protected boolean unbreakable;
    protected int damage;

    /**
     * Only heads and skulls, leather items and potions get a kind of their own; any other material
     * gets the plain meta, where the server has further kinds for books, banners, fireworks and
     * more.
     */
    public static StandInItemMeta forMaterial(Material type) {
        String name = type.name();
        if (name.equals("SKULL_ITEM") || name.endsWith("_HEAD") || name.equals("SKULL")) return new Skull();
        if (name.startsWith("LEATHER_")) return new Leather();
        if (name.endsWith("POTION")) return new Potion();
        return new StandInItemMeta();
    }

    public boolean hasDisplayName() { return displayName != null && !displayName.isEmpty(); }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { displayName = name; }
    public boolean hasLore() { return lore != null && !lore.isEmpty(); }
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }
    public boolean hasCustomModelData() { return customModelData != null; }
    /**
     * Without custom model data this throws NullPointerException from unboxing; the server's meta
     * throws IllegalStateException.
     */
    public int getCustomModelData() { return customModelData; }
    public void setCustomModelData(Integer data) { customModelData = data; }
    public boolean hasEnchants() { return !enchants.isEmpty(); }
    public boolean hasEnchant(Enchantment ench) { return enchants.containsKey(ench); }
    public int getEnchantLevel(Enchantment ench) { return enchants.getOrDefault(ench, 0); }
    public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<>(enchants); }

    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        // Only the upper bound is checked here; the server also refuses a level below the
        // enchantment's start level.
        if (!ignoreLevelRestriction && level > ench.getMaxLevel()) return false;
        return !Objects.equals(enchants.put(ench, level), level);
    }

    public boolean removeEnchant(Enchantment ench) { return enchants.remove(ench) != null; }
    public void addItemFlags(ItemFlag... itemFlags) { flags.addAll(List.of(itemFlags)); }
    public Set<ItemFlag> getItemFlags() { return EnumSet.copyOf(flags.isEmpty() ? EnumSet.noneOf(ItemFlag.class) : flags); }
    public boolean isUnbreakable() { return unbreakable; }
    public void setUnbreakable(boolean unbreakable) { this.unbreakable = unbreakable; }
    /**
     * The damage is left out of isEmpty, equals, hashCode and serialize, so a serialize and
     * deserialize round trip loses it; the server's meta writes it under "Damage".
     */
    public boolean hasDamage() { return damage > 0; }
    public int getDamage() { return damage; }
    public void setDamage(int damage) { this.damage = damage; }

    public boolean isEmpty() {
        return displayName == null && localizedName == null && lore == null && customModelData == null && enchants.isEmpty() && flags.isEmpty() && !unbreakable;
    }

    public StandInItemMeta clone() {
        try {
            StandInItemMeta meta = (StandInItemMeta) super.clone();
            meta.lore = lore == null ? null : new ArrayList<>(lore);
            meta.enchants = new LinkedHashMap<>(enchants);
            meta.flags = EnumSet.noneOf(ItemFlag.class);
            meta.flags.addAll(flags);
            return meta;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    public boolean equals(Object o) {
        if (!(o instanceof StandInItemMeta) || o.getClass() != getClass()) return false;
        StandInItemMeta m = (StandInItemMeta) o;
        return Objects.equals(displayName, m.displayName) && Objects.equals(localizedName, m.localizedName) && Objects.equals(lore, m.lore)
            && Objects.equals(customModelData, m.customModelData) && enchants.equals(m.enchants) && flags.equals(m.flags) && unbreakable == m.unbreakable;
    }

    public int hashCode() { return Objects.hash(displayName, lore, enchants, flags, unbreakable, customModelData); }
    public String toString() { return "ItemMeta" + serialize(); }

    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        if (displayName != null) map.put("display-name", displayName);
        if (localizedName != null) map.put("loc-name", localizedName);
        if (lore != null) map.put("lore", new ArrayList<>(lore));
        if (customModelData != null) map.put("custom-model-data", customModelData);
        if (!enchants.isEmpty()) {
            Map<String, Object> e = new LinkedHashMap<>();
            enchants.forEach((k, v) -> e.put(k.getName(), v));
            map.put("enchants", e);
        }
        if (!flags.isEmpty()) {
            List<String> f = new ArrayList<>();
            flags.forEach(flag -> f.add(flag.name()));
            map.put("ItemFlags", f);
        }
        if (unbreakable) map.put("Unbreakable", true);
        return map;
    }

    @SuppressWarnings("unchecked")
    public static StandInItemMeta deserialize(Material type, Map<String, Object> map) {
        StandInItemMeta meta = forMaterial(type == null ? Material.STONE : type);
        meta.displayName = (String) map.get("display-name");
        meta.localizedName = (String) map.get("loc-name");
        if (map.get("lore") instanceof List) meta.lore = new ArrayList<>((List<String>) map.get("lore"));
        if (map.get("custom-model-data") != null) meta.customModelData = ((Number) map.get("custom-model-data")).intValue();
        if (map.get("enchants") instanceof Map) ((Map<String, Object>) map.get("enchants")).forEach((k, v) -> meta.enchants.put(Enchantment.getByName(k), ((Number) v).intValue()));
        if (map.get("ItemFlags") instanceof List) ((List<String>) map.get("ItemFlags")).forEach(f -> meta.flags.add(ItemFlag.valueOf(f)));
        meta.unbreakable = Boolean.TRUE.equals(map.get("Unbreakable"));
        meta.readExtra(map);
        return meta;
    }

    protected void readExtra(Map<String, Object> map) { }

    public static class Skull extends StandInItemMeta implements SkullMeta {
        private String owner;
        private org.bukkit.profile.PlayerProfile profile;

        public void setOwnerProfile(org.bukkit.profile.PlayerProfile profile) { this.profile = profile; }
        public boolean setOwner(String owner) { this.owner = owner; return true; }
        public boolean setOwningPlayer(OfflinePlayer player) { owner = player == null ? null : player.getName(); return true; }
        public Skull clone() { return (Skull) super.clone(); }
        public boolean isEmpty() { return super.isEmpty() && owner == null && profile == null; }
        public boolean equals(Object o) { return super.equals(o) && Objects.equals(owner, ((Skull) o).owner) && Objects.equals(profile, ((Skull) o).profile); }
        public int hashCode() { return Objects.hash(super.hashCode(), owner); }

        public Map<String, Object> serialize() {
            Map<String, Object> map = super.serialize();
            if (owner != null) map.put("skull-owner", owner);
            return map;
        }

        protected void readExtra(Map<String, Object> map) { owner = (String) map.get("skull-owner"); }
    }

    public static class Leather extends StandInItemMeta implements LeatherArmorMeta {
        private Color color;

        public Color getColor() { return color == null ? Color.fromRGB(0xA0, 0x65, 0x40) : color; }
        public void setColor(Color color) { this.color = color; }
        public Leather clone() { return (Leather) super.clone(); }
        public boolean isEmpty() { return super.isEmpty() && color == null; }
        public boolean equals(Object o) { return super.equals(o) && Objects.equals(color, ((Leather) o).color); }
        public int hashCode() { return Objects.hash(super.hashCode(), color); }

        public Map<String, Object> serialize() {
            Map<String, Object> map = super.serialize();
            if (color != null) map.put("color", color.hashCode());
            return map;
        }

        protected void readExtra(Map<String, Object> map) {
            if (map.get("color") != null) {
                int rgb = ((Number) map.get("color")).intValue();
                color = Color.fromRGB(rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255);
            }
        }
    }

    /**
     * Custom effects are left out of serialize, so deserialize gives a potion without them; the
     * server's potion meta writes them under custom-effects.
     */
    public static class Potion extends StandInItemMeta implements PotionMeta {
        private List<PotionEffect> effects = new ArrayList<>();

        public List<PotionEffect> getCustomEffects() { return new ArrayList<>(effects); }

        public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
            for (int i = 0; i < effects.size(); i++) {
                if (effects.get(i).getType() == effect.getType()) {
                    if (!overwrite) return false;
                    effects.set(i, effect);
                    return true;
                }
            }
            return effects.add(effect);
        }

        public boolean isEmpty() { return super.isEmpty() && effects.isEmpty(); }
        public boolean equals(Object o) { return super.equals(o) && effects.equals(((Potion) o).effects); }
        public int hashCode() { return Objects.hash(super.hashCode(), effects); }

        public Potion clone() {
            Potion meta = (Potion) super.clone();
            meta.effects = new ArrayList<>(effects);
            return meta;
        }
    }
}
