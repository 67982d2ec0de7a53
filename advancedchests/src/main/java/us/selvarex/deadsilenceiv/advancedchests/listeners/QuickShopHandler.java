/*
 * Cancels QuickShop shop creation at any location the chests manager maps to an advanced chest,
 * whether it is loaded or non-loadable.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners;

import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.maxgamer.quickshop.api.event.ShopPreCreateEvent;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.managers.ChestsManager;

public class QuickShopHandler implements Listener
{
    private ChestsManager chestsManager;

    public QuickShopHandler()
    {
        // The manager is fetched once at construction, so the plugin instance and its chests
        // manager must exist before this listener is built.
        this.chestsManager = AdvancedChestsPlugin.getInstance().getChestsManager();
    }

    @EventHandler
    public void onShopPreCreateEvent(ShopPreCreateEvent event)
    {
        Location location = event.getLocation();

        // Prevent shops on advanced chests,
        // whether loaded or not loadable
        if(
            chestsManager.getAdvancedChest(location) != null ||
            chestsManager.getNonLoadableChest(location) != null
        ) event.setCancelled(true);
    }
}
