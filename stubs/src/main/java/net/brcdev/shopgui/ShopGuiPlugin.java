// Stand-in for the ShopGUIPlus plugin (no registry serves it): its shops are the sections of plugins/ShopGUIPlus/prices.yml.
package net.brcdev.shopgui;

import net.brcdev.shopgui.exception.player.PlayerDataNotLoadedException;
import net.brcdev.shopgui.player.PlayerData;
import org.bukkit.OfflinePlayer;
import standin.StandInShopPlugin;

public class ShopGuiPlugin extends StandInShopPlugin {
    private final PlayerManager playerManager = new PlayerManager();

    public PlayerManager getPlayerManager() { return playerManager; }

    /** Data of the players online. */
    public static class PlayerManager {
        public PlayerData getPlayerData(OfflinePlayer player) throws PlayerDataNotLoadedException {
            if (player.getPlayer() == null) throw new PlayerDataNotLoadedException(player.getName());
            return new PlayerData(player.getPlayer());
        }
    }
}
