/*
 * Rewrites the chat line format on each chat event when the config flag chat.prefix is true,
 * putting the sender's score in brackets before their name. The pex and ess flags given to the
 * constructor pick one of three layouts: the PermissionsEx prefix with the Essentials nickname,
 * the PermissionsEx prefix alone, or the plain account name when PermissionsEx is off.
 */
package us.selvarex.deadsilenceiv.cubecore.listeners;

import com.earth2me.essentials.IEssentials;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

import ru.tehkode.permissions.PermissionUser;
import ru.tehkode.permissions.bukkit.PermissionsEx;

import us.selvarex.deadsilenceiv.cubecore.CubeCore;
import us.selvarex.deadsilenceiv.cubecore.data.PlayerStats;

public class ChatFormatListener implements Listener {
    private final CubeCore plugin;
    /**
     * Both flags are fixed at construction; the handler does not check again whether the
     * permission or Essentials plugins are present.
     */
    private final boolean pexEnabled;
    private final boolean essEnabled;
    public ChatFormatListener(CubeCore plugin, boolean pex, boolean ess) {
        this.plugin = plugin;
        this.pexEnabled = pex;
        this.essEnabled = ess;
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent e) {
        final Player p = e.getPlayer();
        e.getMessage();
        final PlayerStats stats = new PlayerStats(this.plugin, p, 0);
        if (this.plugin.getConfig().getBoolean("chat.prefix")) {
            if (pexEnabled) {
            	if (essEnabled) {
                IEssentials ess = (IEssentials)Bukkit.getServer().getPluginManager().getPlugin("Essentials");
                PermissionUser user = PermissionsEx.getUser(p);
                String nick = ess.getUser(p).getNick(true);
                // The display name is rebuilt from the group prefix and the account name on every
                // message, so prefixes do not pile up over repeated chats.
                p.setDisplayName(user.getPrefix() + p.getName());
                // The message goes in through the %2$s argument so that '%' in chat is not read as a format code
                if (nick != null)
                    e.setFormat("§7[§6" + stats.getScore() + "§7]" + nick + ": %2$s");
                else
                    e.setFormat("§7[§6" + stats.getScore() + "§7]" + ChatColor.translateAlternateColorCodes('&', p.getDisplayName()) + ": %2$s");
            	} else {
            		PermissionUser user = PermissionsEx.getUser(p);
		            p.setDisplayName(user.getPrefix() + p.getName());
		            e.setFormat("§7[§6" + stats.getScore() + "§7]" + ChatColor.translateAlternateColorCodes('&', p.getDisplayName()) + ": %2$s");
            	}
            } else {
        		// Without PermissionsEx, no score tag and no colour codes are added, only the
        		// account name before the message.
        		e.setFormat(p.getName() + ": %2$s");
            }
        }
    }
}
