/*
 * Defines the storage contract shared by the flat-file and MySQL backends: save a skill's level
 * and switch a skill on or off.
 */
package us.selvarex.deadsilenceiv.skywarsperks.managers.player;

import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;
import us.selvarex.deadsilenceiv.skywarsperks.object.Skill;

public interface PlayerSkillsManager {

    void addSkill(Skill skill);

    void setEnabled(SkillType type, boolean enabled);

}
