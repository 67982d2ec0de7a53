/*
 * Lets advanced chests handle blocks that a Slimefun explosive tool is about to break. Each extra
 * block in the event's list is checked against the chests manager, and a chest found there gets
 * the whole list through handleExplosion.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners;

import io.github.thebusybiscuit.slimefun4.api.events.ExplosiveToolBreakBlocksEvent;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.managers.ChestsManager;

public class SlimeFunHandler implements Listener {

    private AdvancedChestsPlugin plugin;
    private ChestsManager chestsManager;

    public SlimeFunHandler() {
        this.plugin = AdvancedChestsPlugin.getInstance();
        this.chestsManager = plugin.getChestsManager();
    }

    @EventHandler
    public void onExplosionByTool(ExplosiveToolBreakBlocksEvent event) {
        List<Block> toBlow = event.getAdditionalBlocks();
        for (int i = 0; i < toBlow.size(); i++) {
            Block b = toBlow.get(i);
            AdvancedChest<?, ?> chest;
            if ((chest = this.chestsManager.getAdvancedChest(b.getLocation())) != null) {
                // Stepping i back makes the next pass read the same index again. That index holds
                // the following block once handleExplosion has removed the chest's block from the
                // list; with [A, chest, C], index 1 then holds C.
                chest.handleExplosion(toBlow, null);
                i--;
            }
        }
    }

}
