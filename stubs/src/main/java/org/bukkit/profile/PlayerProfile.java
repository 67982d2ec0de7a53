// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.profile;

public interface PlayerProfile extends Cloneable {
    PlayerTextures getTextures();
    void setTextures(PlayerTextures textures);
}
