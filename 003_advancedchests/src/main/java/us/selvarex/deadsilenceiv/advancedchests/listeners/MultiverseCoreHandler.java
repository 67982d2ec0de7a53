/*
 * When Multiverse-Core deletes a world, removes each advanced chest that the chests manager lists
 * for that world and whose location is in it.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners;

import com.onarandombox.MultiverseCore.event.MVWorldDeleteEvent;

import org.bukkit.World;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.managers.ChestsManager;

public class MultiverseCoreHandler implements Listener
{
    private ChestsManager chestsManager;

    public MultiverseCoreHandler()
    {
        this.chestsManager = AdvancedChestsPlugin.getInstance().getChestsManager();
    }

    /**
     * With ignoreCancelled set, a cancelled deletion leaves every chest in place.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onDeleteWorld(MVWorldDeleteEvent event)
    {
        World world = event.getWorld().getCBWorld();

        for(AdvancedChest advancedChest : chestsManager.getAdvancedChests(world))
        {
            // The manager's list is checked again against the deleted world, so only chests
            // located in it are removed.
            if(world.equals(advancedChest.getLocation().getWorld()))
            {
                advancedChest.remove(null, null, false);
            }
        }
    }
}
