// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.potion;

import java.util.LinkedHashMap;
import java.util.Map;

public class PotionEffectType {
    private static final Map<String, PotionEffectType> byName = new LinkedHashMap<>();
    public static final PotionEffectType SPEED = new PotionEffectType(1, "SPEED");
    public static final PotionEffectType SLOW = new PotionEffectType(2, "SLOW");
    public static final PotionEffectType FAST_DIGGING = new PotionEffectType(3, "FAST_DIGGING");
    public static final PotionEffectType INCREASE_DAMAGE = new PotionEffectType(5, "INCREASE_DAMAGE");
    public static final PotionEffectType HEAL = new PotionEffectType(6, "HEAL");
    public static final PotionEffectType HARM = new PotionEffectType(7, "HARM");
    public static final PotionEffectType JUMP = new PotionEffectType(8, "JUMP");
    public static final PotionEffectType REGENERATION = new PotionEffectType(10, "REGENERATION");
    public static final PotionEffectType DAMAGE_RESISTANCE = new PotionEffectType(11, "DAMAGE_RESISTANCE");
    public static final PotionEffectType FIRE_RESISTANCE = new PotionEffectType(12, "FIRE_RESISTANCE");
    public static final PotionEffectType INVISIBILITY = new PotionEffectType(14, "INVISIBILITY");
    public static final PotionEffectType NIGHT_VISION = new PotionEffectType(16, "NIGHT_VISION");
    public static final PotionEffectType WEAKNESS = new PotionEffectType(18, "WEAKNESS");
    public static final PotionEffectType POISON = new PotionEffectType(19, "POISON");

    private final int id;
    private final String name;

    protected PotionEffectType(int id, String name) { this.id = id; this.name = name; byName.put(name, this); }

    public int getId() { return id; }
    public String getName() { return name; }
    public String toString() { return "PotionEffectType[" + id + ", " + name + "]"; }
    /**
     * Only the types declared above exist in this stub, so a name Bukkit knows, such as
     * SLOW_DIGGING, gives null here.
     */
    public static PotionEffectType getByName(String name) { return byName.get(name.toUpperCase()); }
}
