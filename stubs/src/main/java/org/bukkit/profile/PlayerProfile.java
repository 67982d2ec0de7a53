// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.profile;

import java.util.UUID;

public interface PlayerProfile extends Cloneable {
    UUID getUniqueId();
    PlayerTextures getTextures();
    void setTextures(PlayerTextures textures);
}
