// Stand-in for the EssentialsX plugin (no registry serves it): its worth list, read from plugins/Essentials/prices.yml,
// and nicknames read from plugins/Essentials/nicknames.yml (<player name>: <nick>).
package com.earth2me.essentials;

import java.io.File;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import standin.StandInShopPlugin;

public class Essentials extends StandInShopPlugin implements IEssentials {
    private final Worth worth = new Worth();

    public Worth getWorth() { return worth; }

    public User getUser(Player base) {
        YamlConfiguration nicks = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "nicknames.yml"));
        return new User(nicks.getString(base.getName()));
    }
}
