/*
 * Handles a left click on a skill entry in the selector menu by trying to buy that skill level
 * with Vault money. The player's current level for the skill type is read from their stored data.
 * A purchase only goes ahead when the offered level is exactly one above the current level and the
 * balance covers the price. The money is then withdrawn and the skill is added to the data.
 */
package us.selvarex.deadsilenceiv.skywarsperks.gui.actions;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

import us.selvarex.deadsilenceiv.skywarsperks.SkywarsPerks;
import us.selvarex.deadsilenceiv.skywarsperks.data.PlayerData;
import us.selvarex.deadsilenceiv.skywarsperks.object.Skill;
import us.selvarex.deadsilenceiv.skywarsperks.util.InteractiveInventory;
import us.selvarex.deadsilenceiv.skywarsperks.util.Sounds;

public class GetSkill extends InteractiveInventory.InventoryAction {
    private Player p;
    private Skill skill;

    public GetSkill(Player player, Skill skill, int slot, ClickType clickType){
        super(slot, clickType);
        this.p = player;
        this.skill = skill;
    }

    @Override
    public void execute() {
        // Right clicks and other click types on a skill entry do nothing here.
        if(clickType == ClickType.LEFT) {
            PlayerData data = SkywarsPerks.getInstance().getPlayerDataManager().getPlayerData(p.getUniqueId());
            Integer actualLevel = data.getSkillLevel(skill.getType());
            Economy econ = SkywarsPerks.getInstance().getEcon();
            // Entries whose level is below the player's current level fall through with no effect.
            // Example: a player at level 2 can buy the level 3 entry, while clicking the level 5
            // entry reports that level 4 is needed.
            if(actualLevel.intValue() <= skill.getLevel()) {
                if ((actualLevel.intValue()+1) == skill.getLevel()) {
                    p.closeInventory();
                    if (econ.getBalance(p) >= skill.getPrice()) {
                        p.closeInventory();
                        EconomyResponse er = econ.withdrawPlayer(p, skill.getPrice());
                        // The skill is only granted if Vault reports that the withdrawal
                        // succeeded; otherwise the menu closes without any message.
                        if(er.transactionSuccess()) {
                            data.addSkill(skill);
                            SkywarsPerks.sendMessage(p, "&aYou bought the skill correctly!");
                            p.playSound(p.getLocation(), Sounds.LEVEL_UP.bukkitSound(), 100, 1);
                        }
                    } else {
                        p.closeInventory();
                        SkywarsPerks.sendMessage(p, "&cYou do not have money for purchase this skill!");
                        p.playSound(p.getLocation(), Sounds.ANVIL_BREAK.bukkitSound(), 100, 1);
                    }
                } else {
                    p.closeInventory();
                    SkywarsPerks.sendMessage(p, "&cYou need to be level " + (skill.getLevel() - 1) + " to level up this skill!");
                }
            }
        }

    }
}
