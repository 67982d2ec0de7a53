/*
 * Applies squad rules to two player events. Damage that one player deals another is cancelled when
 * SquadManager reports that they share a squad, and a squad is disbanded when its leader quits.
 * Squad state lives in SquadManager's static maps: playerSquads maps a player to a squad name, and
 * squads maps a name to a map whose "members" list holds the players.
 */
package us.selvarex.deadsilenceiv.cubecore.listeners;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import us.selvarex.deadsilenceiv.cubecore.CubeCore;
import us.selvarex.deadsilenceiv.cubecore.squad.SquadManager;

public class SquadListener implements Listener {
	
	CubeCore plugin;
	public SquadListener(CubeCore plugin) {
		this.plugin = plugin;
	}
	
	
	@EventHandler
	public void onEntityDamage(EntityDamageByEntityEvent e1) {
		Entity attacker = e1.getDamager();
		Entity attacked = e1.getEntity();
		if(attacker instanceof Player) {
			// Only direct hits between players count: a projectile as the damager fails the
			// instanceof check, so that damage goes through.
			if(attacker.getType().equals(EntityType.PLAYER) && attacked.getType().equals(EntityType.PLAYER)) {
				Player damager = (Player) attacker;
				Player damaged = (Player) attacked;
				if(plugin.squadManager.areInSameSquad(damager, damaged)) {
					attacker.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou can't hurt a player of your squad!"));
					e1.setCancelled(true);
				}
			}
		}
		
	}
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e1) {
		Player p = e1.getPlayer();
		if(SquadManager.playerSquads.containsKey(p)) {
			if(plugin.squadManager.isLeader(p)) {
				HashMap<String, ArrayList<Player>> squad = SquadManager.squads.get(SquadManager.playerSquads.get(p));
				if(squad != null) {
					// Members who are not the leader lose their entry and are told the squad was
					// disbanded; the leader's own entry is removed after the loop.
					for(Player pl : squad.get("members")) {
						if(!plugin.squadManager.isLeader(pl)) {
							SquadManager.playerSquads.remove(pl);
							pl.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cThe leader of the squad left, and this was disbanded!"));
						}
					}
					// The squad is removed by name before the leader's playerSquads entry is
					// removed, because the name lookup needs that entry to be present.
					SquadManager.squads.remove(SquadManager.playerSquads.get(p));
					SquadManager.playerSquads.remove(p);
				}
			}
		}
	}

}
