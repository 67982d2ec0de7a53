/*
 * Reads a player's skill levels and enabled flags from maps held by a MysqlData manager, while
 * purchases and toggles go through the PlayerData base class.
 */
package us.selvarex.deadsilenceiv.skywarsperks.data;

import java.util.ArrayList;
import java.util.List;

import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;
import us.selvarex.deadsilenceiv.skywarsperks.managers.player.MysqlData;
import us.selvarex.deadsilenceiv.skywarsperks.object.Skill;

public class MysqlPlayerData extends PlayerData {

    private MysqlData dataManager;

    public MysqlPlayerData(MysqlData dataManager) {
        super(dataManager);
        this.dataManager = dataManager;
    }

    /**
     * As with the flat-file reader, skills are visited in SkillType order and only levels above
     * zero become Skill entries, so the list holds owned skills only.
     */
    @Override
    public List<Skill> getSkills() {
        List<Skill> skills = new ArrayList<>();
        for (SkillType skillType:SkillType.values()){
            Integer level = dataManager.getLevelMap().get(skillType);
            if (level > 0) {
                skills.add(skillsManager.getSkill(skillType, level));
            }
        }
        return skills;
    }

    @Override
    public boolean hasSkillEnabled(SkillType skillType) {
        return dataManager.getAvailabilityMap().get(skillType);
    }
}
