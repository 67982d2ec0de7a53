/*
 * Holds the values of one level of one perk, in one of two shapes. A chance-based level is built
 * with chance and price; an effect-based level is built with duration and amplifier and leaves
 * chance null. The other pair stays null in either case, so callers must pick the getters that fit
 * the perk's kind.
 */
package us.selvarex.deadsilenceiv.skywarsperks.object;

import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;

public class Skill {

    private SkillType type;
    private int level;
    private boolean available;
    /**
     * Boxed so that the fields a level's kind does not use can stay null.
     */
    private Double chance;
    private Integer duration;
    private Integer amplifier;
    private Double price;

    public Skill(SkillType type, int level, boolean available, Double chance, Double price) {
        this.type = type;
        this.level = level;
        this.available = available;
        this.chance = chance;
        this.price = price;
    }

    public Skill(SkillType type, int level, boolean available, Integer duration, Integer amplifier, Double price) {
        // Reuses the chance constructor with a null chance, then adds the effect fields.
        this(type, level, available, (Double) null, price);
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public SkillType getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public boolean isAvailable() {
        return available;
    }

    /**
     * Null for levels built with duration and amplifier; unboxing it then throws
     * NullPointerException.
     */
    public Double getChance() {
        return chance;
    }

    public Integer getDuration() {
        return duration;
    }

    public Integer getAmplifier() {
        return amplifier;
    }

    public Double getPrice() {
        return price;
    }
}
