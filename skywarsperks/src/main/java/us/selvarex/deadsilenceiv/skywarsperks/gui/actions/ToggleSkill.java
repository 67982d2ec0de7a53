/*
 * Flips whether a bought skill is switched on when the player left- or right-clicks its menu slot.
 * The new state is stored in their player data, and the menu closes with a message. Players who do
 * not own the skill only get a notice.
 */
package us.selvarex.deadsilenceiv.skywarsperks.gui.actions;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

import us.selvarex.deadsilenceiv.skywarsperks.SkywarsPerks;
import us.selvarex.deadsilenceiv.skywarsperks.data.PlayerData;
import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;
import us.selvarex.deadsilenceiv.skywarsperks.util.InteractiveInventory;

public class ToggleSkill extends InteractiveInventory.InventoryAction {
    Player p;
    SkillType type;
    public ToggleSkill(Player p, SkillType skillType, int slot, ClickType clickType){
        super(slot, clickType);
        this.p = p;
        this.type = skillType;
    }

    @Override
    public void execute() {
        // Other click types, such as shift clicks, are ignored.
        if(clickType == ClickType.LEFT || clickType == ClickType.RIGHT){
            PlayerData data = SkywarsPerks.getInstance().getPlayerDataManager().getPlayerData(p.getUniqueId());
            // Ownership means getSkill returns a non-null entry for the type. The enabled flag is
            // only read and changed after this check passes.
            if(data.getSkill(type) != null) {
                boolean state = data.hasSkillEnabled(type);
                if(state) {
                    data.setSkillAvailability(type, false);
                    p.closeInventory();
                    SkywarsPerks.sendMessage(p, "&cYou have disabled this skill&6!");
                } else {
                    data.setSkillAvailability(type, true);
                    p.closeInventory();
                    SkywarsPerks.sendMessage(p, "&aYou have enabled this skill&6!");}
            } else {
                p.closeInventory();
                SkywarsPerks.sendMessage(p, "&cYou have not bought this skill yet&6!");
            }
        }

    }
}
