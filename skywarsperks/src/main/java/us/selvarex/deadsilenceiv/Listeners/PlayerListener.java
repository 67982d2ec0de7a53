/*
 * Keeps per-player perk menus and handles the Enderproof perk. On join, a fresh map holding one
 * GUI and one GUI2 menu under the keys GUI1 and GUI2 is stored in plugin.PlayersGUI under the
 * Player. On quit, that entry is removed, so a player's menus last only for their session. Ender
 * pearl teleports may be redone as a plain teleport when the Enderproof roll succeeds.
 */
package us.selvarex.deadsilenceiv.Listeners;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

import us.selvarex.deadsilenceiv.Data.PlayerData;
import us.selvarex.deadsilenceiv.GUI.GUI;
import us.selvarex.deadsilenceiv.GUI.GUI2;
import us.selvarex.deadsilenceiv.GUI.PerkGUI;
import us.selvarex.deadsilenceiv.SkywarsPerks;

public class PlayerListener implements Listener {

    SkywarsPerks plugin;
    PlayerData data;

    public PlayerListener(SkywarsPerks plugin){
        this.plugin=plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e){
        HashMap<String,PerkGUI> perkgui=new HashMap<>();
        // Menus are built on every join, so a rejoining player gets new inventories rather than
        // reused ones.
        perkgui.put("GUI1",new GUI(plugin));
        perkgui.put("GUI2",new GUI2(plugin));
        plugin.PlayersGUI.put(e.getPlayer(),perkgui);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e){
        if(plugin.PlayersGUI.get(e.getPlayer())!=null)
            plugin.PlayersGUI.remove(e.getPlayer());
    }

    @EventHandler
    public void onTeleport(PlayerTeleportEvent e){
        Player p=e.getPlayer();
        // Only ender pearl teleports are considered; teleports with any other cause go through
        // unchanged.
        if(e.getCause()== PlayerTeleportEvent.TeleportCause.ENDER_PEARL){
            if(plugin.leveldata.getBoolean("Enderproof.enabled")) {
                data = new PlayerData(p, plugin);
                if (data.getconf(p).getBoolean("abilities.Enderproof.enabled")) {
                    Boolean decider = SkywarsPerks.percentChance(data.getdata(p).get("Enderproof"));
                    Location to = e.getTo();
                    if (decider) {
                        // The pearl's own teleport is cancelled and the player is moved to the
                        // same destination directly, so a successful roll changes how they arrive,
                        // not where.
                        e.setCancelled(true);
                        p.teleport(to);
                    }
                }
            }
        }
    }
}
