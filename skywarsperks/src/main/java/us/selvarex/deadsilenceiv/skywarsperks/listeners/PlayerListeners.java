/*
 * Keeps per-player state in step with the session. On join, the player's data is loaded by UUID
 * and a new skill selector is registered for them; on quit, both are released again. The menu
 * actions and skill listeners look up this data and selector while the player is online.
 */
package us.selvarex.deadsilenceiv.skywarsperks.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import us.selvarex.deadsilenceiv.skywarsperks.SkywarsPerks;
import us.selvarex.deadsilenceiv.skywarsperks.gui.SkillSelector;
import us.selvarex.deadsilenceiv.skywarsperks.managers.player.PlayerDataManager;
import us.selvarex.deadsilenceiv.skywarsperks.managers.plugin.SkillSelectorManager;

public class PlayerListeners implements Listener {
    PlayerDataManager dataManager = SkywarsPerks.getInstance().getPlayerDataManager();
    SkillSelectorManager skillSelectorManager = SkywarsPerks.getInstance().getSkillSelectorManager();
    @EventHandler
    public void onJoin(PlayerJoinEvent e){
        Player p = e.getPlayer();
        dataManager.loadPlayerData(e.getPlayer().getUniqueId());
        skillSelectorManager.addSelector(p, new SkillSelector(p));
    }
    @EventHandler
    public void onQuit(PlayerQuitEvent e){
        Player p = e.getPlayer();
        dataManager.unloadPlayerData(e.getPlayer().getUniqueId());
        skillSelectorManager.removeSelector(p);
    }
}
