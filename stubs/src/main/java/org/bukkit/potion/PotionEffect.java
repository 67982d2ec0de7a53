// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.potion;


public class PotionEffect {
    private final PotionEffectType type;
    private final int duration, amplifier;
    private final boolean ambient;

    public PotionEffect(PotionEffectType type, int duration, int amplifier) { this(type, duration, amplifier, true, true); }

    /**
     * The particles flag is not stored in this stub.
     */
    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
        this.type = type; this.duration = duration; this.amplifier = amplifier; this.ambient = ambient;
    }

    public PotionEffectType getType() { return type; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }
    /**
     * Ignores ambient and particles, unlike Bukkit, which compares them too.
     */
    public boolean equals(Object o) {
        return o instanceof PotionEffect && ((PotionEffect) o).type == type && ((PotionEffect) o).duration == duration && ((PotionEffect) o).amplifier == amplifier;
    }
    public int hashCode() { return type.hashCode() * 31 + duration * 7 + amplifier; }
    public String toString() { return type.getName() + (ambient ? ":(" : ":") + duration + "t-x" + amplifier + (ambient ? ")" : ""); }
}
