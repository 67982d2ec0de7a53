// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.potion;

public enum PotionType {
    WATER(0, null), SPEED(2, PotionEffectType.SPEED), SLOWNESS(10, PotionEffectType.SLOW), INSTANT_HEAL(5, PotionEffectType.HEAL),
    INSTANT_DAMAGE(12, PotionEffectType.HARM), POISON(4, PotionEffectType.POISON), REGEN(1, PotionEffectType.REGENERATION),
    STRENGTH(9, PotionEffectType.INCREASE_DAMAGE), FIRE_RESISTANCE(3, PotionEffectType.FIRE_RESISTANCE), NIGHT_VISION(6, PotionEffectType.NIGHT_VISION),
    INVISIBILITY(14, PotionEffectType.INVISIBILITY), WEAKNESS(8, PotionEffectType.WEAKNESS);

    private final int damageValue;
    private final PotionEffectType effect;

    PotionType(int damageValue, PotionEffectType effect) { this.damageValue = damageValue; this.effect = effect; }

    public int getDamageValue() { return damageValue; }

    public static PotionType getByDamageValue(int damage) {
        for (PotionType type : values()) if (type.damageValue == damage) return type;
        return null;
    }
}
