/*
 * Keeps a profile for each player from join to quit and uses it to capture chat as a chest search
 * query. When a profile holds a search intention, which is a chest location, the player's next
 * chat message is not broadcast. It is searched on the main thread against the chest at that
 * location, and the intention is then cleared.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.Profile;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.managers.ChestsManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.ProfileManager;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.search.ChestBrowser;

public class ProfileHandler implements Listener
{
    private final AdvancedChestsPlugin plugin;
    private final ProfileManager profileManager;
    private final ChestsManager chestsManager;
    private final ChestBrowser chestBrowser;

    public ProfileHandler()
    {
        this.plugin = AdvancedChestsPlugin.getInstance();
        this.profileManager = plugin.getProfileManager();
        this.chestsManager = plugin.getChestsManager();
        this.chestBrowser = plugin.getChestBrowser();
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event)
    {
        Player player = event.getPlayer();
        this.profileManager.load(player);
    }

    /**
     * HIGH priority makes the profile drop after LOW and NORMAL quit listeners have run.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onLeave(PlayerQuitEvent event)
    {
        Player player = event.getPlayer();
        this.profileManager.unRegister(player);
    }

    @EventHandler
    public void onType(AsyncPlayerChatEvent event)
    {
        Player player = event.getPlayer();
        // Assumes a profile exists for every chatting player, as loaded on join.
        Profile profile = profileManager.get(player);

        Location location;
        if((location = profile.getSearchIntention()) != null)
        {
            String message = event.getMessage();
            // Cancelled synchronously, before the async handler returns, so the message is never
            // broadcast.
            event.setCancelled(true);

            //The chat event is async, so the
            //search runs on the main thread
            Bukkit.getScheduler().runTask(plugin, () -> {
                AdvancedChest advancedChest;

                // The chest is looked up again on the main thread because it may have been removed
                // since the intention was set; if it is gone, the player is told.
                if((advancedChest = chestsManager.getAdvancedChest(location)) != null)
                {
                    chestBrowser.search(player, advancedChest, message);
                } else
                {
                    AdvancedChestsPlugin.sendMessage(player, "&cThis chest was removed!");
                }

                // Cleared in both branches, so each intention consumes exactly one chat message.
                profile.setSearchIntention(null);
            });
        }
    }
}
