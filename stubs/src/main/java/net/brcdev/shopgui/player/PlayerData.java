// Stand-in for ShopGUIPlus's API (no registry serves it): the data of a player online.
package net.brcdev.shopgui.player;

import org.bukkit.entity.Player;

public class PlayerData {
    public PlayerData(Player player) { }
}
