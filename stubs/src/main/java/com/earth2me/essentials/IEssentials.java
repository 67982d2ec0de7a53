// Stand-in for EssentialsX (no registry serves it): the members the project's code calls.
package com.earth2me.essentials;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public interface IEssentials extends Plugin {
    User getUser(Player base);
}
