/*
 * Base class for listeners that carry out one skill type. Each subclass passes its type to the
 * constructor and gates its effect on the two checks here.
 */
package us.selvarex.deadsilenceiv.skywarsperks.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

import us.selvarex.deadsilenceiv.skywarsperks.SkywarsPerks;
import us.selvarex.deadsilenceiv.skywarsperks.data.PlayerData;
import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;
import us.selvarex.deadsilenceiv.skywarsperks.managers.player.PlayerDataManager;
import us.selvarex.deadsilenceiv.skywarsperks.managers.plugin.SkillsManager;
import us.selvarex.deadsilenceiv.skywarsperks.managers.plugin.yml.WorldDataFileManager;
import us.selvarex.deadsilenceiv.skywarsperks.util.RandomUtils;

public class SkillListener implements Listener {

    protected SkillType skillType;
    private SkywarsPerks plugin;
    protected WorldDataFileManager worldManager;
    protected PlayerDataManager dataManager;
    protected SkillsManager skillsManager;

    /**
     * The plugin's world, player data and skills managers are captured once, when the listener is
     * built.
     */
    public SkillListener(SkillType skillType){
        this.skillType = skillType;
        this.plugin = SkywarsPerks.getInstance();
        worldManager = plugin.getWorldDataFileManager();
        dataManager = plugin.getPlayerDataManager();
        skillsManager = plugin.getSkillsManager();
    }
    /**
     * Returns true only when four things hold: the player's world is not in the world data file's
     * list, the skill type is switched on plugin-wide, and the player has both enabled and bought
     * it.
     */
    protected boolean isAvailableForPlayer(Player p) {
        if(!worldManager.getWorlds().contains(p.getWorld().getName())) {
            PlayerData data = dataManager.getPlayerData(p.getUniqueId());
            if(skillsManager.isSkillEnabled(skillType) && data.hasSkillEnabled(skillType) && data.getSkill(skillType) != null) {
                return true;
            }
        }
        return false;
    }
    /**
     * Rolls the player's own chance for this skill through RandomUtils.percentChance. It reads
     * getSkill without checking for null, so callers test isAvailableForPlayer first, as the
     * subclasses do with a short-circuit &&.
     */
    protected boolean hasChance(Player p) {
        PlayerData data = dataManager.getPlayerData(p.getUniqueId());
        return RandomUtils.percentChance(data.getSkill(skillType).getChance());
    }
}
