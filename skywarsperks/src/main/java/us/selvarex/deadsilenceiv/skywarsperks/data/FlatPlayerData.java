/*
 * Reads a player's skill levels and enabled flags from per-skill configuration sections held by a
 * FlatData manager, while purchases and toggles go through the PlayerData base class.
 */
package us.selvarex.deadsilenceiv.skywarsperks.data;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;
import us.selvarex.deadsilenceiv.skywarsperks.managers.player.FlatData;
import us.selvarex.deadsilenceiv.skywarsperks.object.Skill;

public class FlatPlayerData extends PlayerData {

    private FlatData dataManager;

    public FlatPlayerData(FlatData dataManager) {
        super(dataManager);
        this.dataManager = dataManager;
    }

    /**
     * Visits SkillType in declaration order and turns each stored level above zero into the
     * matching Skill, so a section without a level key, which getInt reads as 0, leaves that skill
     * out.
     */
    @Override
    public List<Skill> getSkills() {
        List<Skill> skills = new ArrayList<>();
        for (SkillType skillType:SkillType.values()){
            ConfigurationSection section = dataManager.getSections().get(skillType);
            Integer level = section.getInt("level");
            if (level > 0) {
                skills.add(skillsManager.getSkill(skillType, level));
            }
        }
        return skills;
    }

    /**
     * A section without an "enabled" key reads as false.
     */
    @Override
    public boolean hasSkillEnabled(SkillType skillType) {
        ConfigurationSection section = dataManager.getSections().get(skillType);
        return section.getBoolean("enabled");
    }
}
