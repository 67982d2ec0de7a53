/*
 * Base listener for skyblock hooks. Building a subclass registers it for Bukkit events right away.
 * onDeleteIsland lets a subclass remove every chest that lies inside an island being deleted.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners.skyblock;

import java.util.Collection;
import java.util.HashSet;

import org.bukkit.Location;
import org.bukkit.event.Listener;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.hooks.skyblock.Island;
import us.selvarex.deadsilenceiv.advancedchests.managers.ChestsManager;

public abstract class SkyBlockHandler implements Listener {

  protected AdvancedChestsPlugin plugin;
  /**
   * Fetched in the constructor, so the plugin instance must exist before any subclass is created.
   */
  private ChestsManager chestsManager;

  public SkyBlockHandler() {
    this.plugin = AdvancedChestsPlugin.getInstance();
    this.chestsManager = plugin.getChestsManager();
    plugin.getServer().getPluginManager().registerEvents(this, plugin);
  }

  protected void onDeleteIsland(Island island) {
    // Iterate over a copy, since removing a chest unregisters it from the manager's set
    Collection<AdvancedChest<?, ?>> chests = new HashSet<>(chestsManager.getChests());

    for (AdvancedChest<?, ?> chest : chests) {
      Location chestLocation;

      // Chests with no location are skipped, so island.isInside is never called for them.
      if ((chestLocation = chest.getLocation()) != null && island.isInside(chest.getLocation())) {
        chest.remove(null, null, false);
      }
    }
  }

}
