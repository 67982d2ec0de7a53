/*
 * Tracks one open SkillSelector per player in a HashMap keyed by the Player object. Lookup matches
 * entries by player name, not by the key object.
 */
package us.selvarex.deadsilenceiv.skywarsperks.managers.plugin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

import us.selvarex.deadsilenceiv.skywarsperks.gui.SkillSelector;

public class SkillSelectorManager {

    private Map<Player,SkillSelector> skillSelectorMap;

    public SkillSelectorManager() {
        this.skillSelectorMap = new HashMap<>();
    }

    public void addSelector(Player p, SkillSelector selector) {
        // Putting a selector for a key that is already present replaces the previous selector.
        skillSelectorMap.put(p, selector);
    }

    public void removeSelector(Player p) {
        skillSelectorMap.remove(p);
    }

    public SkillSelector getSkillSelectorByPlayer(Player p) {
        // Linear scan comparing names, so cost grows with the number of tracked players. Returns
        // null when no entry has that name.
        for (Player player : skillSelectorMap.keySet()) {
            if (player.getName().equals(p.getName())) {
                return skillSelectorMap.get(player);
            }
        }
        return null;
    }

    public Map<Player,SkillSelector> getSkillSelectorMap() {
        return skillSelectorMap;
    }
}
