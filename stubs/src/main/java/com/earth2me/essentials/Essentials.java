// Stand-in for the EssentialsX plugin (no registry serves it): nicknames read from plugins/Essentials/nicknames.yml (<player name>: <nick>).
package com.earth2me.essentials;

import java.io.File;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Essentials extends JavaPlugin implements IEssentials {
    public User getUser(Player base) {
        YamlConfiguration nicks = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "nicknames.yml"));
        return new User(base, nicks.getString(base.getName()));
    }
}
