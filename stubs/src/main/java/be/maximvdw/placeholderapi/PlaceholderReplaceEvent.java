// Stand-in for MVdWPlaceholderAPI (no registry serves it): the members the project's code calls.
package be.maximvdw.placeholderapi;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class PlaceholderReplaceEvent {
    private final OfflinePlayer player;
    private final String placeholder;

    public PlaceholderReplaceEvent(OfflinePlayer player, String placeholder) { this.player = player; this.placeholder = placeholder; }

    public Player getPlayer() { return player == null ? null : player.getPlayer(); }
    public OfflinePlayer getOfflinePlayer() { return player; }
    public String getPlaceholder() { return placeholder; }
}
