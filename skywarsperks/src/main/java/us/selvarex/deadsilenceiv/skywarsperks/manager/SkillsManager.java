/*
 * Builds the in-memory list of Skill objects from skills.yml: eight levels for every SkillType.
 * Each level carries its price plus either a chance or, for JUGGERNAUT, a duration and amplifier.
 * Lookups then scan this list by type and level.
 */
package us.selvarex.deadsilenceiv.skywarsperks.manager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;
import us.selvarex.deadsilenceiv.skywarsperks.manager.yml.SkillsFileManager;
import us.selvarex.deadsilenceiv.skywarsperks.object.Skill;

public class SkillsManager {
    SkillsFileManager skillsFileManager;
    public List<Skill> skills = new ArrayList<>();

    public SkillsManager(SkillsFileManager fileManager) {
        this.skillsFileManager = fileManager;
        loadSkills();
    }

    private void loadSkills() {
        for (SkillType skillType : SkillType.values()) {
            ConfigurationSection section = skillsFileManager.getSectionBySkillType(skillType);
            // A type has one enabled flag, and it is copied into all eight of its levels.
            boolean enabled = section.getBoolean("enabled");

            // Levels 1 to 8 must each exist as a section in skills.yml, because the level's price
            // and values are read from it directly.
            for (int i = 1; i <= 8; ++i) {
                ConfigurationSection subSection = section.getConfigurationSection("levels." + i);
                Double price = subSection.getDouble("price");

                // JUGGERNAUT levels carry an effect duration and amplifier; every other type
                // carries a chance.
                if (skillType == SkillType.JUGGERNAUT)
                {
                    Integer duration = subSection.getInt("duration");
                    Integer amplifier = subSection.getInt("amplifier");

                    skills.add(new Skill(skillType, i, enabled, duration, amplifier, price));
                }
                else
                {
                    Double chance = subSection.getDouble("chance");

                    skills.add(new Skill(skillType, i, enabled, chance, price));
                }
            }
        }
    }

    /**
     * Linear search over all loaded skills; returns null for a level outside 1 to 8, such as the
     * stored default level 0.
     */
    public Skill getSkill(SkillType type, int level) {
        for (Skill skill : skills)
            if (skill.getType() == type && skill.getLevel() == level)
                return skill;

        return null;
    }

    public boolean isSkillEnabled(SkillType type) {
        // Every level shares its type's enabled flag, so level 1 answers for the whole type.
        return getSkill(type, 1).isAvailable();
    }

    public SkillsFileManager getSkillsFileManager() {
        return skillsFileManager;
    }

    public List<Skill> getSkills() {
        return skills;
    }
}
