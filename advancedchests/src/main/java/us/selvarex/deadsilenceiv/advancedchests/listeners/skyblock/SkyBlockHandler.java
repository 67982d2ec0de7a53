/*
 * Base listener for skyblock plugins: each subclass maps its plugin's island-removal event to
 * onDeleteIsland, which removes each loadable chest whose location lies inside that island.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners.skyblock;

import java.util.HashSet;

import org.bukkit.event.Listener;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.hooks.skyblock.Island;
import us.selvarex.deadsilenceiv.advancedchests.managers.ChestsManager;

public abstract class SkyBlockHandler implements Listener {

    protected AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
    private ChestsManager chestsManager = plugin.getChestsManager();

    /**
     * Self-registers, so constructing a subclass is enough to start receiving its events.
     */
    public SkyBlockHandler(){
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    protected void onDeleteIsland(Island island){
        // Iterates a copy, so the loop stays valid if removing a chest changes the manager's set
        // mid-loop.
        for(AdvancedChest<?,?> chest : new HashSet<>(chestsManager.getChests()))
            if(island.isInside(chest.getLocation()))
                chest.remove(null, null, false);
    }

}
