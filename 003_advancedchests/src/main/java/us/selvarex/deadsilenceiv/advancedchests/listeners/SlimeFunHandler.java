/*
 * When a Slimefun explosive tool breaks blocks, finds each advanced chest among the extra broken
 * blocks and lets it handle the explosion.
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

public class SlimeFunHandler implements Listener
{
    private AdvancedChestsPlugin plugin;
    private ChestsManager chestsManager;

    public SlimeFunHandler()
    {
        this.plugin = AdvancedChestsPlugin.getInstance();
        this.chestsManager = plugin.getChestsManager();
    }

    @EventHandler
    public void onExplosionByTool(ExplosiveToolBreakBlocksEvent event)
    {
        List<Block> additionalBlocks = event.getAdditionalBlocks();

        // Every chest found receives the whole block list, not just its own block, so two chests
        // in one blast each get the same list.
        for(Block block : additionalBlocks)
        {
            AdvancedChest advancedChest;
            if((advancedChest = chestsManager.getAdvancedChest(block.getLocation())) != null)
            {
                // No source block is passed, only
                // the additional blocks of the tool
                advancedChest.handleExplosion(additionalBlocks, null);
            }
        }
    }
}
