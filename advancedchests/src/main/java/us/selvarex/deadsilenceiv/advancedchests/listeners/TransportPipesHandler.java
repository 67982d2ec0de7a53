/*
 * Cancels TransportPipes duct extraction from, and insertion into, inventories that belong to an
 * advanced chest. Both handlers look up the event's inventory in a cache shared with the inventory
 * manager. A present Optional cancels the event, and an empty one lets the transfer go ahead.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners;

import com.google.common.cache.LoadingCache;

import de.robotricker.transportpipes.api.DuctExtractEvent;
import de.robotricker.transportpipes.api.DuctInsertEvent;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;

public class TransportPipesHandler implements Listener
{
    private LoadingCache<Inventory, Optional<AdvancedChest<?, ?>>> chestCache;

    public TransportPipesHandler()
    {
        // The cache is taken once at construction, so the inventory manager must already exist.
        this.chestCache = AdvancedChestsPlugin.getInstance()
                .getInventoryManager().getCachedChestsVanillaContainers();
    }

    @EventHandler
    public void onExtract(DuctExtractEvent event)
    {
        // getUnchecked loads absent entries through the cache's loader and rethrows checked loader
        // exceptions as unchecked ones.
        Optional<AdvancedChest<?, ?>> optional = chestCache.getUnchecked(event.getSource());

        if(optional.isPresent())
        {
            // Block transport pipes from
            // extracting items out of an AdvancedChest
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onInsert(DuctInsertEvent event)
    {
        Optional<AdvancedChest<?, ?>> optional = chestCache.getUnchecked(event.getDestination());

        if(optional.isPresent())
        {
            // Block transport pipes from
            // inserting items into an AdvancedChest
            event.setCancelled(true);
        }
    }
}
