/*
 * When a player with this skill places a block, the held stack may be replaced with one of the
 * placed block's type at the same amount, subject to a chance roll. This happens only in survival
 * mode and only while holding a block item.
 */
package us.selvarex.deadsilenceiv.skywarsperks.listeners.world;

import org.bukkit.GameMode;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;
import us.selvarex.deadsilenceiv.skywarsperks.listeners.SkillListener;

public class Bridger extends SkillListener {

    public Bridger() {
        super(SkillType.BRIDGER);
    }

    @EventHandler
    public void onPlaceBlock(BlockPlaceEvent e) {

        Player p = e.getPlayer();
        Block b = e.getBlockPlaced();

        if(isAvailableForPlayer(p) && hasChance(p)) {
            if (p.getGameMode() == GameMode.SURVIVAL && p.getItemInHand().getType().isBlock()) {
                // The amount is read during the event, and the replacement stack is built from the
                // placed block's material with no extra item data.
                int amount = p.getInventory().getItemInHand().getAmount();
                p.setItemInHand(new ItemStack(b.getType(), amount));
            }
        }
    }
}
