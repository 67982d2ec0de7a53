// Stand-in for ShopGUIPlus's API (no registry serves it): the data of a player online.
package net.brcdev.shopgui.player;

import org.bukkit.entity.Player;

public class PlayerData {
    private final Player player;

    public PlayerData(Player player) { this.player = player; }

    public Player getPlayer() { return player; }
}
