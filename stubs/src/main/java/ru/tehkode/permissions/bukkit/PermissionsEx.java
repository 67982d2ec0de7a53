// Stand-in for the PermissionsEx plugin (no registry serves it): prefixes read from plugins/PermissionsEx/permissions.yml,
// users.<name>.prefix, else the prefix of the user's group (users.<name>.group, groups.<group>.prefix), else "".
package ru.tehkode.permissions.bukkit;

import java.io.File;
import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import ru.tehkode.permissions.PermissionUser;

public class PermissionsEx extends JavaPlugin {
    public static PermissionUser getUser(Player player) {
        File file = new File(Bukkit.getPluginManager().getPlugin("PermissionsEx").getDataFolder(), "permissions.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        String prefix = config.getString("users." + player.getName() + ".prefix");
        if (prefix == null) prefix = config.getString("groups." + config.getString("users." + player.getName() + ".group", "default") + ".prefix", "");
        return new PermissionUser(prefix);
    }
}
