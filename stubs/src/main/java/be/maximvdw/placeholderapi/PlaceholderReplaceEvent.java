// Stand-in for MVdWPlaceholderAPI (no registry serves it): the members the project's code calls.
package be.maximvdw.placeholderapi;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class PlaceholderReplaceEvent {
    private final OfflinePlayer player;

    public PlaceholderReplaceEvent(OfflinePlayer player) { this.player = player; }

    public Player getPlayer() { return player == null ? null : player.getPlayer(); }
}
