/*
 * Base for per-player skill data: subclasses decide how levels and enabled flags are read, while
 * purchases and toggles are forwarded to the PlayerSkillsManager passed in. getSkill and
 * getSkillLevel build on the subclass's getSkills, so a skill the player does not own shows up as
 * null or as level 0.
 */
package us.selvarex.deadsilenceiv.skywarsperks.data;

import java.util.List;

import us.selvarex.deadsilenceiv.skywarsperks.SkywarsPerks;
import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;
import us.selvarex.deadsilenceiv.skywarsperks.managers.player.PlayerSkillsManager;
import us.selvarex.deadsilenceiv.skywarsperks.managers.plugin.SkillsManager;
import us.selvarex.deadsilenceiv.skywarsperks.object.Skill;

public abstract class PlayerData {

    private PlayerSkillsManager dataManager;
    protected SkillsManager skillsManager;

    /**
     * The skills manager comes from the plugin singleton, so the plugin instance must be set up
     * before any PlayerData is built.
     */
    public PlayerData(PlayerSkillsManager dataManager){
        this.dataManager = dataManager;
        this.skillsManager = SkywarsPerks.getInstance().getSkillsManager();
    }

    public abstract List<Skill> getSkills();

    public abstract boolean hasSkillEnabled(SkillType skillType);

    public void addSkill(Skill skill) {
        dataManager.addSkill(skill);
    }

    public void setSkillAvailability(SkillType skillType, boolean availability){
        dataManager.setEnabled(skillType, availability);
    }

    public Skill getSkill(SkillType skillType) {
        for (Skill skill:getSkills()){
            if (skill.getType() == skillType) {
                return skill;
            }
        }
        return null;
    }

    public Integer getSkillLevel(SkillType type) {
        Integer level = 0;
        if (getSkill(type) != null) {
            level = getSkill(type).getLevel();
        }
        return level;
    }

}
