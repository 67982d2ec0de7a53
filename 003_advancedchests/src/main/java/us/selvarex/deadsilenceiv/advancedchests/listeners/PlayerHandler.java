/*
 * On join, sends the plugin's warnings to admins and, if enabled in the configuration, resumes
 * automatic selling for chests whose selling session belongs to the joining player. It does this
 * by turning the chest's status on, registering a new AutomaticSell task and switching the chest's
 * status button to its on state.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.managers.ChestsManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.TaskManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.tasks.AutomaticSell;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.UniqueButton;

public class PlayerHandler implements Listener
{
    private AdvancedChestsPlugin plugin;
    private Configuration configuration;
    private ChestsManager chestsManager;
    private TaskManager taskManager;

    public PlayerHandler()
    {
        this.plugin = AdvancedChestsPlugin.getInstance();
        this.configuration = plugin.getConfiguration();
        this.chestsManager = plugin.getChestsManager();
        this.taskManager = plugin.getTaskManager();
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event)
    {
        Player player = event.getPlayer();

        // Only holders of advancedchests.admin see the warnings, which are sent one message each.
        if(player.hasPermission("advancedchests.admin"))
        {
            for(String warning : plugin.getWarnings())
            {
                AdvancedChestsPlugin.sendMessage(player, warning);
            }
        }

        /*Re-enable the automatic sells
         * of every chest whose session
         * belongs to the joining player*/
        if(configuration.getAutoSellsEnableOnReconnect())
        {
            // Every chest is scanned on each join, so the cost grows with the number of chests.
            for(AdvancedChest chest : this.chestsManager.getChests())
            {
                UUID sessionOwner;

                // A chest qualifies only if it has a session owner, its selling is currently off,
                // the owner is the joining player and page 0 has an automatic-sells button. The
                // null check comes first so that equals is never called on null.
                if(
                    (sessionOwner = chest.getAutomaticSellsSessionOwner()) != null &&
                    !chest.isAutomaticSellsStatus() && sessionOwner.equals(player.getUniqueId()) &&
                    chest.getPageById(0).getButtonByName("automatic-sells") != null
                )
                {
                    // The status is switched on before the task is registered, and chests already
                    // selling were excluded above, so a reconnect does not add a second task.
                    chest.setAutomaticSellsStatus(true);
                    this.taskManager.register(new AutomaticSell(chest));

                    // Get the inventory by that name
                    InteractiveInventory interactive = chest.getSubInventoryByName("automatic-sells");
                    if(interactive != null)
                    {
                        // The cast assumes the status-changer button is a UniqueButton; showing
                        // on-status makes the button match the restored state.
                        UniqueButton button = (UniqueButton) interactive.getButtonByName("status-changer");
                        button.show("on-status");
                    }
                }
            }
        }
    }

}
